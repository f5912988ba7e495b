/*
 * Login screen that collects email, password and invitation code, hands them to the presenter, and
 * reacts to presenter callbacks with progress, errors, an agreements dialog or a missing-profile
 * dialog. Intent parameters decide which fields are prefilled and whether the registration views
 * appear, and start and stop are forwarded to the presenter. The login button is enabled only
 * while email and password are both non-empty, driven by watchers the binding class installs. The
 * nested picker gathers gender and birthday for the profile dialog, keeps that dialog's confirm
 * button in step with the choices, and returns the chosen codes as view tags.
 */
package ht.spotlig.rcheck.feature.login.internal.impl.login.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.valvilio.check.lib.di.ui.presenter.BasePresenterActivity;

import analytics.sdk.core.api.data.model.Action;
import analytics.sdk.core.api.data.model.AnalyticsTracker;
import analytics.sdk.core.api.data.model.Category;
import analytics.sdk.core.api.data.model.EventTracker;
import analytics.sdk.core.api.data.model.Screen;
import analytics.sdk.core.api.data.model.TrackedEvent;

import app.core.check.feature.login.internal.di.LoginInjector;
import app.core.check.feature.login.internal.ui.view.LoginView;
import app.core.check.lib.base.internal.util.ArgumentUtils;
import app.core.check.lib.base.internal.widget.toast.ToastHelper;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rakutenchk.fcm.FcmRegistrationService;
import ht.spotlig.rcheck.feature.login.internal.login.presenter.LoginPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.AppVerificationModule;
import ht.spotlig.rcheck.lib.base.internal.widget.layout.OverlayLoadingView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Locale;

public abstract class LoginActImpl extends BasePresenterActivity<LoginPresenter, LoginView, LoginPresenter.Parameters> implements LoginView, AppVerificationModule.Callback {
    AnalyticsTracker analytics;
    EventTracker eventTracker;
    ArgumentUtils parameterParser;
    /**
     * Read once in onCreate and may be null; initViews relies on it being set first.
     */
    private LoginPresenter.Parameters parameters;
    /**
     * Overlay attached in initViews; each progress, error and finish callback shows or hides it.
     */
    private OverlayLoadingView loadingView;
    EditText mTvEmail;
    EditText mTvPassword;
    TextView mTvInvitationCode;
    TextView tvSupport;
    Button mBtnLogin;

    @Override
    public Screen getScreen() {
        return Screen.LOGIN;
    }

    @Override
    protected LoginPresenter.Parameters parseParameters(Intent intent) {
        return (LoginPresenter.Parameters) this.parameterParser.parse(this, intent, LoginPresenter.Parameters.class);
    }

    @Override
    protected void injectDependencies() {
        LoginInjector.inject(this);
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Has to run before initViews, which reads these parameters to prefill fields and hide
        // registration views.
        this.parameters = getParameters();
        setContentView(R.layout.register_act);
        initViews();
        this.analytics.track(getScreen(), Category.UI, Action.SHOW);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getPresenter().onViewStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getPresenter().onViewStopped(this);
    }

    private void initViews() {
        ButterKnife.bind(this);
        this.tvSupport.setOnClickListener(v -> {
            this.analytics.track(getScreen(), Category.UI, Action.TAP, "Contact");
            getPresenter().openSupport((Activity) this);
        });
        // Attached to the window's decor view so the overlay lies over the whole layout.
        this.loadingView = OverlayLoadingView.attach(this, (ViewGroup) getWindow().getDecorView());
        this.loadingView.setLoadingText(R.string.register_act_login_label);
        // This replaces any filters the layout gave the email field.
        this.mTvEmail.setFilters(new InputFilter[]{new LoginFilter.UsernameFilterGeneric() {
            @Override
            public boolean isAllowed(char c) {
                // printable ASCII is accepted as well
                return super.isAllowed(c) || (c >= ' ' && c < '\u007f');
            }
        }});
        // With no parameters, the fields keep their layout defaults and every registration view
        // stays visible.
        if (this.parameters != null) {
            if (!TextUtils.isEmpty(this.parameters.getLoginId())) {
                this.mTvEmail.setText(this.parameters.getLoginId());
            }
            // Hides the invitation code and both registration links (8 is View.GONE); the early
            // return also skips the invitation prefill and the upper-case filter.
            if (!this.parameters.isRegistrationAllowed()) {
                this.mTvInvitationCode.setVisibility(8);
                findViewById(R.id.tv_register).setVisibility(8);
                findViewById(R.id.tv_register_terms_privacy).setVisibility(8);
                return;
            }
            if (!TextUtils.isEmpty(this.parameters.getInvitationCode())) {
                this.mTvInvitationCode.setText(this.parameters.getInvitationCode());
            }
            this.mTvInvitationCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        }
    }

