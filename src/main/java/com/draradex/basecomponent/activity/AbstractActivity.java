/*
 * Gives every subclass an RxJava lifecycle source: each lifecycle override pushes the matching
 * ActivityEvent into a BehaviorSubject, and the two bind methods turn that subject into
 * transformers that end a stream at a chosen or matching event. It also routes the hardware back
 * key to an overridable onBackKey.
 */
package com.draradex.basecomponent.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.subjects.BehaviorSubject;

/**
 * Base of every screen: keeps its own lifecycle subject so that calls can end with the activity.
 */
public abstract class AbstractActivity extends FragmentActivity {

    /**
     * A BehaviorSubject replays the latest event to late subscribers, so a stream bound after
     * onResume still sees the current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    protected Context mAppContext;
    protected AbstractActivity mPActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppContext = getApplicationContext();
        mPActivity = this;
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy are emitted before super, and create, start and resume after it,
        // so bound streams end before the framework tears the screen down.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends the stream at the event opposite the latest one, e.g. a subscription made in
        // onCreate ends at DESTROY and one made in onResume ends at PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKey();
            // Consumes the key so the default back handling does not also run; subclasses change
            // the behaviour by overriding onBackKey.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回键：关闭当前页面
     */
    public void onBackKey() {
        finish();
    }
}
