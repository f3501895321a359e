/*
 * Supplies the shared lifecycle for activities that pair with a presenter. onCreate sets the
 * layout if getLayoutResId is nonzero, optionally registers with the default EventBus, creates and
 * attaches the presenter, binds ButterKnife views, and then calls initViewData. onDestroy undoes
 * these steps. ErroMessageEvent is handled on the main thread and can close the page, and the
 * IBaseView methods map to the loading view and short toasts.
 */
package com.velrotro.oetteacher.activity.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.zalnerex.provider.core.CPVDProcess;
import com.velrotro.commons.BaseActivity;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.inteface.IBaseView;
import com.velrotro.oetteacher.model.db.parsebean.bean.ErroMessageEvent;
import com.velrotro.oetteacher.presenter.BasePresenter;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.VToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * activity 基本类
 */

public abstract class BaseAct<V, T extends BasePresenter<V>> extends BaseActivity implements IBaseView {
    
    /**
     * Set from initPresenter in onCreate and detached in onDestroy, so it is null before onCreate
     * runs.
     */
    public T presenter;
    
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 skips setContentView, so the subclass must supply its own content
        // before ButterKnife.bind runs.
        if(getLayoutResId() != 0){
            setContentView(getLayoutResId());
        }
        
        if (useEventbus()) {
            EventBus.getDefault().register(this);
        }
        presenter = initPresenter();
        // The cast is unchecked, so a subclass must itself implement V for the presenter's calls
        // back to work.
        presenter.attach((V)this);
        // Binding happens after setContentView and before initViewData, so bound fields are ready
        // when the subclass initializes.
        ButterKnife.bind(this);
        initViewData();
    }
    
    
    /**
     * 处理APP出错的消息：提示后上报会话失效，并关闭页面（只处理一次）
     *
     * @param message 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(ErroMessageEvent message) {
        VToast.showShort(message.getMsg());
        // The reload flag lives on AppContext and is not reset here, so across every registered
        // activity only the first event handled calls sessionFailed and finishes; later events
        // only show the toast.
        if (AppContext.appContext().isReload()) {
            return;
        }
        AppContext.appContext().setReload(true);
        CPVDProcess.sessionFailed(this);
        // finish runs 10 ms later on the main handler instead of inside the event callback.
        AppContext.mMainHandler.postDelayed(new Runnable() {
            @Override public void run() {
                finish();
            }
        }, 10);
    }
    
    
    /**
     * 是否需要注册eventBus
     *
     * @return 默认为true，不需要注册请重写该方法并返回false
     */
    protected boolean useEventbus() {
        return true;
    }
    
    @Override protected void onDestroy() {
        presenter.detach();
        // useEventbus must return the same value as it did in onCreate so that register and
        // unregister pair up.
        if (useEventbus()) {
            EventBus.getDefault().unregister(this);
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }
    
    /**
     * View资源加载
     */
    public abstract int getLayoutResId();
    
    /**
     * 初始化页面
     */
    public abstract void initViewData();
    
    /**
     * 初始化Presenter
     */
    public abstract T initPresenter();

    @Override public void showLoadDialog() {
        CommonUtil.showLoadingView(this);
    }

    @Override public void dismissLoadDialog() {
        CommonUtil.dismissLoadingView(this);
    }

    @Override public void showToast(String msg) {
        VToast.showShort(msg);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
