/*
 * Wraps the AppCompat PopupMenu so callers can inflate a menu and change one item's visibility,
 * title or icon by its id. The popup can then be shown at its anchor or at given coordinates. Each
 * item setter looks the id up in the popup's menu and does nothing when no item has that id.
 * Showing at a position reaches the superclass's private popup helper by reflection and sets the
 * inner popup's maximum width to ViewUtil.dp2px(120f). If any reflective step throws, it falls
 * back to the ordinary anchored show.
 */
package com.quararen.widget

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.PopupMenu
import android.view.View
import com.quararen.ut.ViewUtil

/**
 * 兼容android pop menu
 */
class PopMenuSupport(mContext: Context, anchorView: View, gravity: Int = 0) : PopupMenu(mContext, anchorView, gravity) {
    /**
     * Keeps the construction context so setItemTitleRes can turn a string resource id into text.
     */
    var context: Context

    init {
        context = mContext
    }

    fun inflateMenu(@MenuRes resId: Int) {
        super.inflate(resId)
    }


    override fun setGravity(gravity: Int) {
        super.setGravity(gravity)
    }

    fun setItemVisible(itemId: Int, showOrHide: Boolean) {
        val item = this.menu.findItem(itemId)
        item?.run {
            item.isVisible = showOrHide
        }
    }

    fun setItemTitle(itemId: Int, title: String) {
        val item = this.menu.findItem(itemId)
        item?.run {
            item.title = title
        }
    }

    fun setItemTitleRes(itemId: Int, @StringRes titleId: Int) {
        val item = this.menu.findItem(itemId)
        item?.run {
            item.title = context.getString(titleId)
        }
    }

    fun setItemIconRes(itemId: Int, @DrawableRes resId: Int) {
        val item = this.menu.findItem(itemId)
        item?.run {
            item.setIcon(resId)
        }
    }

    fun setItemIcon(itemId: Int, icon: Drawable) {
        val item = this.menu.findItem(itemId)
        item?.run {
            item.icon = icon
        }
    }


    private var menuHelper: Any? = null

    private fun getMenuHelper():Any?{
        return menuHelper
    }
    /**
     * 在坐标 (x,y) 显示 PopupMenu
     */
    fun showAtPosition(x: Int, y: Int) {
        // Any failure below, whether a missing field or method or a call that throws, lands in the
        // outer catch, which shows the menu at its anchor instead of at (x, y).
        try {
            val mMenuPopupHelperField = javaClass.superclass.getDeclaredField("mPopup")
            mMenuPopupHelperField.isAccessible = true
            val mMenuPopupHelper = mMenuPopupHelperField.get(this)
            val showWithPara = mMenuPopupHelper.javaClass.getDeclaredMethod("show", Int::class.java, Int::class.java)
            showWithPara.isAccessible = true
            val getPopup = mMenuPopupHelper.javaClass.getDeclaredMethod("getPopup")
            getPopup.isAccessible = true
            val popup = getPopup.invoke(mMenuPopupHelper)
            // The width field on the inner popup is tried as mPopupMaxWidth first, then as
            // mMenuMaxWidth; if neither exists, the outer catch takes over.
            try {
                val mPopupMaxWidth = popup.javaClass.getDeclaredField("mPopupMaxWidth")
                mPopupMaxWidth.isAccessible = true
                mPopupMaxWidth.set(popup, ViewUtil.dp2px(120f))
            } catch (e: Throwable) {
                val mMenuMaxWidth = popup.javaClass.getDeclaredField("mMenuMaxWidth")
                mMenuMaxWidth.isAccessible = true
                mMenuMaxWidth.set(popup, ViewUtil.dp2px(120f))
            }

            // Runs only after the width is set, so the positioned popup opens with the 120 dp
            // limit.
            showWithPara.invoke(mMenuPopupHelper, x, y)
        } catch (e: Throwable) {
            super.show()
        }
    }
}
