/*
 * Binds the login screen's views by id and routes their events to the activity: watchers on email
 * and password call afterTextChanged, editor actions on password and invitation code call
 * onLastFieldInput, and debounced clicks on the login button and three links call onClick. Any
 * required view that is missing or of the wrong type makes the constructor throw. unbind nulls the
 * activity's fields and removes every listener the constructor added.
 */
package ht.spotlig.rcheck.feature.login.internal.impl.login.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class LoginActImpl_ViewBinding implements Unbinder {
    private LoginActImpl target;
    /**
     * The view and watcher fields exist only so unbind can remove exactly the listeners added
     * here.
     */
    private View emailView;
    private TextWatcher emailWatcher;
    private View passwordView;
    private TextWatcher passwordWatcher;
    private View invitationCodeView;
    private View loginButtonView;
    private View termsPrivacyView;
    private View forgotPasswordView;
    private View registerView;

    public LoginActImpl_ViewBinding(final LoginActImpl target, View source) {
        this.target = target;
        // The description string is used only in the exception message when the view is missing.
        View view = Utils.findRequiredView(source, R.id.tv_email, "field 'mTvEmail' and method 'afterTextChanged'");
        target.mTvEmail = Utils.castView(view, R.id.tv_email, "field 'mTvEmail'", EditText.class);
        this.emailView = view;
        // Only afterTextChanged is forwarded; the other two callbacks are empty.
        this.emailWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            public void afterTextChanged(Editable p0) {
                target.afterTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(this.emailWatcher);
        // The password field carries both an editor action listener and a text watcher, each
        // undone separately in unbind.
        view = Utils.findRequiredView(source, R.id.tv_password, "field 'mTvPassword', method 'onLastFieldInput', and method 'afterTextChanged'");
        target.mTvPassword = Utils.castView(view, R.id.tv_password, "field 'mTvPassword'", EditText.class);
        this.passwordView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                // The action id decides the result, and returning true marks the editor action as
                // handled.
                return target.onLastFieldInput(p1);
            }
        });
        this.passwordWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            public void afterTextChanged(Editable p0) {
                target.afterTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(this.passwordWatcher);
        // The invitation code has no watcher, so editing it never changes whether login is
        // enabled.
        view = Utils.findRequiredView(source, R.id.tv_invitation_code, "field 'mTvInvitationCode' and method 'onLastFieldInput'");
        target.mTvInvitationCode = Utils.castView(view, R.id.tv_invitation_code, "field 'mTvInvitationCode'", TextView.class);
        this.invitationCodeView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onLastFieldInput(p1);
            }
        });
        // Bound without a listener here; the activity sets its own click handler in initViews.
        target.tvSupport = Utils.findRequiredViewAsType(source, R.id.tv_support, "field 'tvSupport'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
        target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
        this.loginButtonView = view;
        // ButterKnife's debouncing listener drops repeat clicks that arrive before it re-enables
        // clicks on the main thread, so a fast double tap yields one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound for its click only, with no field, even when the activity later hides it.
        view = Utils.findRequiredView(source, R.id.tv_register_terms_privacy, "method 'onClick'");
        this.termsPrivacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forgot_password, "method 'onClick'");
        this.forgotPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
        this.registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActImpl target = this.target;
        // A second unbind throws, because target is already null after the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTvEmail = null;
        target.mTvPassword = null;
        target.mTvInvitationCode = null;
        target.tvSupport = null;
        target.mBtnLogin = null;
        ((TextView) this.emailView).removeTextChangedListener(this.emailWatcher);
        this.emailWatcher = null;
        this.emailView = null;
        ((TextView) this.passwordView).setOnEditorActionListener(null);
        ((TextView) this.passwordView).removeTextChangedListener(this.passwordWatcher);
        this.passwordWatcher = null;
        this.passwordView = null;
        ((TextView) this.invitationCodeView).setOnEditorActionListener(null);
        this.invitationCodeView = null;
        // Each click view is cleared in the same way so none keeps calling into the activity after
        // unbind.
        this.loginButtonView.setOnClickListener(null);
        this.loginButtonView = null;
        this.termsPrivacyView.setOnClickListener(null);
        this.termsPrivacyView = null;
        this.forgotPasswordView.setOnClickListener(null);
        this.forgotPasswordView = null;
        this.registerView.setOnClickListener(null);
        this.registerView = null;
    }
}
