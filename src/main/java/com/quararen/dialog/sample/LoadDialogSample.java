package com.quararen.dialog.sample;

import android.app.ProgressDialog;
import android.content.Context;

import com.quararen.dialog.inter.ILoadDialog;

/**
 * ILoadDialog 的默认实现：转圈的系统 ProgressDialog
 */
public class LoadDialogSample extends DialogSample<LoadDialogSample, ProgressDialog> implements ILoadDialog<LoadDialogSample> {

    public LoadDialogSample(Context context) {
        super(context, new ProgressDialog(context));
        this.dialog.setIndeterminate(true);
        this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }
}
