/*
 * Shows a launch-screen layout over the React Native view until hide is called. loadApp performs
 * the framework's start-up steps through reflection: it checks that no root view exists yet,
 * creates a gesture-handler root view and stores it in the framework's private field. It then
 * starts the React application and places the root view under the splash view in a FrameLayout,
 * which it sets as the content view. hide fades the splash out and removes it; it is reached
 * through MyReactActivity.hideSplash.
 */
package com.draradex.rrgf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactDelegate;
import com.facebook.react.ReactRootView;
import com.draradex.canadiansolar.R;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.Nullable;

public class MyReactActivityDelegate extends ReactActivityDelegate {

    private ViewGroup mRootView;
    private View splashView;

    public MyReactActivityDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
    }

    /**
     * Uses the root view type from react-native-gesture-handler instead of a plain ReactRootView.
     */
    @Override
    protected ReactRootView createRootView() {
        return new RNGestureHandlerEnabledRootView(getContext());
    }

    @Override
    protected void loadApp(String appKey) {
        try {

            // Reads and sets private React Native fields by reflection. If they are renamed, the
            // exception is only printed and no content view is set.
            Field field = ReactActivityDelegate.class.getDeclaredField("mReactDelegate");
            field.setAccessible(true);
            ReactDelegate delegate = (ReactDelegate) field.get(this);

            Field fieldRootView = ReactDelegate.class.getDeclaredField("mReactRootView");
            fieldRootView.setAccessible(true);
            ReactRootView rootView = (ReactRootView) fieldRootView.get(delegate);
            // This IllegalStateException is not one of the caught types, so it propagates out of
            // loadApp instead of being printed.
            if (rootView != null) {
                throw new IllegalStateException("Cannot loadApp while app is already running.");
            }

            // reflect
            Method getPlainActivityMethod = ReactActivityDelegate.class.getDeclaredMethod("getPlainActivity");
            getPlainActivityMethod.setAccessible(true);
            Activity activity = (Activity) getPlainActivityMethod.invoke(this);


            // The FrameLayout holds two children, so the splash view can later be removed without
            // touching the React view.
            mRootView = new FrameLayout(activity);
            //loading view
            splashView = LayoutInflater.from(activity).inflate(R.layout.launch_screen, null);

            ReactRootView reactRootView = createRootView();
            // Stored in the React delegate, which unmounts it when the activity is destroyed.
            fieldRootView.set(delegate, reactRootView);
            reactRootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), appKey, getLaunchOptions());
            mRootView.addView(reactRootView);
            // Added after the React root view, so it is drawn on top and covers the app until hide
            // removes it.
            mRootView.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activity.setContentView(mRootView);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fades the splash from opaque to transparent over 1000 ms, then removes it and clears
     * splashView, so later calls do nothing. Before loadApp has built the layout, both fields are
     * null and the call does nothing.
     */
    public void hide() {
        if (mRootView != null && splashView != null) {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(1000);
            splashView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mRootView.removeView(splashView);
                    splashView = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }
}
