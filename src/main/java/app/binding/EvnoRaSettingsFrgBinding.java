/*
 * Exposes the views of dual_checkin_settings_frg: a LinearLayout root holding a connect button, an
 * image, a requirements ListView and two text views. inflate builds the tree and delegates to
 * bind, which resolves five children by id in a fixed order and throws on the first one absent,
 * naming its resource. The binding only holds references; it sets no adapter and no listeners.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ht.spotlig.rakutenchk.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class EvnoRaSettingsFrgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEvnoRaConnect;

  @NonNull
  public final ImageView ivEvnoRa;

  @NonNull
  public final ListView lvEvnoRaRequirements;

  @NonNull
  public final TextView tvEvnoRaText;

  @NonNull
  public final TextView tvEvnoRaTitle;

  private EvnoRaSettingsFrgBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnEvnoRaConnect, @NonNull ImageView ivEvnoRa,
      @NonNull ListView lvEvnoRaRequirements, @NonNull TextView tvEvnoRaText,
      @NonNull TextView tvEvnoRaTitle) {
    this.rootView = rootView;
    this.btnEvnoRaConnect = btnEvnoRaConnect;
    this.ivEvnoRa = ivEvnoRa;
    this.lvEvnoRaRequirements = lvEvnoRaRequirements;
    this.tvEvnoRaText = tvEvnoRaText;
    this.tvEvnoRaTitle = tvEvnoRaTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true calls parent.addView, so parent must then be non-null; otherwise parent
   * only supplies layout parameters to the inflater.
   */
  @NonNull
  public static EvnoRaSettingsFrgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dual_checkin_settings_frg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvnoRaSettingsFrgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Search order is connect button, image, list, text, title. If both the image and the title
    // are missing, only the image id is reported.
    missingId: {
      id = R.id.btn_dual_checkin_connect;
      Button btnEvnoRaConnect = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnEvnoRaConnect == null) {
        break missingId;
      }

      id = R.id.iv_dual_checkin;
      ImageView ivEvnoRa = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEvnoRa == null) {
        break missingId;
      }

      id = R.id.lv_dual_checkin_requirements;
      ListView lvEvnoRaRequirements = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (lvEvnoRaRequirements == null) {
        break missingId;
      }

      id = R.id.tv_dual_checkin_text;
      TextView tvEvnoRaText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEvnoRaText == null) {
        break missingId;
      }

      id = R.id.tv_dual_checkin_title;
      TextView tvEvnoRaTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEvnoRaTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null. The root cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new EvnoRaSettingsFrgBinding((LinearLayout) rootView, btnEvnoRaConnect,
          ivEvnoRa, lvEvnoRaRequirements, tvEvnoRaText, tvEvnoRaTitle);
    }
    // getResourceName yields the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
