/*
 * Shows an integer as a row of rolling digit views and animates the change from an old value to a
 * new one. setNumber rebuilds the children from the old digits, pads or trims the front to the new
 * length, queues the new digits, and inserts dot images every three digits from the right.
 * scrollNextDigit then works leftwards from the right end, rolling one digit view to its queued
 * value every 200 ms by reposting itself on the main thread and stepping over dot images.
 * resetNumbers and destroy act only on the digit views.
 */
package com.galmeto.live.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quararen.logger.LogUtil;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.live.R;

import java.util.ArrayList;
import java.util.List;

public class TSLiveLinearLayout extends LinearLayout {

    /**
     * Child index just past the next digit view to roll; it moves left as digits are consumed.
     */
    int scrollIndex;
    Context context;
    /**
     * New digits, most significant first; taken from the end so the rightmost digit rolls first.
     */
    List<Integer> pendingDigits = new ArrayList<>();

    public TSLiveLinearLayout(Context context) {
        super(context);
        bindContext(context);
    }


    public TSLiveLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bindContext(context);
    }

    public TSLiveLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindContext(context);
    }

    private void bindContext(Context context) {
        this.context = context;
    }

    public void setNumber(String oldStr, String newStr) {

        // If either string is null or empty, the current children and any running roll are left
        // untouched.
        if (!TextUtils.isEmpty(oldStr) && !TextUtils.isEmpty(newStr)) {
        } else {
            return;
        }

        //去除小数点
        if (oldStr.contains(".")) {
            oldStr = oldStr.split("\\.")[0];
        }

        if (newStr.contains(".")) {
            newStr = newStr.split("\\.")[0];
        }

        if (newStr.length() > 12) {
            LogUtil.debug("不支持超过12位的数字");
            newStr = newStr.substring(0, 9);
        }

        removeAllViews();
        pendingDigits.clear();

        // Empty pieces from split("") are skipped below, so each element used is one digit
        // character.
        String[] startsArrayStrings = String.valueOf(newStr).split("");
        String[] endArrayStrings = String.valueOf(oldStr).split("");
        LogUtil.debug("setNumber--->" + startsArrayStrings.toString());
        for (int i = 0; i < endArrayStrings.length; i++) {
            String s = endArrayStrings[i];
            if (!s.isEmpty()) {
                // A non-digit character such as a minus sign makes Integer.valueOf throw
                // NumberFormatException.
                addView(new TsLiveNumberView(context, Integer.valueOf(s)));
            }
        }
        // Example: old "95" and new "1200" give 2, so two blank digit views go in front; a
        // negative value drops leading views instead, leaving one view per new digit.
        int subCount = newStr.length() - oldStr.length();
        for (int i = 0; i < subCount; i++) {
            addView(new TsLiveNumberView(context), 0);
        }
        for (int i = 0; i < -subCount; i++) {
            removeViewAt(0);
        }
        for (int i = 0; i < startsArrayStrings.length; i++) {
            String s = startsArrayStrings[i];
            if (!s.isEmpty()) {
                pendingDigits.add(Integer.valueOf(s));
            }
        }

        scrollIndex = getChildCount();

        // Each check uses the count after earlier inserts, so the thresholds shift by one per dot.
        // For 7 digits: dot at 4, count 8, dot at 1, giving 1,234,567.
        if (scrollIndex > 3) {
            ImageView imageView = createSeparator();
            addView(imageView, scrollIndex - 3);
            scrollIndex++;
        }

        if (scrollIndex > 7) {
            ImageView imageView = createSeparator();
            addView(imageView, scrollIndex - 7);
            scrollIndex++;
        }

        if (scrollIndex > 11) {
            ImageView imageView = createSeparator();
            addView(imageView, scrollIndex - 11);
            scrollIndex++;
        }

        scrollNextDigit();
    }

    private ImageView createSeparator() {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.ts_pot);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtils.dip2px(context, 4), ScreenUtils.dip2px(context, 20));
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    public void resetNumbers() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TsLiveNumberView) {
                ((TsLiveNumberView) getChildAt(i)).reset();
            }
        }
    }

    /**
     * Separator images are neither reset nor released.
     */
    public void destroy() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TsLiveNumberView) {
                TsLiveNumberView view1 = ((TsLiveNumberView) getChildAt(i));
                view1.reset();
                view1.release();
                LogUtil.debug("destroy GiftNumberView1");
            }
        }
    }



    private void scrollNextDigit() {
        // While the view is hidden the chain stops, and the remaining digits stay queued until the
        // next setNumber clears them.
        if (pendingDigits.isEmpty() || scrollIndex < 0||!isShown()) {
            return;
        }

        int digit = pendingDigits.remove(pendingDigits.size() - 1);
        scrollIndex--;

        View view = getChildAt(scrollIndex);
        TsLiveNumberView numberView = null;
        // When a separator sits at this index, the digit view to its left is used and the index
        // moves past the separator.
        if (view instanceof TsLiveNumberView) {
            numberView = (TsLiveNumberView) getChildAt(scrollIndex);
        } else {
            numberView = (TsLiveNumberView) getChildAt(--scrollIndex);
        }
        if (numberView != null) {
            numberView.scrollToDigit(digit);
        }
        LogUtil.debug("startScrollAni 数字view在父布局中的index，要规避小数点--->" + scrollIndex);
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollNextDigit();
            }
        },200);
    }
}
