/*
 * Shows the outcome of a finished tutorial mission in a dialog, with a title, a description, an
 * optional image and an optional action button. The mission title and the completion model arrive
 * through the arguments bundle built by the nested factory. onCreate reads them back, preferring
 * saved state, and onSaveInstanceState writes them again under the same keys so they survive
 * recreation. The views exist only between onCreateView and onDestroyView, and onViewStateRestored
 * fills them from the stored fields. Both buttons go through onClick, which may run the
 * completion's button URL before dismissing, and dismissal may then report completion to
 * activityWatcher.
 */
package app.inject

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.mvp.base.MissionActivityBase
import app.binding.TutorialDlgCompletionBinding
import app.deeplink.loadImageUrl
import app.deeplink.UrlRouter
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.TutorialMissionCompletion
import javax.inject.Inject
import app.monitoring.MissionTriggerProcessor

class TutorialCompletionDialog : MissionActivityBase() {

    /**
     * Non-null only between onCreateView and onDestroyView, so getBinding throws if called outside
     * that window.
     */
    private var binding: TutorialDlgCompletionBinding? = null

    @Inject
    lateinit var missionTriggerProcessor: MissionTriggerProcessor

    @Inject
    lateinit var urlSchemeHandler: UrlRouter

    private var missionTitle : String? = null
    /**
     * Stays null when neither bundle carries it, and every view then keeps its layout default or
     * fallback string.
     */
    private var completion : TutorialMissionCompletion? = null

    private fun getBinding() = binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here releases the destroyed view hierarchy while the fragment
        // itself may live on.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            putString("missionTitle", missionTitle)
            putParcelable("completion", completion)
        }
    }

    /**
     * This callback follows view creation even when there is no saved state, so the views are
     * filled here on every creation and not only after a restore.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        getBinding().run {
            // Title and button label fall back to the text already set in the layout when the
            // completion omits them.
            tvTitle.text = completion?.title ?: tvTitle.text
            // Without a completion description, the string resource is formatted with the mission
            // title instead.
            tvDescription.text = completion?.description ?: getString(
                R.string.tutorial_completion_description, missionTitle
            )
            // Shown only for a non-null, non-empty URL, so a URL of "" hides the button just as
            // null does.
            btnComplete.isVisible = completion?.buttonUrl?.isNotEmpty() == true
            btnComplete.text = completion?.buttonLabel ?: btnComplete.text
            val image = completion?.image
            // A remote image wins; the bundled drawable is used only when no missions are pending,
            // and otherwise the layout's default image stays.
            if (image != null) {
                ivImage.loadImageUrl(image)
            } else if (!missionTriggerProcessor.hasPendingMissions()) {
                ivImage.setImageResource(R.drawable.img_tutorial_complete)
            }
        }
    }

    /**
     * Shared by both buttons; every click dismisses, but only the complete button runs the URL
     * action, and only when the fragment is attached and a URL exists.
     */
    fun onClick(view: View) {
        if (view.id == R.id.btn_complete) {
            context?.let { context ->
                completion?.buttonUrl?.let{ buttonUrl ->
                    val action = urlSchemeHandler.resolve(context, buttonUrl,null)
                    action.execute(context)
                }
            }
        }
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // activityWatcher is told only after the base dismissal handling has run and
        // shouldNotifyCompletion allows it.
        if (shouldNotifyCompletion()) {
            activityWatcher.onComplete()
        }
    }

    override fun getDialogTheme() = R.style.ThemeOverlay_RakutenCheck_Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (savedInstanceState ?: arguments)?.run {
            missionTitle = getString("missionTitle")
            completion = getParcelable("completion")
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        binding = TutorialDlgCompletionBinding.inflate(inflater, container, false)

        binding?.run {
            btnComplete.setOnClickListener{ onClick(it) }
            btnDismiss.setOnClickListener{ onClick(it) }
            return root
        }
        return null
    }

    class CompletionDialogFactory {

        fun newInstance(
            missionTitle: String,
            completion: TutorialMissionCompletion
        ): TutorialCompletionDialog {
            return TutorialCompletionDialog().apply {
                // These keys must match the ones read in onCreate and written in
                // onSaveInstanceState.
                arguments = bundleOf(
                    Pair("missionTitle", missionTitle),
                    Pair("completion", completion)
                )
            }
        }
    }

    companion object {

        val FACTORY = CompletionDialogFactory()
    }
}
