/*
 * Static shortcuts for showing toasts. Each overload fills in a default duration, gravity and
 * offsets, and each one ends in one of four makeGravity methods, which hand the request to the
 * creator held by ToastFactory. Text toasts default to the bottom, View and layout toasts to the
 * center with long duration, and icon toasts to the top with long duration. Only the two showShort
 * methods check the enabled flag and return null when it is off; the other entry points never
 * consult it.
 */
package com.quararen.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/***
 *  显示Toast工具类
 */
public class ToastUtil {

    /**
     * This defaults to false, so showShortRes and showShortText do nothing until setEnabled(true)
     * is called.
     */
    private static boolean enabled;


    public static void setEnabled(boolean enabled) {
        ToastUtil.enabled = enabled;
    }


    /***
     * 显示短提示文本
     */
    public static Toast showShortRes(Context context, @StringRes int textResId) {
        if (!enabled) {
            return null;
        }
        // When disabled, the check returns before makeText, so callers get null instead of a Toast
        // and must handle it.
        return makeText(context, textResId, Toast.LENGTH_SHORT);
    }

    /***
     * 显示短提示文本
     */
    public static Toast showShortText(Context context, CharSequence text) {
        if (!enabled) {
            return null;
        }
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    /***
     * 显示长提示文本
     */
    public static Toast showLongRes(Context mContext, @StringRes int textResId) {
        return makeLongRes(mContext, textResId);
    }


    /***
     * 显示长提示文本
     */
    public static Toast showLongText(Context mContext, CharSequence text) {
        return makeLongText(mContext, text);
    }

    /***
     * 显示短提示文本（同 {@link #makeShortText}）
     */
    public static Toast show(Context context, CharSequence text) {
        return makeShortText(context, text);
    }

    /***
     * 显示短-普通提示文本
     */
    public static Toast makeShortText(Context context, CharSequence text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    /***
     * 显示短-普通提示文本
     */
    public static Toast makeShortRes(Context context, @StringRes int textResId) {
        return makeText(context, textResId, Toast.LENGTH_SHORT);
    }

    /***
     * 显示长——提示文本
     */
    public static Toast makeLongText(Context context, CharSequence text) {
        return makeText(context, text, Toast.LENGTH_LONG);
    }

    /***
     * 显示长提示文本
     */
    public static Toast makeLongRes(Context context, @StringRes int textResId) {
        return makeText(context, textResId, Toast.LENGTH_LONG);
    }

    /***
     * 提示字符串Toast
     * @param textResId 字符串资源ID
     */
    public static Toast makeText(Context context, @StringRes int textResId, int duration) {
        // A null context turns the message into an empty string rather than resolving the resource
        // id.
        return makeText(context, context == null ? "" : context.getString(textResId), duration);
    }

    /***
     * 提示字符串Toast
     * @param text 字符串
     * @param duration 时长
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        // Zero offsets leave the position to Gravity.BOTTOM alone.
        return makeGravityText(context, text, duration, Gravity.BOTTOM, 0, 0);
    }

    /***
     * Toast提示字符串
     * @param text    字符串
     * @param duration 时长
     * @param gravity 停留位置
     */
    public static Toast makeGravityText(Context context, CharSequence text, int duration, int gravity, int xOffset, int yOffset) {
        // The creator is looked up on each call, so a creator set later through ToastFactory takes
        // effect for every toast after that.
        return ToastFactory.getCreator().show(context, text, duration, gravity, xOffset, yOffset);
    }


    /***
     * 自定义Toast
     * @param view  用户定义的View
     */
    public static Toast makeViewToast(Context context, View view) {
        // A null view makes ViewToastBuilder throw IllegalArgumentException, because no layout id
        // is given as a fallback.
        return makeGravityView(context, view, Toast.LENGTH_LONG, Gravity.CENTER, 0, 0);
    }


    /***
     * 自定义Toast
     *
     * @param view     用户定义的View
     * @param duration 时长
     * @param gravity  停留位置
     */
    public static Toast makeGravityView(Context mContext, View view, int duration, int gravity, int xOffset, int yOffset) {
        return ToastFactory.getCreator().showView(mContext, view, duration, gravity, xOffset, yOffset);
    }

    /***
     * 自定义Toast ，显示在中间
     *
     * @param layout  用户定义的Layout
     */
    public static Toast makeLayoutToast(Context mContext, @LayoutRes int layout) {
        return makeGravityLayout(mContext, layout, Toast.LENGTH_LONG, Gravity.CENTER, 0, 0);
    }

    /***
     * 自定义Toast
     *
     * @param layout  用户定义的Layout
     * @param duration 时长
     * @param gravity  停留位置
     */
    public static Toast makeGravityLayout(Context mContext, @LayoutRes int layout, int duration, int gravity, int xOffset, int yOffset) {
        return ToastFactory.getCreator().showLayout(mContext, layout, duration, gravity, xOffset, yOffset);
    }


    public static Toast makeIconRes(Context mContext, @DrawableRes int resId) {
        return makeIconResText(mContext, null, resId);
    }

    public static Toast makeIconToast(Context mContext, Drawable drawable) {
        return makeIconText(mContext, null, drawable);
    }

    public static Toast makeIconResText(Context mContext, CharSequence strRes, @DrawableRes int resId) {
        // ContextCompat.getDrawable resolves the id through mContext, so this path needs a
        // non-null context, unlike the text path.
        return makeIconText(mContext, strRes, ContextCompat.getDrawable(mContext, resId));
    }

    public static Toast makeIconText(Context mContext, CharSequence strRes, Drawable drawable) {
        // Icon toasts default to the top with long duration and no offsets, since showIcon takes
        // none.
        return makeGravityIconText(mContext, strRes, drawable, Gravity.TOP, Toast.LENGTH_LONG);
    }


    /**
     * 图片和文本
     */
    public static Toast makeGravityIconText(Context mContext, CharSequence strRes, Drawable drawable, int gravity, int duration) {
        // Note the gravity-then-duration order that showIcon expects.
        return ToastFactory.getCreator().showIcon(mContext, strRes, drawable, gravity, duration);
    }

}
