package com.quararen.ut.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 软键盘弹出/收起监听：观察所给 View 的窗口可见区域变化，
 * 可见区域比根布局矮出 1/4 以上视为键盘弹出，并通知所有已注册的监听。
 */
public class KeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }

    private static final List<SoftKeyboardStateListener> listeners = new ArrayList<>();

    private final View view;

    private boolean keyboardOpened;

    public KeyboardStateHelper(View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void release() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        View root = view.getRootView();
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int rootHeight = root.getHeight();
        int heightDiff = rootHeight - visible.bottom;
        if (!keyboardOpened && heightDiff > rootHeight / 4) {
            keyboardOpened = true;
            for (SoftKeyboardStateListener listener : copyListeners()) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (keyboardOpened && heightDiff <= rootHeight / 4) {
            keyboardOpened = false;
            for (SoftKeyboardStateListener listener : copyListeners()) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    private static List<SoftKeyboardStateListener> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }
}
