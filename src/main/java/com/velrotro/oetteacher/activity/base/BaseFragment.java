/*
 * Supplies a base fragment that creates and attaches its presenter in onAttach and detaches it in
 * onDetach. The inflated root view is cached, so onCreateView inflates and calls initViewData only
 * on the first call and later returns the same view. getView looks up child views inside that
 * cached root.
 */
package com.velrotro.oetteacher.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrotro.oetteacher.presenter.BasePresenter;

/**
 * Fragment基类
 */

public abstract class BaseFragment<V, T extends BasePresenter<V>> extends Fragment {
    
    public T presenter;
    
    protected Activity activity;
    protected View root;


    
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity.
        activity = (Activity) context;
        // A new presenter is created on every attach, replacing the one detached in onDetach.
        presenter = initPresenter();
        presenter.attach((V)this);
    }
    
    /**
     * Valid only after onCreateView has set root. The cast is unchecked, so a wrong target type
     * fails at the caller's assignment.
     */
    protected <T extends View> T getView(int id) {
        return (T) root.findViewById(id);
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Removes the cached root from its old parent, because Android throws IllegalStateException
     * when a view that already has a parent is added again.
     */
    protected View getRoot() {
        if (root != null) {
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeView(root);
            }
        }
        return root;
    }


    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        // A cached root is returned as is, so initViewData runs once per fragment instance and the
        // view fields it set stay valid.
        root = getRoot();
        if (root != null) {
            return root;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(getLayoutResId(), container, false);
        initViewData();
        return root;
    }
    
    /**
     * 初始化Presenter
     */
    public abstract T initPresenter();
    
    
    @Override public void onDetach() {
        presenter.detach();
        super.onDetach();
    }
    
    /**
     * View资源加载
     */
    protected abstract int getLayoutResId();
    
    /**
     * 初始化页面
     */
    protected abstract void initViewData();
    
    @Override public void onDestroyView() {
        super.onDestroyView();
    }

}
