/*
 * Drives a login screen. The activity reads launch parameters from its intent, builds a login
 * presenter from them, prefills and filters the input fields, and forwards taps and keyboard
 * actions to that presenter. The presenter answers through the contract methods here, which show
 * field errors, a loading overlay, a terms dialog, a server error toast, or a dialog asking for a
 * missing birthday and gender. The state of that last dialog lives in a nested helper. The helper
 * is bound when the dialog shows and unbound when either dialog button is pressed.
 */
package ht.spotlig.rcheck.internal.impl.ui.login;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rakutenchk.fcm.FcmRegistrationService;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.base.BaseActivity;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.mvp.contract.LoginContract;
import ht.spotlig.rcheck.internal.mvp.presenter.LoginPresenter;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.widget.OverlayLoadingView;
import ht.spotlig.rcheck.widget.Toaster;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Locale;

/**
 * Supplies the presenter hooks of its base activity and implements the login view contract. User
 * actions reach the presenter by casting getPresenter() to LoginPresenter.
 */
public abstract class LoginActImpl extends BaseActivity implements ComponentProvider, LoginContract {

    /**
     * Handles the birthday and gender inputs of the missing-profile dialog.
     */
    private static final class BirthdayGenderDialogHelper implements View.OnClickListener {

        /**
         * Holds the date the picker opens on. onDateSet overwrites it, so reopening the picker
         * starts from the last choice, even a rejected one.
         */
        private final Calendar selectedDate = Calendar.getInstance();

        /**
         * The upper bound for the birthday is the moment the helper was created, so dates after it
         * are rejected.
         */
        private final Calendar maxDate = Calendar.getInstance();

        /**
         * The lower bound is moved back 110 years in the constructor.
         */
        private final Calendar minDate = Calendar.getInstance();

