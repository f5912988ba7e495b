/*
 * Connects LoginActImpl's fields and handlers to views in a given tree. The constructor looks up
 * each required view, assigns the typed fields, and installs text watchers, editor-action
 * listeners and click listeners that forward to the activity. Each view and watcher installed is
 * kept, so unbind can detach exactly what was added, null the activity's fields and drop the
 * target. A second call to unbind throws.
 */
package ht.spotlig.rcheck.internal.impl.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class LoginActImpl_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind, which is how a repeated unbind is detected.
   */
  private LoginActImpl target;

  private View emailView;

  private TextWatcher emailTextWatcher;

  private View passwordView;

  private TextWatcher passwordTextWatcher;

  private View invitationCodeView;

  private View loginButtonView;

  private View termsPrivacyView;

  private View forgotPasswordView;

  private View registerView;

  public LoginActImpl_ViewBinding(LoginActImpl target, View source) {
    this.target = target;

    // The required-view lookups throw if an id is missing, naming the description string in the
    // message.
    target.mLoginFrame = Utils.findRequiredViewAsType(source, R.id.login_frame, "field 'mLoginFrame'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_email, "field 'mTvEmail' and method 'afterTextChanged'");
    target.mTvEmail = Utils.castView(view, R.id.tv_email, "field 'mTvEmail'", EditText.class);
    emailView = view;
    // Only afterTextChanged forwards; the other two callbacks do nothing.
    emailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_password, "field 'mTvPassword', method 'onLastFieldInput', and method 'afterTextChanged'");
    target.mTvPassword = Utils.castView(view, R.id.tv_password, "field 'mTvPassword'", EditText.class);
    passwordView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onLastFieldInput(actionId);
      }
    });
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    // The invitation code shares the editor-action handler, so Done here can submit as well.
    view = Utils.findRequiredView(source, R.id.tv_invitation_code, "field 'mTvInvitationCode' and method 'onLastFieldInput'");
    target.mTvInvitationCode = Utils.castView(view, R.id.tv_invitation_code, "field 'mTvInvitationCode'", TextView.class);
    invitationCodeView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onLastFieldInput(actionId);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    loginButtonView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one's
    // reset runs. All four click views route into the single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_terms_privacy, "method 'onClick'");
    termsPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_password, "method 'onClick'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActImpl target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginFrame = null;
    target.mTvEmail = null;
    target.mTvPassword = null;
    target.mTvInvitationCode = null;
    target.mBtnLogin = null;

    ((TextView) emailView).removeTextChangedListener(emailTextWatcher);
    emailTextWatcher = null;
    emailView = null;
    ((TextView) passwordView).setOnEditorActionListener(null);
    ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordView = null;
    ((TextView) invitationCodeView).setOnEditorActionListener(null);
    invitationCodeView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    termsPrivacyView.setOnClickListener(null);
    termsPrivacyView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
