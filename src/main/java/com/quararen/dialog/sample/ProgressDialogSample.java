package com.quararen.dialog.sample;

import android.app.ProgressDialog;
import android.content.Context;

import com.quararen.dialog.inter.IProgressDialog;

/**
 * IProgressDialog 的默认实现：系统 ProgressDialog，进度按 progress/max 的百分比显示
 */
public class ProgressDialogSample extends DialogSample<ProgressDialogSample, ProgressDialog> implements IProgressDialog<ProgressDialogSample> {

    private static final int PERCENT = 100;

    private String label;

    public ProgressDialogSample(Context context) {
        super(context, new ProgressDialog(context));
        this.dialog.setMax(PERCENT);
    }

    @Override
    public ProgressDialogSample setProgressStyle(int horizontal) {
        dialog.setProgressStyle(horizontal);
        return this;
    }

    @Override
    public ProgressDialogSample updateProgress(long max, long progress) {
        int percent = max <= 0 ? 0 : (int) (progress * PERCENT / max);
        dialog.setProgress(percent);
        if (label != null) {
            dialog.setMessage(label + " " + percent + "%");
        }
        return this;
    }

    @Override
    public ProgressDialogSample setLabel(String defaultLabel) {
        this.label = defaultLabel;
        dialog.setMessage(defaultLabel);
        return this;
    }

    @Override
    public ProgressDialogSample setIndeterminate(boolean indeterminate) {
        dialog.setIndeterminate(indeterminate);
        return this;
    }
}
