/*
 * A dialog with a Lottie view and a confirm button. c applies the no-title style and the colored
 * dialog theme, and f wires the button. A tap calls K1 and then notifies the host activity if it
 * implements OnConfirmListener. Subclasses supply onViewDetached, which runs after super.p1.
 */
package ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import butterknife.BindView

import com.airbnb.lottie.LottieAnimationView

import core.android.app.dialog.BaseDialogFragment

import ht.spotlig.rakutenchk.R
import ht.spotlig.rakutenchk.R2

/**
 * implementation of onboarding dialog.
 */
internal abstract class OnboardingLocConfirmDialogFragmentImpl : BaseDialogFragment() {

    /**
     * Implemented by the host activity to receive the confirm tap; hosts that do not implement it
     * are skipped by the safe cast.
     */
    interface OnConfirmListener {

        fun onConfirm()
    }

    @BindView(R2.id.iv_onboarding_dlg_dismiss)
    lateinit var ivSearching: LottieAnimationView
    @BindView(R2.id.btn_onboarding_dlg_confirm)
    lateinit var btnConfirm: Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.onboarding_dialog, container, false)

    override fun c(savedInstanceState: Bundle?) {
        super.c(savedInstanceState)
        b(STYLE_NO_TITLE, R.style.ThemeOverlay_RakutenCheck_Dialog_Colored)
    }

    override fun f(savedInstanceState: Bundle?) {
        super.f(savedInstanceState)

        // Sets the asset folder where the Lottie view looks for the animation's image files.
        ivSearching.setImageAssetsFolder("raw/")
        btnConfirm.setOnClickListener {
            // K1 runs before the listener is notified.
            K1()
            (activity as? OnConfirmListener)?.onConfirm()
        }
    }

    override fun p1() {
        super.p1()
        onViewDetached()
    }

    /**
     * Called at the end of [p1].
     */
    abstract fun onViewDetached()
}
