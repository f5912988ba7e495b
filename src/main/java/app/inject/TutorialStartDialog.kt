/*
 * Offers to start the tutorial, with buttons to start, dismiss, or open an about-missions web
 * page, and a checkbox to stop offering. The tab id, tutorial id and mission ids arrive through
 * the factory's arguments; onCreate restores them, preferring saved state, and onSaveInstanceState
 * writes them back under the same keys. Starting either reopens the tutorial's messages when a
 * tutorial has already been started, or begins a new session through missionTriggerProcessor. On
 * every dismissal the checkbox is read, and if it is ticked the tutorial id and the never-ask flag
 * are stored in preferences.
 */
package app.inject

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.mvp.base.MissionActivityBase
import app.binding.TutorialDlgStartBinding
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.app.internal.main.presenter.MainScreenPresenter
import ht.spotlig.rcheck.app.tutorial.TutorialStartMission
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessagesPresenter
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule
import ht.spotlig.rcheck.lib.web.web.WebWindow
import javax.inject.Inject
import app.monitoring.MissionTriggerProcessor
import navigation.NavTab
import util.minLongValue

class TutorialStartDialog : MissionActivityBase() {

    private var binding: TutorialDlgStartBinding? = null

    @Inject
    lateinit var rPrefsModule: RPrefsModule

    @Inject
    lateinit var missionTriggerProcessor: MissionTriggerProcessor

    /**
     * Long.minLongValue marks an unset id; the start branch of onClick checks both ids against
     * it.
     */
    private var tabId : Long = Long.minLongValue
    private var tutorialId : Long = Long.minLongValue
    /**
     * Assigned in onCreate; it becomes an empty array when the bundle lacks the key.
     */
    private lateinit var missionIds : LongArray

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private fun getBinding() = binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            putLong("tab", tabId)
            putLong("tutorial", tutorialId)
            putLongArray("missions", missionIds)
        }
    }

    /**
     * Shared by all three buttons; start and dismiss close the dialog, while more info opens the
     * web page and leaves the dialog open.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.btn_more_info -> WebWindow.launchFromIntent(context, WebWindow.createAboutMissionIntent(context), null)
            R.id.btn_start -> {
                // Both ids must have been provided; otherwise start does nothing except dismiss.
                if (tabId != Long.minLongValue && tutorialId != Long.minLongValue) {
                    if (rPrefsModule.isStartedTutorial()) {
                        //open the tutorial messages instead of starting a new session
                        rPrefsModule.setTutorialId(tutorialId)
                        context?.let { context ->
                            val params = MainScreenPresenter.Parameters(
                                NavTab.MESSAGES,
                                MessagesPresenter.Parameters(tabId,
                                    tutorialId,false)
                            )
                            // The parameters ask the main screen to open the messages tab for this
                            // tab and tutorial pair.
                            val intent = intentFactory.registeredIntent(R.string.scheme_open_main, context,params)
                            ContextCompat.startActivity(context, intent, null)
                        }
                    }
                    else {
                        // The view's own context supplies the resources, so this branch does not
                        // depend on the fragment still being attached.
                        val mission = TutorialStartMission.create(v.context.resources, tabId, tutorialId, missionIds)
                        missionTriggerProcessor.startSession(mission, null)
                    }
                }
                // The dialog is dismissed in every start case, whether a session began, messages
                // opened, or the ids were unset.
                dismiss()
            }
            R.id.btn_dismiss -> dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The checkbox is read only here, so its state is saved just on dismissal; ticking it has
        // no effect until then.
        if (getBinding().cbNeverShow.isChecked) {
            rPrefsModule.setTutorialId(tutorialId)
            rPrefsModule.setTutorialStartDlgNeverAskAgain(true)
        }
        // Preferences are written before the base dismissal handling runs.
        super.onDismiss(dialog)
    }

    override fun getDialogTheme() = R.style.ThemeOverlay_RakutenCheck_Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (savedInstanceState ?: arguments)?.run {
            // A missing key keeps the unset marker, which later disables the start action.
            tabId = getLong("tab", Long.minLongValue)
            tutorialId = getLong("tutorial", Long.minLongValue)
            missionIds = getLongArray("missions") ?: longArrayOf()
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        // Inflated without attaching to the container, since the dialog's window hosts the root
        // view.
        binding = TutorialDlgStartBinding.inflate(inflater, container, false)

        getBinding().run {
            btnStart.setOnClickListener{ onClick(it) }
            btnDismiss.setOnClickListener{ onClick(it) }
            btnMoreInfo.setOnClickListener{ onClick(it) }
            return root
        }
    }

    class StartDialogFactory {

        fun create(tabId: Long, tutorialId: Long, missionIds: LongArray) : TutorialStartDialog {
            return TutorialStartDialog().apply {
                // These keys must match those read in onCreate and written in onSaveInstanceState.
                arguments = bundleOf(Pair("tab", tabId), Pair("tutorial", tutorialId), Pair("missions", missionIds))
            }
        }
    }

    companion object {
        val FACTORY =
            StartDialogFactory()
    }
}
