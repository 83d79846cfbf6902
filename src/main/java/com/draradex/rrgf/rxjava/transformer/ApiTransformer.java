/*
 * Builds one reusable transformer that runs the upstream work on the IO scheduler, delivers
 * results on the main thread, and unsubscribes when the given activity reaches DESTROY.
 */
package com.draradex.rrgf.rxjava.transformer;

import com.draradex.basecomponent.activity.AbstractActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 接口调用：IO 线程请求，主线程回调，页面销毁时结束。
 */
public class ApiTransformer {

    public static <T> Observable.Transformer<T, T> apiTransformer(final AbstractActivity activity) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn affects the source wherever it is placed. observeOn only moves the
                // operators after it, so anything composed after this transformer runs on the main
                // thread.
                return observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(activity.<T>bindUntilEvent(ActivityEvent.DESTROY));
            }
        };
    }
}
