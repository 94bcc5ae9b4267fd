/*
 * Shows and dismisses three kinds of dialog (a two-button custom dialog, a loading dialog and a
 * horizontal progress dialog) over one activity that is held only weakly. Dialog classes come from
 * a static factory and are built by reflection through their public one-argument Context
 * constructor. Each kind is created lazily on first show and then reused, with new text or
 * progress applied to the same instance. The post methods pack their arguments into a Message for
 * a main-looper Handler, which calls the matching show or dismiss method on the main thread.
 */
package com.quararen.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quararen.dialog.inter.ICustomDialog;
import com.quararen.dialog.inter.ILoadDialog;
import com.quararen.dialog.inter.IProgressDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class DialogHandlerImpl implements IDialogHandler{

    /**
     * Held weakly so this handler does not keep a finished activity alive; once the reference is
     * cleared, every show method returns null.
     */
    private WeakReference<Activity> activityRef;
    private ICustomDialog customDialog;
    private ILoadDialog loadDialog;
    private IProgressDialog progressDialog;

    /**
     * Static, so setDialogFactory changes the classes for all instances, but only for dialogs not
     * yet created, because existing ones are reused.
     */
    private static IDialogFactory dialogFactory = new IDialogFactory.DefaultDialogFactory();

    public DialogHandlerImpl(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public static void setDialogFactory(IDialogFactory dialogFactory) {
        DialogHandlerImpl.dialogFactory = dialogFactory;
    }

    /**
     * 根据类名创建Dialog
     *
     * @param dialogClazz  Dialog类型
     * @param <T>          IDialog的子类
     * @return IDialog的子类
     */
    @SuppressWarnings("unchecked")
    private <T> T createDialog(Class<T> dialogClazz) {
        // Instantiation is skipped when the activity is gone, so callers must handle a null
        // result.
        if (isActivityAlive()) {
            try {
                // getConstructor finds only public constructors, so a dialog class without a
                // public (Context) constructor lands in NoSuchMethodException and yields null.
                Constructor<T> constructor = dialogClazz.getConstructor(Context.class);

                return constructor.newInstance(activityRef.get());
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private boolean isActivityAlive() {
        return activityRef.get() != null;
    }

    public void postShowCustomDialog(String title, String msg) {
        // The what codes are the constants shared with handleMessage; the "Title" and "Msg" keys
        // must match the ones read there.
        Message message = handler.obtainMessage(SHOW_CUSTOM_DIALOG);
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putString("Msg", msg);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    public void postDismissCustomDialog() {
        Message message = handler.obtainMessage(DISMISS_CUSTOM_DIALOG);
        handler.sendMessage(message);
    }

    @Override
    public ICustomDialog showCustomDialog(String title, String msg) {
        return showCustomDialog(title, msg, null, null);
    }

    @Override
    public ICustomDialog showCustomDialog(String title, String msg, DialogInterface.OnClickListener positiveListener) {
        return showCustomDialog(title, msg, positiveListener, null);
    }

    @Override
    public ICustomDialog showCustomDialog(String title, String msg, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        Activity activity = activityRef.get();
        if (activity == null) return null;
        // Default button labels come from string resources, which is why a live activity is needed
        // before delegating.
        return showCustomDialog(title, msg, activity.getString(R.string.ok), positiveListener, activity.getString(R.string.cancel), negativeListener);
    }

    @Override
    public ICustomDialog showCustomDialog(String title, String msg, String positiveButtonName, DialogInterface.OnClickListener positiveListener, String negativeButtonName, DialogInterface.OnClickListener negativeListener) {
        // A showing instance is dismissed first so the same object can be reconfigured and shown
        // again rather than stacking a second window.
        dismissCustomDialog();
        if (customDialog == null) {
            // Only the first successful call creates the dialog; later calls keep this instance
            // even if the factory has since changed.
            customDialog = createDialog(dialogFactory.customDialogClass());
        }
        if (customDialog == null) return null;
        customDialog.setTitle(title);
        customDialog.setMessage(msg);
        customDialog.setPositiveButton(positiveButtonName, positiveListener);
        customDialog.setNegativeButton(negativeButtonName, negativeListener);
        customDialog.show();

        return customDialog;
    }

    @Override
    public void dismissCustomDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    public void postShowLoadDialog() {
        Message message = handler.obtainMessage(SHOW_LOAD_DIALOG);
        handler.sendMessage(message);
    }

    public void postDismissLoadDialog() {
        Message message = handler.obtainMessage(DISMISS_LOAD_DIALOG);
        handler.sendMessage(message);
    }

    @Override
    public ILoadDialog showLoadDialog() {
        return showLoadDialog(null, null);
    }

    @Override
    public ILoadDialog showLoadDialog(String title, String message) {
        dismissLoadDialog();
        if (loadDialog == null) {
            loadDialog = createDialog(dialogFactory.loadDialogClass());
        }
        if (loadDialog == null) return null;
        loadDialog.setTitle(title);
        loadDialog.setMessage(message);
        loadDialog.show();

        return loadDialog;
    }

    @Override
    public void dismissLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    public void postProgress(long total, long progress) {
        Message message = handler.obtainMessage(SHOW_PROGRESS);
        Bundle bundle = new Bundle();
        bundle.putLong("Total", total);
        bundle.putLong("Progress", progress);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    public void postDismissProgressDialog() {
        Message message = handler.obtainMessage(DISMISS_PROGRESS_DIALOG);
        handler.sendMessage(message);
    }

    @Override
    public IProgressDialog showProgressDialog(long total, long progress) {
        // Style and determinate mode are set only when the dialog is first created; later calls
        // just update the numbers, so postProgress(200, 50) followed by postProgress(200, 100)
        // moves one bar from 50 to 100 without dismissing it.
        if (progressDialog == null) {
            progressDialog = createDialog(dialogFactory.progressDialogClass());
            if (progressDialog == null) return null;
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        progressDialog.updateProgress(total, progress);
        progressDialog.show();

        return progressDialog;
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Progress is zeroed before hiding; the next showProgressDialog sets fresh values
            // before calling show.
            progressDialog.updateProgress(0, 0);
            progressDialog.dismiss();
        }
    }

    /**
     * Bound to the main looper, so messages from any thread run here in the order they were sent,
     * and a posted show followed by a posted dismiss runs in that order.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_CUSTOM_DIALOG: {
                    String title = msg.getData().getString("Title");
                    String message = msg.getData().getString("Msg");
                    // A posted custom dialog always uses the default button labels and no click
                    // listeners.
                    showCustomDialog(title, message);
                    break;
                }
                case DISMISS_CUSTOM_DIALOG:
                    dismissCustomDialog();
                    break;
                case SHOW_LOAD_DIALOG:
                    showLoadDialog();
                    break;
                case DISMISS_LOAD_DIALOG:
                    dismissLoadDialog();
                    break;
                case SHOW_PROGRESS: {
                    // A missing key reads as 0 rather than failing.
                    long total = msg.getData().getLong("Total", 0);
                    long progress = msg.getData().getLong("Progress", 0);
                    showProgressDialog(total, progress);
                    break;
                }
                case DISMISS_PROGRESS_DIALOG:
                    dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };


}
