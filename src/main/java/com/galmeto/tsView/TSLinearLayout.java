/*
 * Shows a number of up to nine digits as a row of eleven children: nine TsNumberView wheels, with
 * dot images at child indexes 3 and 7. setNumber splits the string into digits and left-pads them
 * with zeros to nine. scrollDigits then pops digits from the least significant end, asking one
 * wheel every 200 ms to scroll to its digit, moving right to left. Both steps return silently
 * while the view is not shown, and resetNumbers and destroyViews forward to every wheel.
 */
package com.galmeto.tsView;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quararen.logger.LogUtil;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.lib_giftview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动数字控件，第3、7位为分隔点
 */
public class TSLinearLayout extends LinearLayout {

    Context viewContext;
    /**
     * Digits still waiting to be shown, most significant first; scrollDigits consumes the list
     * from the end.
     */
    List<Integer> digits = new ArrayList<>();

    public TSLinearLayout(Context context) {
        super(context);
        initViews(context);
    }

    public TSLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TSLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.viewContext = context;
        // Indexes 0 to 10 give eleven children; the 2 by 10 dp dots at 3 and 7 split the nine
        // wheels into groups of three.
        for (int index = 0; index <= 10; index++) {
            if (index == 3 || index == 7) {
                ImageView view = new ImageView(context);
                view.setImageResource(R.mipmap.ts_pot);
                view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dip2px(context, 2.0F), ScreenUtils.dip2px(context, 10.0F)));
                this.addView(view);
            } else {
                this.addView(new TsNumberView(context));
            }
        }
    }

    /**
     * 设置数字
     *
     * @param numbers
     */
    public void setNumber(String numbers) {

        if (TextUtils.isEmpty(numbers) || !isShown()) {
            return;
        }

        if (numbers.length() > 9) {
            LogUtil.debug("不支持超过9位的数字");
            return;
        }

        digits.clear();

        // Splitting on the empty string gives one-character pieces; empty pieces are skipped, and
        // a non-digit character makes Integer.valueOf throw.
        String[] numbers_Str = String.valueOf(numbers).split("");
        LogUtil.debug("setNumber--->" + numbers_Str.toString());
        String numbers_Str_val;
        for (int i = 0; i < numbers_Str.length; i++) {
            numbers_Str_val = numbers_Str[i];
            if (!numbers_Str_val.isEmpty()) {
                digits.add(Integer.valueOf(numbers_Str_val));
            }
        }

        // Pads at the front, so "42" becomes seven zeros followed by 4 and 2, and every wheel
        // receives a value.
        while (digits.size() < 9) {
            digits.add(0, 0);
        }

        scrollDigits();
    }

    public void resetNumbers() {
        for (int index = 0; index < this.getChildCount(); index++) {
            if (getChildAt(index) instanceof TsNumberView) {
                ((TsNumberView) getChildAt(index)).reset();
            }
        }
    }

    public void destroyViews() {
        for (int i = 0; i < this.getChildCount(); i++) {
            if (this.getChildAt(i) instanceof TsNumberView) {
                TsNumberView numberView = (TsNumberView) this.getChildAt(i);
                numberView.reset();
                numberView.release();
                LogUtil.debug("destroy GiftNumberView1");
            }
        }
    }

    private void scrollDigits() {

        if (digits.isEmpty() || !isShown()) {
            return;
        }

        // Maps the remaining count to the child index of the wheel for the last digit, skipping
        // the dots. Counts 9, 8 and 7 give 10, 9 and 8; counts 6, 5 and 4 give 6, 5 and 4; counts
        // 3, 2 and 1 give 2, 1 and 0. For example, count 3 gives 4, which drops to the dot at 3
        // and then to 2.
        int rollPosition = digits.size() + 1;
        if (rollPosition > 3 && rollPosition <= 7) {
            rollPosition--;
            if (rollPosition == 3) {
                rollPosition--;
            }
        } else if (rollPosition > 0 && rollPosition <= 3) {
            rollPosition = rollPosition - 2;
        }

        LogUtil.debug("startScrollAni 数字view在父布局中的index，要规避小数点--->" + rollPosition);

        int validDigit = digits.remove(digits.size() - 1);
        ((TsNumberView) getChildAt(rollPosition)).showDigit(validDigit);

        // Each call handles one digit and schedules the next, so nine digits need eight 200 ms
        // waits. The chain ends when the list empties or the view is hidden; any remaining digits
        // stay in the list until the next setNumber clears it.
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollDigits();
            }
        }, 200L);
    }
}
