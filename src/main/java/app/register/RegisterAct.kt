/*
 * Runs sign-in on this screen, then collects any missing profile fields. On first creation it asks
 * the presenter for the login state. It then either resumes a legacy-credential login, or retries
 * the session and forwards an existing token. The login button follows the same path through
 * checkLoginState, and onNewIntent saves a pending session returned from the login flow and passes
 * its token to the presenter. The presenter answers through the SettingsView callbacks, which hide
 * the overlay, show a toast or open the profile dialog. That dialog shares mutable fields with its
 * listeners, so initDialogState must run before bindDialog, and unbindDialog detaches them once a
 * button is pressed.
 */
package app.register

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.binding.RegisterActBinding
import app.deeplink.AppUtils
import app.deeplink.ThemeUtils
import events.EventCategory
import events.LegacyTriggerPoint
import events.Loggable
import events.Screen
import events.TriggerPointListener
import events.UserAction
import ht.spotlig.rakutenchk.R
import ht.spotlig.rakutenchk.fcm.FcmRegistrationService
import ht.spotlig.rcheck.feature.login.internal.login.presenter.LoginPresenter
import ht.spotlig.rcheck.feature.login.login.LoginAct
import ht.spotlig.rcheck.lib.base.internal.manager.AppVerificationModule
import ht.spotlig.rcheck.lib.base.internal.widget.layout.OverlayLoadingView
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.logout.SettingsView
import mvp2.MvpActivity
import app.navigation.ActivityNavigation
import app.one.auth.getError
import app.one.auth.getPendingSession
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import permission.SessionManager
import app.toast.ToastHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Abstract, so a subclass completes it; it acts as the presenter's view and implements the
 * VerificationExempt marker of AppVerificationModule.
 */
abstract class RegisterAct : MvpActivity<LoginPresenter, SettingsView, LoginPresenter.Parameters>(), SettingsView, AppVerificationModule.VerificationExempt {

  override val screen: Screen
    get() = Screen.LOGIN
  @Inject lateinit var loggable: Loggable
  @Inject lateinit var triggerable: TriggerPointListener
  @Inject lateinit var sessionManager: SessionManager
  @Inject lateinit var appUtils: AppUtils
  /**
   * Attached to the window's decor view in onCreate and null before that, so every use goes
   * through a safe call.
   */
  private var loadingView: OverlayLoadingView? = null
  private lateinit var binding: RegisterActBinding

