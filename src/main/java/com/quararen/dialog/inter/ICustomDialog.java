package com.quararen.dialog.inter;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * ICustomDialog.java AlertDialog
 *
 */

@SuppressWarnings("UnusedDeclaration")
public interface ICustomDialog<T> extends IDialog<T> {

    T setButtonTextColor(ColorStateList color);

    T setBackground(Drawable drawable);

    T setCustomView(View customView);

    T setCustomView(View customView, ViewGroup.LayoutParams params);

    T setButtonLabel(String defaultLabel);

    T setPositiveButton(String text, int color, DialogInterface.OnClickListener listener);

    T setPositiveButton(String text, DialogInterface.OnClickListener listener);

    T setMessageTextColor(ColorStateList color);

    T setIcon(Drawable icon);

    T setNegativeButton(String text, int color, DialogInterface.OnClickListener listener);

    T setNegativeButton(String text, DialogInterface.OnClickListener listener);

    /**
     * Set the height ratio based on the screen dimensions.
     *
     * @param heightRatio The new ratio value.
     *
     * @return The Dialog instance, so calls can be chained.
     */
    T setHeightRatio(float heightRatio);

    /**
     * Set the width.
     *
     * @param width The new width.
     *
     * @return The Dialog instance, so calls can be chained.
     */
    T setWidth(int width);

    T setHeight(int height);

    /**
     * Set the width and height ratios based on the screen dimensions
     *
     * @param widthRatio
     * @param heightRatio
     */
    T setSize(int widthRatio, int heightRatio);

    /**
     * Attaches a custom view.
     *
     * @param view The view to be displayed in the dialog main content area.
     */
    void attachView(View view);

    /**
     * Set an alternate height ratio based on the screen height.
     *
     * @param dialogHeightRatio The new ratio value.
     *
     * @return The Dialog instance, so calls can be chained.
     */
    T setHeightRatioAlt(float dialogHeightRatio);

    /**
     * Set the width ratio based on the screen dimensions.
     *
     * @param widthRatio The new ratio value.
     *
     * @return The Dialog instance, so calls can be chained.
     */
    T setWidthRatio(float widthRatio);

    /**
     * Set the maximum width in pixels for this dialog
     *
     * @param dialogWidthMax The max width in pixels.
     *
     * @return The Dialog instance, so calls can be chained.
     */
    T setMaxWidth(int dialogWidthMax);

    T setDimAmount(float dimAmount);

    /**
     * Set the maximum height in pixels for this dialog
     *
     * @param dialogHeightMax The max height in pixels.
     *
     * @return The Dialog instance, so calls can be chained.
     */
    T setMaxHeight(int dialogHeightMax);

    /**
     * Change the theme of the full screen that darkens the screen for modal dialogs.
     *
     * @param dialogFullScreenShadingResId The resource id of the theme.
     *
     * @return The Dialog instance, so calls can be chained.
     */
    T setTheme(int dialogFullScreenShadingResId);

    T setAnimation(int animation);

    T setPadding(int px);

    T setMargin(int px);

    T setTextSize(int textSize);

    T setRadius(int radius);
}
