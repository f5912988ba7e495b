/*
 * View holder for an image component. bind passes the URL from AppUtils.toImageUrl, with
 * iv_loading_bg, through the u chain into mIvImage. Only when the component has a link does the
 * image become tappable: a tap logs a MessageLink event and hands the link to presenter.showTitle.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.details.vh;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.g.c.u;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.MessageComponentImage;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.impl.ui.message.details.MessageDetailsViewType;
import ht.spotlig.rcheck.internal.mvp.presenter.OngoingMessageDetailsPresenter;
import ht.spotlig.rcheck.monitoring.Analytics;

public class MessageDetailsImageViewHolder extends MessageDetailsBaseViewHolder {

  @BindView(R.id.iv_image) ImageView mIvImage;

  public void bind(
      final MessageComponentImage imageComponent, final OngoingMessageDetailsPresenter presenter) {
    u.a(mIvImage.getContext())
        .a(AppUtils.toImageUrl(imageComponent.getImageUrl()))
        .a(R.drawable.iv_loading_bg)
        .a(mIvImage);
    // Open the link on tap when one is set
    final String link = imageComponent.getLink();
    // Holders are reused, so the else branch must clear the listener and clickability left over
    // from an earlier linked image.
    if (!TextUtils.isEmpty(link)) {
      mIvImage.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The analytics label uses the URI-decoded link, while the presenter receives the
              // raw link.
              Analytics.logEvent(
                  Analytics.EventCategory.UI,
                  Analytics.Action.TAP,
                  "MessageLink",
                  Uri.decode(link),
                  false);
              if (presenter != null) {
                presenter.showTitle(link);
              }
            }
          });
    } else {
      mIvImage.setOnClickListener(null);
      mIvImage.setClickable(false);
    }
  }

  public MessageDetailsImageViewHolder(View itemView) {
    super(itemView);

    ButterKnife.bind(this, itemView);
  }

  @Override
  public MessageDetailsViewType getViewType() {
    return MessageDetailsViewType.TYPE_IMAGE;
  }
}
