/*
 * Shows a cancelable progress dialog with a title line; showOnce does nothing when that same title
 * is already showing.
 */
package com.galmeto.base

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.widget.TextView

class LoadDialog : Dialog {

    constructor(context: Context?) : super(context, R.style.TranslucentDialog) {
        setContentView(R.layout.dialog_progress);
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    fun showOnce(title: String? = null) {
        // The title is compared against the text currently displayed, not against the last value
        // passed in.
        var isSameTextTitle = TextUtils.equals(title, findViewById<TextView>(R.id.loadingTitle).text.toString())
        if (isShowing && isSameTextTitle) {
            return
        } else if (isShowing) {
            dismiss()
        }
        show(title)
    }

    fun show(title: String? = null) {
        findViewById<TextView>(R.id.loadingTitle).text = title
        show()
    }

    override fun show() {
        super.show()
    }
}
