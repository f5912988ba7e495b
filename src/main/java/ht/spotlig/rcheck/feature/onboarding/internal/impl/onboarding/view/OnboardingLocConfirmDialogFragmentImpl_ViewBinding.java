/*
 * Assigns the searching animation and confirm button of an OnboardingLocConfirmDialogFragmentImpl
 * from the dialog's source view, and releases both references in unbind, which may be called only
 * once.
 */
package ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import ht.spotlig.rakutenchk.R;

public class OnboardingLocConfirmDialogFragmentImpl_ViewBinding implements Unbinder {
  private OnboardingLocConfirmDialogFragmentImpl target;

  public OnboardingLocConfirmDialogFragmentImpl_ViewBinding(
      OnboardingLocConfirmDialogFragmentImpl target, View source) {
    this.target = target;

    target.ivSearching = Utils.c(source, R.id.iv_searching, "field 'ivSearching'", LottieAnimationView.class);
    target.btnConfirm = Utils.c(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    OnboardingLocConfirmDialogFragmentImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these resets the dialog fragment no longer holds references to the bound views.
    target.ivSearching = null;
    target.btnConfirm = null;
  }
}
