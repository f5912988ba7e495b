/*
 * Binds dual_checkin_tos_act, a LinearLayout root with one Button and one TextView. Both inflate
 * overloads lead to bind, which requires both children and otherwise throws a NullPointerException
 * naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ht.spotlig.rakutenchk.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class EvnoRaTosActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnIvdnAcceptTos;

  @NonNull
  public final TextView tvIvdnTosLink;

  private EvnoRaTosActBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnIvdnAcceptTos, @NonNull TextView tvIvdnTosLink) {
    this.rootView = rootView;
    this.btnIvdnAcceptTos = btnIvdnAcceptTos;
    this.tvIvdnTosLink = tvIvdnTosLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent: delegates with null and false, so nothing is attached and inflation
   * gets no parent layout parameters.
   */
  @NonNull
  public static EvnoRaTosActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the view is added via parent.addView, which needs parent to be
   * non-null.
   */
  @NonNull
  public static EvnoRaTosActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dual_checkin_tos_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvnoRaTosActBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The button is searched before the link text, so if both are absent the error names
    // btn_ivdn_accept_tos.
    missingId: {
      id = R.id.btn_ivdn_accept_tos;
      Button btnIvdnAcceptTos = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnIvdnAcceptTos == null) {
        break missingId;
      }

      id = R.id.tv_ivdn_tos_link;
      TextView tvIvdnTosLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvIvdnTosLink == null) {
        break missingId;
      }

      return new EvnoRaTosActBinding((LinearLayout) rootView, btnIvdnAcceptTos, tvIvdnTosLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
