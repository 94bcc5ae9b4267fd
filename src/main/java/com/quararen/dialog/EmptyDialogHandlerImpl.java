/*
 * No-op dialog handler: every show method returns null and every dismiss method does nothing. Code
 * can call dialog methods through it without any dialog appearing, but must accept a null result
 * from each show call.
 */
package com.quararen.dialog;

import android.content.DialogInterface;

import com.quararen.dialog.inter.ICustomDialog;
import com.quararen.dialog.inter.ILoadDialog;
import com.quararen.dialog.inter.IProgressDialog;

public class EmptyDialogHandlerImpl implements IDialogHandler{

    @Override
    public ICustomDialog showCustomDialog(String title, String msg, DialogInterface.OnClickListener positiveListener) {
        return null;
    }

    @Override
    public ICustomDialog showCustomDialog(String title, String msg, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        return null;
    }

    @Override
    public ICustomDialog showCustomDialog(String title, String msg, String positiveButtonName, DialogInterface.OnClickListener positiveListener, String negativeButtonName, DialogInterface.OnClickListener negativeListener) {
        return null;
    }

    /**
     * Nothing is ever shown, so there is nothing to dismiss.
     */
    @Override
    public void dismissCustomDialog() {

    }

    @Override
    public ICustomDialog showCustomDialog(String title, String message) {
        return null;
    }

    @Override
    public ILoadDialog showLoadDialog(String title, String message) {
        return null;
    }

    @Override
    public ILoadDialog showLoadDialog() {
        return null;
    }

    @Override
    public void dismissLoadDialog() {

    }

    @Override
    public IProgressDialog showProgressDialog(long total, long progress) {
        return null;
    }

    @Override
    public void dismissProgressDialog() {

    }
}
