/*
 * A DialogFragment whose window style, gravity, full-screen flag, root layout and touch-outside
 * cancellation are written into its arguments by Builder.build and read back in onCreate. Content
 * comes in one of three ways: a layout id, a ready View or a child Fragment. Each show method
 * stores a task in an InvokerHandler, and that task runs on the first global layout of the
 * inflated root after onViewCreated. onStart sizes, places and animates the window from gravity
 * and the full-screen flag. Once a content view is added, removing any child from the root
 * dismisses the dialog, and both dismiss overrides unhook that listener first.
 */
package com.quararen.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.quararen.dialog.R;

/**
 * 公用的dialog <br>
 * 可以使用自定义的layout<br>
 * 可以使用自定义的view<br>
 * 可以使用自定义的fragment<br>
 *
 * 1. 支持多种显示形式<br>
 * 2. 支持不同方向摆放<br>
 * 3. 支持全屏设置<br>
 * 4. 支持透明的背景
 */
public class CommonDialogFragment extends DialogFragment {
    /**
     * Saved in onCreateView so that the task set by showWithLayout can inflate its layout later,
     * once the view exists.
     */
    private LayoutInflater inflater;
    private Builder builder;
    /**
     * The inflated root layout: content views and the child fragment container go here.
     */
    private ViewGroup rootView;

    private DialogAction dialogAction;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * A single slot for the pending content task, where a later show call replaces an earlier one.
     * onDismiss sets it to null, and the show methods create it again when needed.
     */
    private InvokerHandler invokerHandler;

    private String tag;