        BirthdayGenderDialogHelper(Context context, boolean genderVisible, boolean birthdayVisible) {
            // Preselect a date 20 years back; dates older than 110 years are not allowed.
            selectedDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR) - 20);
            // With the current year N, the picker opens in year N-20 and accepts dates from year
            // N-110 up to the creation time. maxDate is never shifted.
            minDate.set(Calendar.YEAR, minDate.get(Calendar.YEAR) - 110);
            this.genderVisible = genderVisible;
            this.birthdayVisible = birthdayVisible;
            // genderNames and genderCodes are used as parallel arrays. The index picked in the
            // gender list selects both the label shown and the code stored.
            this.genderNames = context.getResources().getStringArray(R.array.register_act_gender_list);
            this.genderCodes = context.getResources().getStringArray(R.array.register_act_gender_code_list);
        }

        @Override
        public void onClick(View v) {
            // bindDialog registers this helper only on the two dialog fields, and only when they
            // are visible.
            switch (v.getId()) {
                case R.id.register_dlg_birthday: {
                    DatePickerDialog dlg = new DatePickerDialog(v.getContext(), dateSetListener, selectedDate.get(Calendar.YEAR),
                            selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
                    dlg.setTitle(R.string.register_act_dlg_birthday_title);
                    // The picker dialog is its own negative-button listener, so Cancel closes it
                    // without calling dateSetListener.
                    dlg.setButton(DialogInterface.BUTTON_NEGATIVE, v.getResources().getString(R.string.btn_cancel),
                            dlg);
                    // The same bounds are checked again in onDateSet against the same calendars.
                    dlg.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
                    dlg.getDatePicker().setMinDate(minDate.getTimeInMillis());
                    dlg.show();
                    break;
                }
                case R.id.register_dlg_gender: {
                    new AlertDialog.Builder(v.getContext()).setTitle(R.string.register_act_dlg_gender_title)
                            .setItems(genderNames, genderClickListener)
                            .show();
                    break;
                }
            }
        }

        String getGenderCode() {
            // The tag carries the value to submit, not the visible text. The result is null when
            // the view is missing or no valid choice was made.
            return (genderView != null && genderView.getTag() instanceof String) ? genderView.getTag().toString() : null;
        }

        String getBirthday() {
            // Returns the date formatted with the server-parameter template. It is null if no date
            // was picked or the last one was out of range.
            return (birthdayView != null && birthdayView.getTag() instanceof String) ? birthdayView.getTag().toString() : null;
        }

        /**
         * Looks up the inflated layout and the positive button from the dialog, so it runs from
         * onShow. Hidden fields get no click listener.
         */
        void bindDialog(AlertDialog dialog) {
            birthdayView = ButterKnife.findById(dialog, R.id.register_dlg_birthday);
            genderView = ButterKnife.findById(dialog, R.id.register_dlg_gender);
            if (birthdayView != null) {
                birthdayView.setOnClickListener(birthdayVisible ? this : null);
                birthdayView.setVisibility(birthdayVisible ? View.VISIBLE : View.GONE);
            }
            if (genderView != null) {
                genderView.setOnClickListener(genderVisible ? this : null);
                genderView.setVisibility(genderVisible ? View.VISIBLE : View.GONE);
            }
            positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // The button stays disabled until the listeners below find every visible field filled.
            positiveButton.setEnabled(false);
        }

        /**
         * Called from both dialog buttons. With positiveButton null, the listeners below skip
         * enabling it.
         */
        void unbindDialog() {
            if (birthdayView != null) {
                birthdayView.setOnClickListener(null);
            }
            if (genderView != null) {
                genderView.setOnClickListener(null);
            }
            positiveButton = null;
        }

        private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                selectedDate.set(year, month, dayOfMonth);
                // A date outside minDate..maxDate clears the field text and tag, so getBirthday
                // returns null. selectedDate keeps the rejected value.
                if (!(selectedDate.after(maxDate) || selectedDate.before(minDate))) {
                    // Locale.US fixes the formatting symbols whatever the device locale is.
                    final String date = new SimpleDateFormat(view.getResources().getString(R.string.register_act_dlg_date_template_birthday_server_param), Locale.US)
                            .format(selectedDate.getTime());
                    if (birthdayView != null) {
                        birthdayView.setText(date);
                        birthdayView.setTag(date);
                    }
                    if (positiveButton != null && genderView != null) {
                        // Example: with both fields required and no gender chosen yet, this yields
                        // false. After a gender is also picked, either listener yields true.
                        positiveButton.setEnabled(!genderVisible || !TextUtils.isEmpty(genderView.getText()));
                    }
                } else {
                    if (birthdayView != null) {
                        birthdayView.setText(null);
                        birthdayView.setTag(null);
                    }
                }
            }
        };

        private final DialogInterface.OnClickListener genderClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (genderView != null) {
                    // which is the index into genderNames, so genderCodes needs at least as many
                    // entries.
                    genderView.setText(genderNames[which]);
                    genderView.setTag(genderCodes[which]);
                }
                if (positiveButton != null && birthdayView != null) {
                    // If the birthday is not required, any gender choice enables the button at
                    // once.
                    positiveButton.setEnabled(!birthdayVisible || !TextUtils.isEmpty(birthdayView.getText()));
                }
            }
        };

        private final boolean genderVisible;

        private final boolean birthdayVisible;

        private final String[] genderNames;

        private final String[] genderCodes;

        private TextView genderView = null;

        private TextView birthdayView = null;

        private Button positiveButton = null;
    }

    /**
     * Set in createLoginPresenter and read by setupViews for prefilling. It stays null if no
     * parameters were supplied.
     */
    private LoginPresenter.Parameters parameters;

    @Override
    protected Presenter createPresenter(Parcelable parcelable) {
        return createLoginPresenter((LoginPresenter.Parameters) parcelable);
    }

    @Override
    protected Parcelable readParameters(Intent intent) {
        return extractParameters(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_act);
        setupViews();
        Analytics.track(Analytics.Screen.LOGIN, Analytics.EventCategory.UI, Analytics.Action.SHOW);
    }

    protected LoginPresenter createLoginPresenter(LoginPresenter.Parameters parameters) {
        // Without parameters no presenter is built and the field stays unset, so setupViews skips
        // all prefill and visibility changes.
        if (parameters == null) {
            return null;
        }
        this.parameters = parameters;
        return getComponent().loginPresenterFactory().create(parameters);
    }

    protected LoginPresenter.Parameters extractParameters(Intent intent) {
        return (LoginPresenter.Parameters) AppUtils.getParcelable(this, intent, LoginPresenter.Parameters.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((LoginPresenter) getPresenter()).login();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((LoginPresenter) getPresenter()).onViewStopped(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.support, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.support_action_item: {
                Analytics.track(Analytics.Screen.LOGIN, Analytics.EventCategory.UI, Analytics.Action.TAP, "Contact");
                ((LoginPresenter) getPresenter()).showRegister(this);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public void showAgreements(final TermsCallback callback) {
        // While finishing, no dialog is shown and the callback is never invoked.
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setTitle(R.string.register_act_dlg_accept_tos_title)
                    .setMessage(R.string.register_act_dlg_accept_tos_message)
                    .setNegativeButton(R.string.register_act_dlg_btn_decline, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Decline dismisses explicitly, while accept relies on the default
                            // dismissal of an AlertDialog button.
                            dialog.dismiss();
                            callback.decline();
                        }
                    })
                    .setPositiveButton(R.string.register_act_dlg_btn_accept, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.accept();
                        }
                    })
                    .show();
            Analytics.track(Analytics.Screen.LOGIN, Analytics.EventCategory.UI, Analytics.Action.SHOW, "AgreementsDialog");
        }
    }

    @Override
    public void showFieldErrors(Collection<Field> fields) {
        // Each listed field gets its message on the matching EditText. Fields not listed keep
        // whatever error they already had.
        for (Field field : fields) {
            switch (field) {
                case LOGIN_ID: {
                    mTvEmail.setError(getString(R.string.register_act_err_email_blank));
                    break;
                }
                case PASSWORD: {
                    mTvPassword.setError(getString(R.string.register_act_err_password_blank));
                    break;
                }
            }
        }
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        // The soft keyboard is hidden from the focused view. With nothing focused, there is
        // nothing to hide.
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void dismissLoading() {
        // Same effect as hideLoading: both only remove the overlay.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void closeScreen() {
        loadingView.setVisibility(View.GONE);
        // The overlay is hidden before finishing the activity.
        finish();
    }

    @Override
    public void showServerError() {
        Toaster.show(this, R.string.register_act_toast_login_server_error, Toast.LENGTH_LONG);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showMissingInfo(final MissingInfoCallback callback) {
        // The overlay is removed even when the activity is finishing and no dialog follows.
        loadingView.setVisibility(View.GONE);
        if (!isFinishing()) {
            final String screen;
            // Chooses the analytics label prefix. Both fields required gives "ProfileInput", and
            // only gender gives "GenderInput". Any other case, including neither required, gives
            // "BirthdayInput".
            if (callback.isGenderRequired() && callback.isBirthdayRequired()) {
                screen = "ProfileInput";
            } else if (callback.isGenderRequired()) {
                screen = "GenderInput";
            } else {
                screen = "BirthdayInput";
            }
            // One helper is shared by both button listeners and the show listener below.
            final BirthdayGenderDialogHelper helper = new BirthdayGenderDialogHelper(this, callback.isGenderRequired(),
                    callback.isBirthdayRequired());
            final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.register_act_dlg_missing_dlg_title)
                    .setPositiveButton(R.string.register_act_dlg_btn_register, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Analytics.track(Analytics.Screen.LOGIN, Analytics.EventCategory.UI,
                                    Analytics.Action.TAP, screen + "Confirm");
                            // A hidden field yields null. For example, with only the birthday
                            // required, the gender code submitted is null.
                            callback.submit(helper.getGenderCode(), helper.getBirthday());
                            helper.unbindDialog();
                        }
                    })
                    .setNegativeButton(R.string.register_act_dlg_btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Analytics.track(Analytics.Screen.LOGIN, Analytics.EventCategory.UI,
                                    Analytics.Action.TAP, screen + "Cancel");
                            callback.cancel();
                            helper.unbindDialog();
                        }
                    }).setView(R.layout.register_profile_edit_dlg).create();
            // Binding waits for onShow so that the custom view and the positive button can be
            // fetched from the shown dialog.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Analytics.track(Analytics.Screen.LOGIN, Analytics.EventCategory.UI,
                            Analytics.Action.SHOW, screen + "Dialog");
                    helper.bindDialog(dialog);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onLoginSuccess(boolean firstLogin) {
        // Push registration runs on every successful login, whatever the value of firstLogin.
        FcmRegistrationService.register(getApplicationContext());
        // The success events are tracked only when firstLogin is false.
        if (!firstLogin) {
            Analytics.track(Analytics.Screen.LOGIN, Analytics.EventCategory.API, Analytics.Action.RECEIVE, "Success");
            Analytics.track(Analytics.Event.COMPLETED_REGISTRATION);
        }
        ((LoginPresenter) getPresenter()).restoreState(this, null);
    }

    @BindView(R.id.login_frame)
    ViewGroup mLoginFrame;

    @BindView(R.id.tv_email)
    EditText mTvEmail;

    @BindView(R.id.tv_password)
    EditText mTvPassword;

    @BindView(R.id.tv_invitation_code)
    TextView mTvInvitationCode;

    @BindView(R.id.btn_login)
    Button mBtnLogin;

    private OverlayLoadingView loadingView;

    private void setupViews() {
        ButterKnife.bind(this);
        // Attaching to the decor view lets the overlay cover the whole window.
        loadingView = OverlayLoadingView.attachTo(this, (ViewGroup) getWindow().getDecorView());
        loadingView.setLoadingText(R.string.register_act_login_label);
        mTvEmail.setFilters(new InputFilter[]{
                new LoginFilter.UsernameFilterGeneric() {

                    // Any printable ASCII character is accepted as well.
                    @Override
                    public boolean isAllowed(char c) {
                        // LoginFilter drops any typed or pasted character for which this returns
                        // false.
                        return super.isAllowed(c) || (c >= 32 && c < 127);
                    }
                }
        });
        if (parameters != null) {
            // Fields are prefilled only when the parameters carry non-empty values.
            if (!TextUtils.isEmpty(parameters.c())) {
                mTvEmail.setText(parameters.c());
            }
            // When parameters.b() is false, the invitation-code field and both registration links
            // are hidden. attemptLogin still reads the hidden field's text.
            if (!parameters.b()) {
                mTvInvitationCode.setVisibility(View.GONE);
                ButterKnife.findById(this, R.id.tv_register).setVisibility(View.GONE);
                ButterKnife.findById(this, R.id.tv_register_terms_privacy).setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(parameters.d())) {
                    mTvInvitationCode.setText(parameters.d());
                }
                // The filter upper-cases later edits only. Text set above before the filter was
                // installed keeps its case.
                mTvInvitationCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            }
        }
    }

    @OnTextChanged
    public void afterTextChanged(Editable editable) {
        // Both the email and password watchers call this, so the button is enabled only while both
        // fields hold text. The invitation code does not count.
        mBtnLogin.setEnabled(!TextUtils.isEmpty(mTvEmail.getText()) && !TextUtils.isEmpty(mTvPassword.getText()));
    }

    @OnEditorAction
    boolean onLastFieldInput(int actionId) {
        // Bound to the password and invitation-code fields. Done submits only when the button is
        // enabled. Otherwise false leaves the action to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && mBtnLogin.isEnabled()) {
            attemptLogin();
            return true;
        }
        return false;
    }

    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                attemptLogin();
                break;
            case R.id.tv_forgot_password:
                Analytics.track(Analytics.Screen.LOGIN, Analytics.EventCategory.UI, Analytics.Action.TAP, "ForgotIPass");
                ((LoginPresenter) getPresenter()).openInvitation(this);
                break;
            case R.id.tv_register:
                Analytics.track(Analytics.Screen.LOGIN, Analytics.EventCategory.UI, Analytics.Action.TAP, "JoinR");
                ((LoginPresenter) getPresenter()).showTerms(this);
                break;
            case R.id.tv_register_terms_privacy:
                Analytics.track(Analytics.Screen.LOGIN, Analytics.EventCategory.UI, Analytics.Action.TAP, "Terms");
                ((LoginPresenter) getPresenter()).showForgotPassword(this);
                break;
        }
    }

    private void attemptLogin() {
        // Sends the raw text of all three fields, including the invitation code even when its
        // field is hidden.
        Analytics.track(Analytics.Screen.LOGIN, Analytics.EventCategory.UI, Analytics.Action.TAP, "Login");
        ((LoginPresenter) getPresenter()).submitCredentials(mTvEmail.getText().toString(), mTvPassword.getText().toString(), mTvInvitationCode.getText().toString());
    }

}
