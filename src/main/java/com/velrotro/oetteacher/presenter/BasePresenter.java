package com.velrotro.oetteacher.presenter;

/**
 * Base of the presenters. The screen attaches itself as the view when it is created and detaches
 * when it goes away; after that mView is null, which async callbacks check before touching it.
 */
public class BasePresenter<V> {

    protected V mView;

    public void attach(V view) {
        this.mView = view;
    }

    public void detach() {
        this.mView = null;
    }
}
