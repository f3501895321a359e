/*
 * Shows the about screen with the teacher app's version. initViewData registers the activity with
 * AppContext, builds the header and hands the launching intent to the presenter. setVersion is the
 * view callback that writes the formatted version text. onDestroy removes the activity from
 * AppContext again, pairing with the registration in initViewData.
 */
package com.velrotro.oetteacher.activity.more;

import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.contract.AboutContract;
import com.velrotro.oetteacher.presenter.AboutPresenter;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.HeaderView;

public class AboutActivity extends BaseAct<AboutContract.View,AboutPresenter>implements AboutContract.View{
    @Bind(R.id.tv_version)
    TextView versionTextView;


    @Override
    protected void onDestroy() {
        AppContext.appContext().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void initViewData() {
        // Paired with removeActivity in onDestroy, so AppContext only tracks screens that are
        // still alive.
        AppContext.appContext().addActivity(this);
        HeaderView headerView = new HeaderView(this);
        headerView.setTitle("关于我们");
        presenter.initView(getIntent());
    }
    @Override
    public void setVersion(String version) {
        // Puts "教师端 " before and "版本" after the value, so "1.2" is shown as "教师端 1.2版本".
        versionTextView.setText("教师端 "+version+"版本");
    }

    @Override
    public AboutPresenter initPresenter() {
        return new AboutPresenter();
    }
    @OnClick(R.id.toolbar_back)
    public void onClick() {
        // A tap that DoubleClick counts as too fast is dropped, on top of the debouncing done by
        // the ButterKnife listener.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about;
    }
}
