/*
 * Implements the date picker's wheel listener so that turning any of the three wheels rewrites the
 * picker title as year-month-day.
 */
package com.galmeto.moudule.user.edit

import cn.qqtheme.framework.picker.DatePicker

/* Keeps the picker title showing the currently selected date */
class UserInfoEditActivityDatePickerClosure2x1x2 internal constructor(private val picker: DatePicker) : DatePicker.OnWheelListener {

      /**
       * The turned wheel's string fills its own part, and the other two come from the picker's
       * current selection.
       */
      override fun onYearWheeled(index: Int, year: String) {
            picker.setTitleText("$year-${picker.selectedMonth}-${picker.selectedDay}")
      }

      override fun onMonthWheeled(index: Int, month: String) {
            picker.setTitleText("${picker.selectedYear}-$month-${picker.selectedDay}")
      }

      override fun onDayWheeled(index: Int, day: String) {
            picker.setTitleText("${picker.selectedYear}-${picker.selectedMonth}-$day")
      }
}
