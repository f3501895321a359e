/*
 * Login screen. It fills the account and password boxes from values kept in AppConfig, sizes the
 * logo to the screen width, and hands the trimmed input to LoginPresenter when login is tapped.
 * The presenter reports back through the ILoginView methods: showLoadDialog and dismissLoadDialog
 * for the loading view, showToast for short messages, and gotoNext to open HomeActivity.
 */
package com.velrotro.oetteacher.activity.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.HomeActivity;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.inteface.ILoginView;
import com.velrotro.oetteacher.presenter.LoginPresenter;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.HeaderView;

public class LoginActivity extends BaseAct<ILoginView,LoginPresenter> implements ILoginView {

    @Bind(R.id.img_logo)
    ImageView logoImageView;
    @Bind(R.id.edit_account)
    EditText accountEditView;
    @Bind(R.id.edit_password)
    EditText pwdEditView;
    @Bind(R.id.tv_forget_pwd)
    TextView forgetPwdTextView;
    @Bind(R.id.btn_login)
    Button loginButton;
    @Bind(R.id.layout_toolbar)
    Toolbar toolBarLayout;

    @Override
    public void initViewData() {
        // The HeaderView is set up here and not kept in a field; hideHome hides its home control
        // on this screen.
        HeaderView view = new HeaderView(this);
        view.setTitle("口语训练");
        view.hideHome();
        resetLogoSize();
        String account = "";
        // A failed read keeps the empty default, so the box is left blank and the screen still
        // opens; the password read below follows the same rule.
        try {
            account = AppConfig.get("user_account","");
        }catch (Exception e){
            e.printStackTrace();
        }
        accountEditView.setText(account);
        String pwd = "";
        try{
            pwd = AppConfig.get("user_pwd","");
        }catch (Exception e){
            e.printStackTrace();
        }
        pwdEditView.setText(pwd);
    }

    @Override
    public void gotoNext() {
        // finish after startActivity takes login off the back stack, so Back from HomeActivity
        // does not return here.
        startActivity(new Intent(this,HomeActivity.class));
        finish();
    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @OnClick({R.id.btn_login,R.id.tv_forget_pwd})
    public void onClick(View view){
        // When DoubleClick reports a fast repeat the tap is dropped before the id check, so it
        // reaches neither branch.
        if(DoubleClick.isFastDoubleClick()){
            return;
        }
        switch (view.getId()){
            case R.id.btn_login:
                // Both inputs are trimmed, so leading and trailing spaces never reach the
                // presenter; an empty box is passed as an empty string.
                presenter.startLogin(accountEditView.getText().toString().trim(),pwdEditView.getText().toString().trim());
                break;
            case R.id.tv_forget_pwd:
                break;
        }
    }

    @Override
    public void showLoadDialog() {
        CommonUtil.showLoadingView(this);
    }

    @Override
    public void dismissLoadDialog() {
        CommonUtil.dismissLoadingView(this);
    }

    @Override
    public void showToast(String content) {
        VToast.showShort(content);
    }

    /**
     * Makes the logo a square half the display width; for example, a display 1080 pixels wide
     * gives 540 x 540. The cast requires the logo's parent to be a RelativeLayout, and any other
     * parent type throws ClassCastException.
     */
    private void resetLogoSize(){
        WindowManager wManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wManager.getDefaultDisplay().getSize(point);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logoImageView.getLayoutParams();
        layoutParams.width = point.x/2;
        layoutParams.height = point.x/2;
        logoImageView.setLayoutParams(layoutParams);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

}
