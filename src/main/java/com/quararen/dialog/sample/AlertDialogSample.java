package com.quararen.dialog.sample;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararen.dialog.inter.ICustomDialog;

/**
 * ICustomDialog 的默认实现：基于系统 AlertDialog
 */
public class AlertDialogSample extends DialogSample<AlertDialogSample, AlertDialog> implements ICustomDialog<AlertDialogSample> {

    private ColorStateList buttonTextColor;
    private int positiveColor;
    private int negativeColor;
    private ColorStateList messageTextColor;
    private Drawable background;
    private String buttonLabel;
    private boolean hasActionButton;
    private float heightRatio;
    private float heightRatioAlt;
    private float widthRatio;
    private int width;
    private int height;
    private int maxWidth;
    private int maxHeight;
    private float dimAmount = -1;
    private int animation;
    private int padding = -1;
    private int margin = -1;
    private int textSize;
    private int radius;

    public AlertDialogSample(Context context) {
        super(context, new AlertDialog.Builder(context).create());
    }

    @Override
    public AlertDialogSample setButtonTextColor(ColorStateList color) {
        this.buttonTextColor = color;
        return this;
    }

    @Override
    public AlertDialogSample setBackground(Drawable drawable) {
        this.background = drawable;
        return this;
    }

    @Override
    public AlertDialogSample setCustomView(View customView) {
        dialog.setView(customView);
        return this;
    }

    @Override
    public AlertDialogSample setCustomView(View customView, ViewGroup.LayoutParams params) {
        FrameLayout container = new FrameLayout(context);
        container.addView(customView, params);
        dialog.setView(container);
        return this;
    }

    @Override
    public void attachView(View view) {
        dialog.setView(view);
    }

    /**
     * 只有一个按钮时的按钮文字
     */
    @Override
    public AlertDialogSample setButtonLabel(String defaultLabel) {
        this.buttonLabel = defaultLabel;
        return this;
    }

    @Override
    public AlertDialogSample setPositiveButton(String text, int color, DialogInterface.OnClickListener listener) {
        this.positiveColor = color;
        return setPositiveButton(text, listener);
    }

    @Override
    public AlertDialogSample setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        if (text != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
            hasActionButton = true;
        }
        return this;
    }

    @Override
    public AlertDialogSample setNegativeButton(String text, int color, DialogInterface.OnClickListener listener) {
        this.negativeColor = color;
        return setNegativeButton(text, listener);
    }

    @Override
    public AlertDialogSample setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        if (text != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
            hasActionButton = true;
        }
        return this;
    }

    @Override
    public AlertDialogSample setMessageTextColor(ColorStateList color) {
        this.messageTextColor = color;
        return this;
    }

    @Override
    public AlertDialogSample setIcon(Drawable icon) {
        dialog.setIcon(icon);
        return this;
    }

    @Override
    public AlertDialogSample setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
        return this;
    }

    @Override
    public AlertDialogSample setWidth(int width) {
        this.width = width;
        return this;
    }

    @Override
    public AlertDialogSample setHeight(int height) {
        this.height = height;
        return this;
    }

    @Override
    public AlertDialogSample setSize(int widthRatio, int heightRatio) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        return this;
    }

    @Override
    public AlertDialogSample setHeightRatioAlt(float dialogHeightRatio) {
        this.heightRatioAlt = dialogHeightRatio;
        return this;
    }

    @Override
    public AlertDialogSample setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
        return this;
    }

    @Override
    public AlertDialogSample setMaxWidth(int dialogWidthMax) {
        this.maxWidth = dialogWidthMax;
        return this;
    }

    @Override
    public AlertDialogSample setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    @Override
    public AlertDialogSample setMaxHeight(int dialogHeightMax) {
        this.maxHeight = dialogHeightMax;
        return this;
    }

    /**
     * 对话框主题，需在其它设置之前调用（重建对话框）
     */
    @Override
    public AlertDialogSample setTheme(int dialogFullScreenShadingResId) {
        dialog = new AlertDialog.Builder(context, dialogFullScreenShadingResId).create();
        return this;
    }

    @Override
    public AlertDialogSample setAnimation(int animation) {
        this.animation = animation;
        return this;
    }

    @Override
    public AlertDialogSample setPadding(int px) {
        this.padding = px;
        return this;
    }

    @Override
    public AlertDialogSample setMargin(int px) {
        this.margin = px;
        return this;
    }

    @Override
    public AlertDialogSample setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    @Override
    public AlertDialogSample setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    @Override
    public AlertDialogSample show() {
        if (buttonLabel != null && !hasActionButton) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, buttonLabel, (DialogInterface.OnClickListener) null);
        }
        dialog.show();
        applyStyle();
        return this;
    }

    private void applyStyle() {
        Window window = dialog.getWindow();
        if (window != null) {
            if (background != null) {
                if (radius > 0 && background instanceof GradientDrawable) {
                    ((GradientDrawable) background).setCornerRadius(radius);
                }
                window.setBackgroundDrawable(background);
            } else if (radius > 0) {
                GradientDrawable rounded = new GradientDrawable();
                rounded.setColor(Color.WHITE);
                rounded.setCornerRadius(radius);
                window.setBackgroundDrawable(rounded);
            }
            if (animation != 0) {
                window.setWindowAnimations(animation);
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            if (width > 0) {
                params.width = width;
            } else if (widthRatio > 0) {
                params.width = (int) (metrics.widthPixels * widthRatio);
            }
            if (height > 0) {
                params.height = height;
            } else if (heightRatio > 0) {
                params.height = (int) (metrics.heightPixels * heightRatio);
            } else if (heightRatioAlt > 0) {
                params.height = (int) (metrics.heightPixels * heightRatioAlt);
            }
            if (maxWidth > 0 && params.width > maxWidth) {
                params.width = maxWidth;
            }
            if (maxHeight > 0 && params.height > maxHeight) {
                params.height = maxHeight;
            }
            if (dimAmount >= 0) {
                params.dimAmount = dimAmount;
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            window.setAttributes(params);
            View decor = window.getDecorView();
            if (padding >= 0) {
                decor.setPadding(padding, padding, padding, padding);
            }
            if (margin >= 0 && params.width > 0) {
                params.width = Math.max(0, params.width - 2 * margin);
                window.setAttributes(params);
            }
        }
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            if (messageTextColor != null) {
                messageView.setTextColor(messageTextColor);
            }
            if (textSize > 0) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
        colorButton(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveColor);
        colorButton(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeColor);
        colorButton(dialog.getButton(DialogInterface.BUTTON_NEUTRAL), 0);
    }

    private void colorButton(Button button, int color) {
        if (button == null) {
            return;
        }
        if (color != 0) {
            button.setTextColor(color);
        } else if (buttonTextColor != null) {
            button.setTextColor(buttonTextColor);
        }
    }
}
