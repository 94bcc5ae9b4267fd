package com.galmeto.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.base.R;

/**
 * 列表为空时显示的提示
 */
public class CommonEmptyView extends LinearLayout {

    private TextView tvEmptyTips;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_common_empty, this, true);
        tvEmptyTips = findViewById(R.id.tvEmptyTips);
    }

    public void setEmptyTips(String tips) {
        tvEmptyTips.setText(tips);
    }
}
