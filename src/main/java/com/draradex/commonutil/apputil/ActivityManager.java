/*
 * A single instance, reached through getStackManager, holds the stack; pushActivity is
 * synchronized, so pruning and pushing happen as one step for concurrent callers.
 */
package com.draradex.commonutil.apputil;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

/**
 * 页面栈管理：记录打开的页面（弱引用，已关闭的页面在入栈时清除）
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    /**
     * Weak references let a closed screen be garbage-collected even if it was never removed here.
     */
    private final Stack<WeakReference<Activity>> activityStack = new Stack<>();

    private ActivityManager() {
    }

    public static ActivityManager getStackManager() {
        return INSTANCE;
    }

    public synchronized void pushActivity(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity item = iterator.next().get();
            if (item == null || item.isFinishing() || item.isDestroyed()) {
                // Removal goes through the iterator, which avoids a
                // ConcurrentModificationException while walking the stack.
                iterator.remove();
            }
        }
        activityStack.push(new WeakReference<>(activity));
    }
}
