/*
 * Wraps a stream of RxPermissions results. Each Permission either passes through when granted or
 * becomes one of two refusal errors. retryWhen turns a plain refusal into a dialog; accepting the
 * dialog resubscribes to the upstream Permission source. A never-ask refusal, a refusal beyond the
 * retry limit, or a dialog that is declined or cancelled ends the stream with that refusal error.
 * The retry counter is created inside retryWhen, once per subscription.
 */
package com.draradex.rrgf.rxjava.transformer;

import android.app.Activity;
import android.content.DialogInterface;

import com.draradex.commonwidget.Dialog.CustomAlertDialog;
import com.draradex.rrgf.exception.PermissionRefuseException;
import com.draradex.rrgf.exception.PermissionRefusedNeverAskException;
import com.tbruyelle.rxpermissions.Permission;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 权限请求：被拒绝时用提示框说明并再次请求（最多 retries 次），
 * 最终以 PermissionRefuseException 结束；系统不再询问时以 PermissionRefusedNeverAskException 结束。
 */
public class PermissionTransformer {

    public static Observable.Transformer<Permission, Permission> retryTransformer(final Activity activity, final int retries,
                                                                                   final String title, final String message,
                                                                                   final String positive, final String negative) {
        return new Observable.Transformer<Permission, Permission>() {
            @Override
            public Observable<Permission> call(Observable<Permission> observable) {
                return observable.flatMap(new Func1<Permission, Observable<Permission>>() {
                    @Override
                    public Observable<Permission> call(Permission permission) {
                        // Refusals are turned into errors so that retryWhen can see them; granted
                        // results are not.
                        if (permission.granted) {
                            return Observable.just(permission);
                        }
                        // When the rationale flag is true, the user refused but can still be
                        // asked. When it is false after a refusal, the code treats it as
                        // never-ask.
                        if (permission.shouldShowRequestPermissionRationale) {
                            return Observable.error(new PermissionRefuseException(permission.name));
                        }
                        return Observable.error(new PermissionRefusedNeverAskException(permission.name));
                    }
                }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        // A one-element array gives the anonymous Func1 a counter it can change.
                        final int[] count = {0};
                        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                // Because of short-circuit evaluation, the counter only goes up
                                // for PermissionRefuseException. With retries 2: the first refusal
                                // checks 0 < 2 and shows the dialog, the second checks 1 < 2 and
                                // shows it again, and the third fails 2 < 2 and ends the stream.
                                if (throwable instanceof PermissionRefuseException && count[0]++ < retries) {
                                    // If askAgain emits, the stream resubscribes. If askAgain
                                    // errors, the retry chain ends with the original refusal.
                                    return askAgain(activity, throwable, title, message, positive, negative);
                                }
                                return Observable.error(throwable);
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * Emits when the user agrees to be asked again; fails with the refusal otherwise.
     */
    private static Observable<Object> askAgain(final Activity activity, final Throwable refusal, final String title,
                                               final String message, final String positive, final String negative) {
        // The dialog is built and shown only when retryWhen subscribes, which happens on the
        // thread that delivered the refusal. Android dialogs need to run on the main thread.
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                CustomAlertDialog dialog = new CustomAlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The emitted button id is not used; retryWhen only needs an
                                // emission to resubscribe.
                                subscriber.onNext(which);
                                subscriber.onCompleted();
                            }
                        })
                        .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Passing on the original refusal keeps its type, so downstream
                                // still gets a PermissionRefuseException together with the
                                // permission name.
                                subscriber.onError(refusal);
                            }
                        }).create();
                // Cancelling the dialog, for example with Back, clicks neither button. Without
                // this listener the subscription would never emit and never fail.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        subscriber.onError(refusal);
                    }
                });
                dialog.show();
            }
        });
    }
}