    /**
     * Called from editor actions on the password and invitation fields; only action 6
     * (IME_ACTION_DONE) while the button is enabled starts a login. For example, pressing done
     * with an empty password finds the button disabled and returns false, so the keyboard does its
     * default action.
     */
    boolean onLastFieldInput(int actionId) {
        if (actionId != 6 || !this.mBtnLogin.isEnabled()) {
            return false;
        }
        attemptLogin();
        return true;
    }

    private void attemptLogin() {
        this.analytics.track(getScreen(), Category.UI, Action.TAP, "Login");
        // Passes the text as typed, including the invitation code's text when that view is hidden.
        getPresenter().login(this.mTvEmail.getText().toString(), this.mTvPassword.getText().toString(), this.mTvInvitationCode.getText().toString());
    }

    /**
     * Wired by the binding class to the login button and three links; each tap is tracked with its
     * own label before the presenter call, and other ids do nothing.
     */
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                attemptLogin();
                return;
            case R.id.tv_register:
                this.analytics.track(getScreen(), Category.UI, Action.TAP, "JoinR");
                getPresenter().openRegistration(this);
                return;
            case R.id.tv_forgot_password:
                this.analytics.track(getScreen(), Category.UI, Action.TAP, "ForgotIPass");
                getPresenter().openForgotPassword(this);
                return;
            case R.id.tv_register_terms_privacy:
                this.analytics.track(getScreen(), Category.UI, Action.TAP, "Terms");
                getPresenter().openTerms(this);
                return;
            default:
                return;
        }
    }

    public void afterTextChanged(Editable s) {
        // Shared by both watchers, so the argument is ignored and both fields are re-read; for
        // example, email "a@b" with an empty password leaves the button disabled.
        this.mBtnLogin.setEnabled((TextUtils.isEmpty(this.mTvEmail.getText()) || TextUtils.isEmpty(this.mTvPassword.getText())) ? false : true);
    }

    @Override
    public void showFieldErrors(Collection<LoginView.InputField> inputStateList) {
        // Each reported field gets its blank-field error and other values are ignored; an empty
        // collection sets nothing and leaves earlier errors in place.
        for (LoginView.InputField state : inputStateList) {
            switch (state) {
                case LOGIN_ID:
                    this.mTvEmail.setError(getString(R.string.register_act_err_email_blank));
                    break;
                case PASSWORD:
                    this.mTvPassword.setError(getString(R.string.register_act_err_password_blank));
                    break;
                default:
            }
        }
    }

    @Override
    public void showServerError() {
        ToastHelper.show(this, R.string.register_act_toast_login_server_error, 1);
        // Hiding the overlay after the toast gives the form back so the user can try again.
        this.loadingView.setVisibility(8);
    }

    @Override
    public void showProgress() {
        this.loadingView.setVisibility(0);
        View view = getCurrentFocus();
        // With no focused view the keyboard is left as it is.
        if (view != null) {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void hideProgress() {
        this.loadingView.setVisibility(8);
    }

    @Override
    public void dismissProgress() {
        this.loadingView.setVisibility(8);
    }

    @Override
    public void hideOverlay() {
        this.loadingView.setVisibility(8);
    }

    @Override
    public void finishWithSuccess() {
        this.loadingView.setVisibility(8);
        finish();
    }

    @Override
    public void showAgreementsDialog(LoginView.AgreementsCallback listener) {
        // Skipped while the activity is finishing, since the dialog would attach to a closing
        // window; decline dismisses before telling the listener, accept calls the listener
        // directly.
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setTitle(R.string.register_act_dlg_accept_tos_title).setMessage(R.string.register_act_dlg_accept_tos_message).setNegativeButton(R.string.register_act_dlg_btn_decline, (dialog, which) -> {
                dialog.dismiss();
                listener.decline();
            }).setPositiveButton(R.string.register_act_dlg_btn_accept, (dialog, which) -> listener.accept()).show();
            this.analytics.track(getScreen(), Category.UI, Action.SHOW, "AgreementsDialog");
        }
    }

    @Override
    public void onRegistered(boolean firstRegistration) {
        // The registration service starts on every call, but the success event and
        // completed-registration log fire only when firstRegistration is false; completeLogin then
        // runs with null.
        FcmRegistrationService.start(getApplicationContext());
        if (!firstRegistration) {
            this.analytics.track(getScreen(), Category.API, Action.RECEIVE, "Success");
            this.eventTracker.logEvent(TrackedEvent.COMPLETED_REGISTRATION);
        }
        getPresenter().completeLogin(this, null);
    }

    @Override
    public void showMissingInfoDialog(LoginView.MissingProfileCallback callback) {
        // The overlay is hidden even when the activity is finishing and no dialog follows.
        this.loadingView.setVisibility(8);
        if (!isFinishing()) {
            String tag;
            // Gender and birthday both missing gives "ProfileInput"; only gender gives
            // "GenderInput"; only birthday, or neither, gives "BirthdayInput". The tag prefixes
            // the Dialog, Confirm and Cancel events.
            if (!callback.isGenderMissing() || !callback.isBirthdayMissing()) {
                tag = callback.isGenderMissing() ? "GenderInput" : "BirthdayInput";
            } else {
                tag = "ProfileInput";
            }
            final String finalTag = tag;
            // One picker per dialog; both buttons release it after reporting.
            final BirthdayGenderPicker picker = new BirthdayGenderPicker(this, callback.isGenderMissing(), callback.isBirthdayMissing());
            final AlertDialog dialog = new MaterialAlertDialogBuilder(this).setTitle(R.string.register_act_dlg_missing_dlg_title).setPositiveButton(R.string.register_act_dlg_btn_register, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoginActImpl.this.analytics.track(LoginActImpl.this.getScreen(), Category.UI, Action.TAP, finalTag + "Confirm");
                    // A value never picked comes through as null, because the getters return null
                    // unless the view holds a String tag.
                    callback.submit(picker.getGenderTag(), picker.getBirthdayTag());
                    picker.release();
                }
            }).setNegativeButton(R.string.register_act_dlg_btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoginActImpl.this.analytics.track(LoginActImpl.this.getScreen(), Category.UI, Action.TAP, finalTag + "Cancel");
                    callback.cancel();
                    picker.release();
                }
            }).setView(R.layout.register_profile_edit_dlg).create();
            // The picker binds on show, since an AlertDialog builds its content views and buttons
            // only when shown, so findViewById and getButton would find nothing earlier.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dd) {
                    LoginActImpl.this.analytics.track(LoginActImpl.this.getScreen(), Category.UI, Action.SHOW, finalTag + "Dialog");
                    picker.bindDialog(dialog);
                }
            });
            dialog.show();
        }
    }

    // Lets the user pick the missing gender and/or birthday inside the profile dialog.
    private static final class BirthdayGenderPicker implements View.OnClickListener {
        private final boolean needsGender;
        private final boolean needsBirthday;
        private final String[] genderLabels;
        private final String[] genderCodes;
        /**
         * The current pick, updated by the date listener even when the chosen date is rejected.
         */
        private final Calendar birthday = Calendar.getInstance();
        /**
         * Taken at construction, so no birthday later than the moment the dialog opened can be
         * picked.
         */
        private final Calendar maxDate = Calendar.getInstance();
        private final Calendar minDate = Calendar.getInstance();
        /**
         * These three stay null until bindDialog, which is why every listener checks them.
         */
        private TextView genderView = null;
        private TextView birthdayView = null;
        private Button positiveButton = null;
        private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                birthday.set(year, month, dayOfMonth);
                // Accepted only between minDate and maxDate; a date outside that range clears the
                // text and tag, so getBirthdayTag then returns null.
                if (!birthday.after(maxDate) && !birthday.before(minDate)) {
                    // The pattern comes from resources and Locale.US keeps the output free of
                    // device-locale digits and names; the same string is shown and stored as the
                    // tag sent on submit.
                    String date = new SimpleDateFormat(picker.getResources()
                            .getString(R.string.register_act_dlg_date_template_birthday_server_param), Locale.US)
                            .format(birthday.getTime());
                    if (birthdayView != null) {
                        birthdayView.setText(date);
                        birthdayView.setTag(date);
                    }
                    if (positiveButton != null && genderView != null) {
                        // After a valid birthday, confirm is enabled only if gender is not needed
                        // or already chosen.
                        positiveButton.setEnabled(!needsGender || !TextUtils.isEmpty(genderView.getText()));
                    }
                    return;
                }
                if (birthdayView != null) {
                    birthdayView.setText(null);
                    birthdayView.setTag(null);
                }
            }
        };
        private final DialogInterface.OnClickListener genderSelectListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (genderView != null) {
                    // The same index picks both label and code, so the two arrays must line up in
                    // order and length; the label is shown and the code kept as the tag.
                    genderView.setText(genderLabels[which]);
                    genderView.setTag(genderCodes[which]);
                }
                if (positiveButton != null && birthdayView != null) {
                    // Mirrors the birthday check: confirm needs a birthday only when one is
                    // required.
                    positiveButton.setEnabled(!needsBirthday || !TextUtils.isEmpty(birthdayView.getText()));
                }
            }
        };

        BirthdayGenderPicker(Context context, boolean needsGender, boolean needsBirthday) {
            // preselect a date twenty years back; the oldest allowed date is 110 years back
            birthday.set(Calendar.YEAR, birthday.get(Calendar.YEAR) - 20);
            // The oldest selectable birthday is 110 years before now.
            minDate.set(Calendar.YEAR, minDate.get(Calendar.YEAR) - 110);
            this.needsGender = needsGender;
            this.needsBirthday = needsBirthday;
            genderLabels = context.getResources().getStringArray(R.array.register_act_gender_list);
            genderCodes = context.getResources().getStringArray(R.array.register_act_gender_code_list);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.register_dlg_birthday: {
                    DatePickerDialog dialog = new DatePickerDialog(view.getContext(), dateSetListener,
                            birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
                    // Sets the negative button to the app's cancel string.
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, view.getResources().getString(R.string.btn_cancel), dialog);
                    // These limits stop the picker offering dates that onDateSet would reject.
                    dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
                    dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
                    dialog.show();
                    break;
                }
                case R.id.register_dlg_gender:
                    new MaterialAlertDialogBuilder(view.getContext()).setTitle(R.string.register_act_dlg_gender_title)
                            .setItems(genderLabels, genderSelectListener).show();
                    break;
                default:
                    break;
            }
        }

        String getBirthdayTag() {
            if (birthdayView != null && birthdayView.getTag() instanceof String) {
                return birthdayView.getTag().toString();
            }
            return null;
        }

        /**
         * Detaches the click listeners and drops the button; the views keep their tags, so the
         * getters still answer.
         */
        void release() {
            if (birthdayView != null) {
                birthdayView.setOnClickListener(null);
            }
            if (genderView != null) {
                genderView.setOnClickListener(null);
            }
            positiveButton = null;
        }

        String getGenderTag() {
            if (genderView != null && genderView.getTag() instanceof String) {
                return genderView.getTag().toString();
            }
            return null;
        }

        /**
         * Hides fields that are not needed and clicks only the needed ones to this picker; confirm
         * starts disabled until the listeners see every needed value.
         */
        void bindDialog(AlertDialog dialog) {
            birthdayView = dialog.findViewById(R.id.register_dlg_birthday);
            genderView = dialog.findViewById(R.id.register_dlg_gender);
            if (birthdayView != null) {
                birthdayView.setOnClickListener(needsBirthday ? this : null);
                birthdayView.setVisibility(needsBirthday ? 0 : 8);
            }
            if (genderView != null) {
                genderView.setOnClickListener(needsGender ? this : null);
                genderView.setVisibility(needsGender ? 0 : 8);
            }
            positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setEnabled(false);
        }
    }
}
