/*
 * Subscribes Observables with fixed thread choices and returns the Disposable, which the caller
 * must keep and dispose. The ObservableOnSubscribe and mapped overloads first build an Observable
 * from their input. They then hand it to one of the two base subscribeAsync methods, which run the
 * upstream on the IO scheduler and call the handlers on the Android main thread. subscribeQuietly
 * and subscribeMain keep both subscription and delivery on the main thread.
 */
package com.quararen.lib.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {

    private RxUtil() { }



    /**
     * 通用异步查询数据方法
     */
    @SuppressWarnings("unchecked")
    public static <T> Disposable subscribeAsync(final Observable<T> queryObservable, Consumer<T> action) {
        // subscribeOn applies to the whole upstream chain, so the query runs on an IO thread while
        // action runs on the main thread and may touch views. With no error consumer, any error
        // reaches RxJavaPlugins.onError wrapped in OnErrorNotImplementedException.
        return queryObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action);

    }

    /**
     * 通用异步查询数据方法
     */
    @SuppressWarnings("unchecked")
    public static <T> Disposable subscribeAsync(final Observable<T> queryObservable, Consumer<T> action, Consumer<Throwable> onError) {
        // This is the same thread path as above, but errors are passed to onError on the main
        // thread instead of reaching the global handler.
        return queryObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, onError);

    }

    /**
     * 主线程进行的查询。 不接受查询的数据。
     */
    @SuppressWarnings("unchecked")
    public static <T> Disposable subscribeQuietly(Observable<T> queryObservable) {
        // Emitted items are dropped by the empty consumer, and because there is no error consumer,
        // failures go to RxJavaPlugins.onError.
        return queryObservable
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                    }
                });
    }

    /**
     * 订阅和观察都在主线程
     */
    public static <T> Disposable subscribeMain(Observable<T> queryObservable, Consumer<T> action, Consumer<Throwable> onError) {
        return queryObservable
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, onError);
    }


    /**
     * 通用异步查询数据方法
     *
     * @param source 繁重的或耗时的事务在数据流发送数据。
     * @param action 此处的数据来自source
     */
    @SuppressWarnings("unchecked")
    public static <T> Disposable subscribeAsync(final ObservableOnSubscribe<T> source, Consumer<T> action) {
        // Observable.create calls source.subscribe once per subscriber, and the delegated overload
        // puts that call on an IO thread, which keeps heavy work there.
        return subscribeAsync(Observable.create(source), action);
    }

    /**
     * 通用异步查询数据方法
     *
     * @param source 繁重的或耗时的事务在数据流发送数据。
     * @param action 此处的数据来自source
     */
    @SuppressWarnings("unchecked")
    public static <T> Disposable subscribeAsync(final ObservableOnSubscribe<T> source, Consumer<T> action, Consumer<Throwable> onError) {
        return subscribeAsync(Observable.create(source), action, onError);
    }

    public static <T, R> Disposable subscribeMapped(T orig, Function<T, R> mapper, Consumer<R> action) {
        // mapper runs once on the IO thread, because the later subscribeOn covers the map. RxJava
        // 2 rejects a null orig with NullPointerException, and a null result from mapper becomes
        // an error.
        return subscribeAsync(Observable.just(orig).map(mapper), action);
    }

    public static <T, R> Disposable subscribeMapped(T orig, Function<T, R> mapper, Consumer<R> action, Consumer<Throwable> consumer) {
        return subscribeAsync(Observable.just(orig).map(mapper), action, consumer);
    }

    public static <T, R> Disposable subscribeMapped(Iterable<? extends T> iterable, Function<T, R> mapper, Consumer<R> action, Consumer<Throwable> consumer) {
        // Each element is mapped in iteration order on the IO thread, and action is called once
        // per element on the main thread. The first exception from mapper ends the stream and goes
        // to consumer.
        return subscribeAsync(Observable.fromIterable(iterable).map(mapper), action, consumer);
    }
}
