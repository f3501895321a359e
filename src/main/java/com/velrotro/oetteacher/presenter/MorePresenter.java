/*
 * Binds the more-page view type to BasePresenter and adds no behaviour of its own.
 */
package com.velrotro.oetteacher.presenter;

import com.velrotro.oetteacher.inteface.IMoreView;

public class MorePresenter extends BasePresenter<IMoreView> {
}