    /**
     * setRetainInstance(true) keeps this instance across activity recreation, which is why
     * onDismiss skips cleanup during a configuration change.
     */
    public CommonDialogFragment() {
        this.tag = CommonDialogFragment.class.getSimpleName();
        this.invokerHandler = new InvokerHandler();
        setRetainInstance(true);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * The stored listener is called from the dialog's own show listener, which onViewCreated
     * installs.
     */
    public void setOnShowListener2(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Builder's field initializers act as defaults for any key missing from the arguments.
        Bundle args = getArguments();
        // 1. style
        // 2. gravity
        // 3. full screen
        // 4. root layout
        // 5. cancel on touch outside
        builder = new Builder();
        builder.setStyle(args.getInt("style", builder.style));
        builder.setGravity(args.getInt("gravity", builder.gravity));
        builder.setFullScreen(args.getBoolean("isFullScreen", builder.fullScreen));
        builder.setRootLayout(args.getInt("rootLayout", builder.rootLayout));
        builder.setCancelOnTouchOutside(args.getBoolean("cancelOnTouchOutside", builder.cancelOnTouchOutside));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // dialogAction receives the window before any content view exists.
        Dialog dialog = new Dialog(getActivity(), builder.style);
        if (dialogAction != null) dialogAction.onWindowCreated(dialog.getWindow());
        return dialog;
    }

    @Nullable
    @Override
    final public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // The root is inflated unattached because the dialog sets it as content. It must be a
        // ViewGroup because content views and the child fragment are put inside it.
        View root = inflater.inflate(builder.rootLayout, container, false);
        if (root instanceof ViewGroup) rootView = (ViewGroup) root;
        else throw new RuntimeException("the rootLayout must be viewGroup");
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(builder.cancelOnTouchOutside);
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (showListener != null) showListener.onShow(dialogInterface);
            }
        });
        // super.show only commits a transaction, so the view does not exist yet when the show
        // methods store their task. Running the task on first layout lets it see rootView and
        // inflater.
        if (rootView != null)
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed on its first call, so the task runs once per created
                    // view.
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (invokerHandler != null) invokerHandler.invoke();
                }
            });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Full screen overrides gravity for size, but the gravity is still written below. Only
            // exact LEFT or RIGHT gets full height: LEFT|CENTER_VERTICAL falls to the last branch
            // (full width, wrap height), as TOP and BOTTOM do.
            if (builder.fullScreen) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            else if (builder.gravity == Gravity.CENTER) {
                window.setLayout(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
            } else if (builder.gravity == Gravity.LEFT || builder.gravity == Gravity.RIGHT) {
                window.setLayout(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
            } else window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = builder.gravity;
            window.setAttributes(params);
            window.setWindowAnimations(getAnimationStyle());
        }
    }

    /**
     * CENTER, BOTTOM and any gravity not listed all use the bottom-in animation. Subclasses may
     * override this to pick another style.
     */
    @StyleRes
    protected int getAnimationStyle() {
        switch (builder.gravity) {
            case Gravity.CENTER:
                return R.style.AnimBottomIn;
            case Gravity.TOP:
                return R.style.AnimTopIn;
            case Gravity.LEFT:
                return R.style.AnimLeftIn;
            case Gravity.RIGHT:
                return R.style.AnimRightIn;
            case Gravity.BOTTOM:
                return R.style.AnimBottomIn;
            default:
                return R.style.AnimBottomIn;
        }
    }

    public void setDialogAction(DialogAction dialogAction) {
        this.dialogAction = dialogAction;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) cancelListener.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // During a configuration change the retained fragment survives, so the listener, the
        // pending task and the content are left alone.
        if (getActivity() != null && getActivity().isChangingConfigurations()) return;
        Log.i(tag, "onDismiss");
        if (dismissListener != null) dismissListener.onDismiss(dialog);
        if (invokerHandler != null) {
            // Dropping the task keeps it from running after dismissal.
            invokerHandler.clear();
            invokerHandler = null;
        }
        // Removing all children can fire the root's hierarchy listener. dismiss and
        // dismissAllowingStateLoss clear that listener before this point.
        if (rootView != null) rootView.removeAllViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(tag, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(tag, "onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(tag, "onDestroy");
    }

    /**
     * Shows only the root layout and sets no content task here.
     */
    public CommonDialogFragment showDialog(FragmentManager manager) {
        super.show(manager, "dialogfragment_" + getClass().getSimpleName());
        return this;
    }

    /**
     * Inflation waits for the task because inflater is only saved in onCreateView. Inside the task
     * the view is added at once, since the root already exists.
     */
    public CommonDialogFragment showWithLayout(FragmentManager manager, final @LayoutRes int layoutId) {
        super.show(manager, "dialogfragment_layoutid_" + layoutId);
        if (invokerHandler == null) invokerHandler = new InvokerHandler();
        invokerHandler.setInvoker(new Invoker() {
            @Override
            public void run() {
                attachView(true, inflater.inflate(layoutId, null));
            }
        });
        return this;
    }

    /**
     * A view with no id gives a tag ending in -1. The view is added by the pending task on first
     * layout.
     */
    public CommonDialogFragment showWithView(FragmentManager manager, final View view) {
        super.show(manager, "dialogfragment_viewid_" + view.getId());
        attachView(false, view);
        return this;
    }

    private void attachView(boolean isImmediately, final View view) {
        if (isImmediately) {
            addToRootView(view);
        } else {
            if (invokerHandler == null) invokerHandler = new InvokerHandler();
            invokerHandler.setInvoker(new Invoker() {
                @Override
                public void run() {
                    addToRootView(view);
                }
            });
        }
    }

    private void addToRootView(View view) {
        // The task can run after the fragment has been removed; in that case nothing is added.
        if (!isAdded()) return;
        // A view can have only one parent, so it is taken out of any previous one before being
        // added here.
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
        rootView.addView(view);
        // removing the content view from the root closes the dialog
        rootView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {

            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (parent == rootView) {
                    // Calling dismiss after the state has been saved would throw, so the
                    // state-loss variant is used then.
                    if (isStateSaved()) dismissAllowingStateLoss();
                    else dismiss();
                }
            }
        });
    }

    /**
     * The child fragment replaces whatever is in the container whose id is the root's id. If the
     * state is already saved when the task runs, nothing is committed and the dialog stays empty.
     */
    public CommonDialogFragment showFragment(FragmentManager manager, final Fragment fragment) {
        super.show(manager, "dialogfragment_fragment_" + fragment.getClass().getName());
        if (invokerHandler == null) invokerHandler = new InvokerHandler();
        invokerHandler.setInvoker(new Invoker() {
            @Override
            public void run() {
                if (!isAdded()) return;
                if (isStateSaved()) return;
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(
                        rootView.getId(),
                        fragment,
                        fragment.getClass().getSimpleName()
                );
                fragmentTransaction.commit();
            }
        });
        return this;
    }

    /**
     * Same as showFragment, but the fragment is committed even after the state has been saved.
     */
    public CommonDialogFragment showFragmentAllowingStateLoss(FragmentManager manager, final Fragment fragment) {
        super.show(manager, "dialogfragment_fragment_" + fragment.getClass().getName());
        if (invokerHandler == null) invokerHandler = new InvokerHandler();
        invokerHandler.setInvoker(new Invoker() {
            @Override
            public void run() {
                if (!isAdded()) return;
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(
                        rootView.getId(),
                        fragment,
                        fragment.getClass().getSimpleName()
                );
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
        return this;
    }

    /**
     * The listener is cleared first so that views removed during dismissal do not call dismiss
     * again. Only this path notifies dialogAction.onDismissing.
     */
    @Override
    public void dismiss() {
        if (rootView != null)
            rootView.setOnHierarchyChangeListener(null);
        if (dialogAction != null)
            dialogAction.onDismissing();
        super.dismiss();
    }

    /**
     * 从parent 中移除
     *
     * @param view to remove
     */
    public static void removeFromParent(@NonNull View view) {
        if (view.getParent() == null) return;
        ((ViewGroup) view.getParent()).removeView(view);
    }

    /**
     * 找到外层的CommonDialogFragment并关闭, 找不到则不处理
     *
     * @param fragment this
     */
    public static void dismissDialogOf(@NonNull Fragment fragment) {
        // For a fragment put in by showFragment, its parent is the CommonDialogFragment itself,
        // which is then dismissed. With no such ancestor, nothing happens.
        Fragment dialog = findDialogFragment(fragment);
        if (dialog != null && dialog instanceof CommonDialogFragment) {
            CommonDialogFragment commonDialog = (CommonDialogFragment) dialog;
            if (commonDialog.isStateSaved()) commonDialog.dismissAllowingStateLoss();
            else commonDialog.dismiss();
        }
    }

    /**
     * Walks parent fragments upward and stops at the first CommonDialogFragment or at null. The
     * given fragment itself is never checked.
     */
    private static Fragment findDialogFragment(@NonNull Fragment fragment) {
        Fragment parent = fragment.getParentFragment();
        if (parent == null || parent instanceof CommonDialogFragment) return parent;
        else return findDialogFragment(parent);
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (rootView != null)
            rootView.setOnHierarchyChangeListener(null);
        super.dismissAllowingStateLoss();
    }

    /**
     * Holds the defaults: translucent style, centered, not full screen, the library root layout,
     * and cancel on touch outside.
     */
    public static class Builder {
        int style = R.style.TranslucentDialog;
        int gravity = Gravity.CENTER;
        boolean fullScreen = false;
        int rootLayout = R.layout.lib_dialog_layout_common;
        boolean cancelOnTouchOutside = true;
        DialogAction dialogAction;

        public Builder setStyle(@StyleRes int style) {
            this.style = style;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder setRootLayout(@LayoutRes int rootLayout) {
            this.rootLayout = rootLayout;
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public Builder setDialogAction(DialogAction dialogAction) {
            this.dialogAction = dialogAction;
            return this;
        }

        public CommonDialogFragment build() {
            // These keys must match the ones onCreate reads.
            Bundle args = new Bundle();
            args.putInt("gravity", gravity);
            args.putInt("style", style);
            args.putBoolean("isFullScreen", fullScreen);
            args.putInt("rootLayout", rootLayout);
            args.putBoolean("cancelOnTouchOutside", cancelOnTouchOutside);
            CommonDialogFragment fragment = new CommonDialogFragment();
            // dialogAction is set directly on the fragment and is not stored in the arguments.
            fragment.setDialogAction(dialogAction);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * onWindowCreated is called from onCreateDialog. onDismissing is called only from dismiss(),
     * not from dismissAllowingStateLoss or when the dialog is cancelled.
     */
    public interface DialogAction {
        void onWindowCreated(Window window);

        void onDismissing();
    }

    private interface Invoker {
        void run();
    }

    /**
     * Holds at most one task. invoke does nothing when the slot is empty, and clear empties it.
     */
    private static class InvokerHandler {
        private Invoker invoker;

        void setInvoker(Invoker invoker) {
            this.invoker = invoker;
        }

        void invoke() {
            if (invoker != null) invoker.run();
        }

        void clear() {
            invoker = null;
        }
    }
}
