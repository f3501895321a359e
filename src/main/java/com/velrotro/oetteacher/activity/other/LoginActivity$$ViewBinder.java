/*
 * Connects LoginActivity's annotated fields to views in its inflated layout, and sends clicks on
 * the forgot-password text and the login button to the activity's onClick. bind looks up each id
 * in source, casts the view to the field's type and stores it on target. unbind sets the same six
 * fields back to null so the activity no longer holds the views; the click listeners stay on the
 * views.
 */
package com.velrotro.oetteacher.activity.other;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.oetteacher.R;

public class LoginActivity$$ViewBinder<T extends com.velrotro.oetteacher.activity.other.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id or a view of the wrong type raises an error that
    // quotes the description string. Renaming a field or an id therefore means changing both this
    // code and the layout.
    view = finder.findRequiredView(source, R.id.img_logo, "field 'logoImageView'");
    target.logoImageView = finder.castView(view, R.id.img_logo, "field 'logoImageView'");
    view = finder.findRequiredView(source, R.id.edit_account, "field 'accountEditView'");
    target.accountEditView = finder.castView(view, R.id.edit_account, "field 'accountEditView'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'pwdEditView'");
    target.pwdEditView = finder.castView(view, R.id.edit_password, "field 'pwdEditView'");
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'forgetPwdTextView' and method 'onClick'");
    target.forgetPwdTextView = finder.castView(view, R.id.tv_forget_pwd, "field 'forgetPwdTextView'");
    // Both clickable views forward to the single onClick, which tells them apart by view id; the
    // debouncing listener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'loginButton' and method 'onClick'");
    target.loginButton = finder.castView(view, R.id.btn_login, "field 'loginButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_toolbar, "field 'toolBarLayout'");
    target.toolBarLayout = finder.castView(view, R.id.layout_toolbar, "field 'toolBarLayout'");
  }

  @Override
  public void unbind(T target) {
    target.logoImageView = null;
    target.accountEditView = null;
    target.pwdEditView = null;
    target.forgetPwdTextView = null;
    target.loginButton = null;
    target.toolBarLayout = null;
  }
}
