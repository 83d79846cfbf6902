/*
 * Resubscribes to the source through retryWhen and waits between attempts with a timer. The retry
 * counter belongs to a Func1 built inside retryWhen, so each subscription gets its own retry
 * budget.
 */
package com.draradex.rrgf.rxjava.transformer;

import com.draradex.rrgf.exception.ConfigServerVerfyNoEnoughDataException;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * 采集器状态校验：数据不足（ConfigServerVerfyNoEnoughDataException）时，间隔 seconds 秒重试，
 * 最多 count 次，之后把错误传下去；其它错误直接传下去。
 */
public class LoggerStatusCheckTransformer<T> implements Observable.Transformer<T, T> {
    private final int count;
    private final int seconds;

    public LoggerStatusCheckTransformer() {
        // The defaults allow up to 12 retries 5 seconds apart, which is roughly one minute before
        // the shortage error passes through.
        this(12, 5);
    }

    public LoggerStatusCheckTransformer(int count, int seconds) {
        this.count = count;
        this.seconds = seconds;
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable.retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> errors) {
                return errors.flatMap(new Func1<Throwable, Observable<?>>() {
                    // Counts the retries made for this subscription. Other error types pass
                    // through without raising it.
                    private int retried;

                    @Override
                    public Observable<?> call(Throwable e) {
                        if (e instanceof ConfigServerVerfyNoEnoughDataException && retried < count) {
                            retried++;
                            // The timer's single emission triggers the resubscription. With count
                            // 0, the first shortage error goes straight downstream.
                            return Observable.timer(seconds, TimeUnit.SECONDS);
                        }
                        return Observable.error(e);
                    }
                });
            }
        });
    }
}
