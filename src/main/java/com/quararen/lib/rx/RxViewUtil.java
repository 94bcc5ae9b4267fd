/*
 * Turns Android view events into RxBinding streams. It offers a click subscription with or without
 * throttling, and a Boolean stream that reports whether every given EditText holds text. The click
 * methods do not return their Disposable, so these subscriptions cannot be cancelled through this
 * class.
 */
package com.quararen.lib.rx;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Rx的view工具类。
 * 防抖动{@link #onClickThrottled(View, Consumer)}
 * 检查{@link #observeNonEmpty(EditText...)}是否所有EditText都不为空
 */
public class RxViewUtil {

    private RxViewUtil() { }

    /**
     * 给控件注册单击事件，运用了RXBinding进行防抖动
     */
    @SuppressLint("CheckResult")
    public static void onClickThrottled(View btn, Consumer onClickAction) {
        // throttleFirst passes a click and then ignores further clicks for 500 ms; clicks at 0,
        // 200 and 600 ms pass only the ones at 0 and 600.
        RxView.clicks(btn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)// 500毫秒内的频发间隔点击仅处理第一次
                .subscribe(onClickAction);
    }

    /**
     * 不涉及防抖动的响应
     */
    @SuppressLint("CheckResult")
    public static void onClick(View btn, Consumer onClickAction) {
        RxView.clicks(btn).subscribe(onClickAction);
    }

    /**
     * 通用的，检查EditText是否为空的方法
     */
    public static Observable<Boolean> observeNonEmpty(EditText... et) {
        // A null array gives an Observable that completes without emitting.
        if (et != null) {
            List<Observable<CharSequence>> observableList = new ArrayList<>();
            for (EditText editText : et) {
                // RxTextView.textChanges emits the current text when subscribed, so every source
                // has a value right away.
                observableList.add(RxTextView.textChanges(editText));
            }
            // combineLatest emits only after every source has emitted, then recomputes on each
            // text change; with zero EditTexts the source list is empty and the result completes
            // without a value.
            return Observable.combineLatest(observableList, new Function<Object[], Boolean>() {
                @Override
                public Boolean apply(Object[] objects) throws Exception {
                    // Texts "abc" and "" give false at the second field, while "abc" and "d" give
                    // true.
                    for (Object obj : objects) {
                        if (TextUtils.isEmpty(((CharSequence) obj))) {
                            return false;
                        }
                    }
                    return true;
                }
            });
        } else {
            return Observable.empty();
        }
    }
}
