/*
 * Subclasses supply their ViewBinding in bindingView and override whichever empty hooks they need.
 * The binding is stored before initWidget runs, so the later hooks and lifecycle methods can use
 * getBindingView.
 */
package com.draradex.localmode.csi_b204.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * 本地模式Fragment基类：创建视图时依次调用 getArgumentData、bindingView、initWidget、initListener、
 * initPresenter、initData
 */
public abstract class AbsBaseFragment<B extends ViewBinding> extends Fragment {
    /**
     * 宿主Activity
     */
    protected Activity mPActivity;
    /**
     * Null until onCreateView runs bindingView.
     */
    private B mBindingView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set in onAttach, so it is available to every hook in onCreateView and to onResume.
        mPActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before the binding exists, so every later hook can rely on them.
        getArgumentData();
        mBindingView = bindingView(inflater, container);
        initWidget();
        initListener();
        initPresenter();
        initData();
        return mBindingView.getRoot();
    }

    public B getBindingView() {
        return mBindingView;
    }

    protected abstract B bindingView(LayoutInflater inflater, ViewGroup container);

    protected void getArgumentData() {
    }

    protected void initWidget() {
    }

    protected void initListener() {
    }

    protected void initPresenter() {
    }

    protected void initData() {
    }
}