  // A date outside the allowed range clears the birthday field.
  private val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
    calendar.set(year, monthOfYear, dayOfMonth)
    // After a pick outside the bounds, both text and tag are cleared but the confirm button keeps
    // whatever state it had.
    if (calendar.after(maxCalendar) || calendar.before(minCalendar)) {
      birthdayDlgView?.text = null
      birthdayDlgView?.tag = null
    } else {
      // The tag holds the server-format string that the positive button sends on; Locale.US keeps
      // the formatted digits independent of the device locale.
      val rawValue = SimpleDateFormat(view.resources.getString(R.string.register_act_dlg_date_template_birthday_server_param), Locale.US).format(calendar.time)
      birthdayDlgView?.text = rawValue
      birthdayDlgView?.tag = rawValue
      // Confirm turns on once a birthday is set and gender is either optional or already chosen;
      // without a gender view the button is not touched.
      genderDlgView?.let { confirmBtn?.isEnabled = !genderRequired || !TextUtils.isEmpty(it.text) }
    }
  }

  /**
   * which is the row index in the list from showGenderDialog; text comes from genderList and tag
   * from genderCodeList at the same index, so both resource arrays must match in order and length.
   */
  private val genderClickListener = DialogInterface.OnClickListener { dialog, which ->
    genderDlgView?.let {
      it.text = genderList[which]
      it.tag = genderCodeList[which]
    }
    // Mirrors the birthday check: confirm turns on once gender is chosen and birthday is optional
    // or already filled.
    birthdayDlgView?.let { v -> confirmBtn?.isEnabled = !birthdayRequired || !TextUtils.isEmpty(v.text) }
  }

  /**
   * Dialog state shared by the listeners above; initDialogState resets it per dialog and
   * bindDialog fills the view references.
   */
  private var birthdayRequired = false
  private var genderRequired = false
  private var genderCodeList: Array<String> = emptyArray()
  private var genderList: Array<String> = emptyArray()
  private var calendar: Calendar = Calendar.getInstance()
  private var maxCalendar: Calendar = Calendar.getInstance()
  private var minCalendar: Calendar = Calendar.getInstance()
  private var birthdayDlgView: TextView? = null
  private var genderDlgView: TextView? = null
  private var confirmBtn: Button? = null

  /**
   * With no session it starts the login flow toward LoginAct, whose result comes back through
   * onNewIntent; otherwise a non-null token goes to the presenter and a null one changes nothing.
   */
  private suspend fun checkLoginState() {
    if (sessionManager.session == null) {
      sessionManager.startSession(this@RegisterAct, Intent(this@RegisterAct, LoginAct::class.java))
    } else {
      sessionManager.getRaeToken()?.let { presenter.onAccessToken(it) }
    }
  }

  override fun injectDependencies() {
    ActivityNavigation.openActivity(this)
  }

  override fun onLoggedIn(alreadyRegistered: Boolean) {
    // Push registration runs on every login, while the success event and completion trigger fire
    // only for a new registration.
    FcmRegistrationService.startRegister(applicationContext)
    if (!alreadyRegistered) {
      loggable.logEvent(screen, EventCategory.API, UserAction.RECEIVE, "Success")
      triggerable.onPoint(LegacyTriggerPoint.COMPLETED_REGISTRATION)
    }
    presenter.startAuthorization(this, null)
  }

  override fun finishLogin() {
    loadingView?.visibility = View.GONE
    finish()
  }

  override fun showServerError() {
    ToastHelper.showToast(this, R.string.register_act_toast_login_server_error, Toast.LENGTH_LONG)
    loadingView?.visibility = View.GONE
    // Re-enables the button that onLogin or onCreate disabled.
    binding.loginButton.isEnabled = true
  }

  override fun onValidationError() {
    loadingView?.visibility = View.GONE
  }

  override fun onNoResults() {
    loadingView?.visibility = View.GONE
  }

  override fun onClientError() {
    loadingView?.visibility = View.GONE
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = RegisterActBinding.inflate(layoutInflater)
    setContentView(binding.root)
    loadingView = OverlayLoadingView.attachTo(this, window?.decorView as ViewGroup).apply {
      setLoadingText(R.string.register_act_login_label)
    }
    ThemeUtils.applySavedTheme(this)
    loggable.logView(screen, EventCategory.UI, UserAction.SHOW)
    // Only on first creation, so a recreated activity does not restart the login sequence.
    if (savedInstanceState == null) {
      lifecycleScope.launch {
        // While an existing login is being restored, the button is locked and the overlay shown.
        if (presenter.isLoggedIn()) {
          binding.loginButton.isEnabled = false
          loadingView?.visibility = View.VISIBLE
        }
        // A login still in progress is finished with the legacy credential; any other case retries
        // the default request and, if logged in, forwards the token.
        if (presenter.isLoggedIn() && presenter.isLoginInProgress()) {
          sessionManager.loginWithLegacyCredential(this@RegisterAct, Intent(this@RegisterAct, LoginAct::class.java))
        } else {
          sessionManager.retryWithDefaultRequest()
          if (presenter.isLoggedIn()) {
            checkLoginState()
          }
        }
      }
    }
    binding.loginButton.setOnClickListener(::onLogin)
  }

  override fun onStart() {
    super.onStart()
    // Each visible period pairs a dismiss on start with launchLogin on stop.
    presenter.dismiss()
  }

  override fun onStop() {
    super.onStop()
    presenter.launchLogin(this@RegisterAct)
  }

  override fun parseParams(intent: Intent): LoginPresenter.Parameters? {
    // Returns null when the intent carries no readable parameters.
    return appUtils.readParcelableExtra(this, intent, LoginPresenter.Parameters::class.java)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // The button is re-enabled on every new intent; an error only hides the overlay, and an intent
    // with neither error nor session leaves the overlay as it was.
    binding.loginButton.isEnabled = true
    lifecycleScope.launch {
      if (intent.getError() != null) {
        loadingView?.visibility = View.GONE
      } else {
        val session = intent.getPendingSession()
        if (session != null) {
          sessionManager.saveSession(session)
          val token = sessionManager.getRaeToken()
          if (token != null) {
            presenter.onAccessToken(token)
          }
        }
      }
    }
  }

  override fun showLoading() {
    loadingView?.visibility = View.VISIBLE
    // Hides the keyboard using the focused view's window token.
    currentFocus?.apply {
      (this@RegisterAct.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
    }
  }

  override fun showDialog(profileInput: SettingsView.ProfileInput) {
    loadingView?.visibility = View.GONE
    binding.loginButton.isEnabled = true
    if (!isFinishing) {
      // Both flags give "ProfileInput", so confirm logs "ProfileInputConfirm"; a dialog with
      // neither flag falls through to "BirthdayInput".
      val id = if (profileInput.isGenderRequired && profileInput.isBirthdayRequired) {
        "ProfileInput"
      } else if (profileInput.isGenderRequired) {
        "GenderInput"
      } else {
        "BirthdayInput"
      }
      // Runs before the dialog exists, so bindDialog reads the new flags and lists.
      initDialogState(this, profileInput.isGenderRequired, profileInput.isBirthdayRequired)
      MaterialAlertDialogBuilder(this).setTitle(R.string.register_act_dlg_missing_dlg_title).setPositiveButton(R.string.register_act_dlg_btn_register) { _: DialogInterface?, _: Int ->
        loggable.logEvent(screen, EventCategory.UI, UserAction.TAP, "${id}Confirm")
        // A field the user never picked has a null tag, so null is passed for it.
        profileInput.onProfileEntered(genderDlgView?.tag as? String, birthdayDlgView?.tag as? String)
        unbindDialog()
      }.setNegativeButton(R.string.register_act_dlg_btn_cancel) { _: DialogInterface?, _: Int ->
        loggable.logEvent(screen, EventCategory.UI, UserAction.TAP, "${id}Cancel")
        profileInput.onCancelled()
        unbindDialog()
      }.apply {
        setView(R.layout.register_profile_edit_dlg)
        val alertDialog: AlertDialog = this.create()
        // Views are bound in the show listener because the dialog's content and buttons can only
        // be looked up once it is showing.
        alertDialog.setOnShowListener {
          loggable.logEvent(screen, EventCategory.UI, UserAction.SHOW, "${id}Dialog")
          bindDialog(alertDialog)
        }
        alertDialog.show()
      }
    }
  }


  private fun onLogin(view: View) {
    lifecycleScope.launch { checkLoginState() }
    // The button is disabled and the overlay shown at once, while checkLoginState runs in the
    // coroutine.
    view.isEnabled = false
    loadingView?.visibility = View.VISIBLE
  }

  // Fresh state for each profile dialog: the picker starts 20 years back and accepts dates from 110 years back up to today.
  private fun initDialogState(context: Context, genderRequired: Boolean, birthdayRequired: Boolean) {
    calendar = Calendar.getInstance()
    maxCalendar = Calendar.getInstance()
    minCalendar = Calendar.getInstance()
    // Only the year shifts: with current year Y the picker opens at Y−20 on today's month and day,
    // the earliest allowed date is Y−110, and the latest is the moment of this call.
    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 20)
    minCalendar.set(Calendar.YEAR, minCalendar.get(Calendar.YEAR) - 110)
    this.genderRequired = genderRequired
    this.birthdayRequired = birthdayRequired
    genderList = context.resources.getStringArray(R.array.register_act_gender_list)
    genderCodeList = context.resources.getStringArray(R.array.register_act_gender_code_list)
  }

  private fun unbindDialog() {
    birthdayDlgView?.setOnClickListener(null)
    genderDlgView?.setOnClickListener(null)
    // Only the confirm reference is dropped; the field views stay referenced until the next
    // bindDialog replaces them.
    confirmBtn = null
  }

  private fun bindDialog(dialog: AlertDialog) {
    birthdayDlgView = dialog.findViewById(R.id.register_dlg_birthday)
    genderDlgView = dialog.findViewById(R.id.register_dlg_gender)
    birthdayDlgView?.let {
      // A field that is not required is hidden and gets no click listener.
      it.setOnClickListener(if (birthdayRequired) View.OnClickListener(::showBirthdayDialog) else null)
      it.visibility = if (birthdayRequired) View.VISIBLE else View.GONE
    }
    genderDlgView?.let {
      it.setOnClickListener(if (genderRequired) View.OnClickListener(::showGenderDialog) else null)
      it.visibility = if (genderRequired) View.VISIBLE else View.GONE
    }
    confirmBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE).apply {
      // Confirm starts disabled and is enabled only by the two pick listeners.
      isEnabled = false
    }
  }

  private fun showGenderDialog(view: View) {
    MaterialAlertDialogBuilder(view.context)
        .setTitle(R.string.register_act_dlg_gender_title)
        .setItems(genderList as Array<CharSequence>, genderClickListener).show()
  }

  private fun showBirthdayDialog(view: View) {
    // Opens on the calendar's current date, which after an earlier pick is that picked date.
    DatePickerDialog(view.context, dateSetListener, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]).let {
      // The picker itself is passed as the cancel button's listener.
      it.setButton(DialogInterface.BUTTON_NEGATIVE, view.resources.getString(R.string.btn_cancel), it)
      it.datePicker.maxDate = maxCalendar.timeInMillis
      it.datePicker.minDate = minCalendar.timeInMillis
      it.show()
    }
  }

}
