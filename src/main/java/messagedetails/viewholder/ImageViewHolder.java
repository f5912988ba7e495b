/*
 * Row showing an image component. bind loads the image URL with Picasso, showing a placeholder
 * until it arrives, and wires a click on the image to the component's link. A click logs a tap
 * event with the decoded link through the injected Loggable, then hands the raw link to the
 * presenter's followLink.
 */
package messagedetails.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import app.deeplink.AppUtils;
import app.messagedetails.ui.ListItemType;

import events.EventCategory;
import events.Loggable;
import events.UserAction;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.MessageComponentImage;
import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter;

public class ImageViewHolder extends MessageViewHolder {

    private final Loggable analytics;
    ImageView imageView;

    public ImageViewHolder(final View itemView, final Loggable analytics) {
        super(itemView);
        this.analytics = analytics;
        imageView = itemView.findViewById(R.id.iv_image);
    }

    @Override
    public ListItemType getMessageType() {
        return ListItemType.TYPE_IMAGE;
    }

    public void bind(final MessageComponentImage imageComponent, final MessageDetailsPresenter presenter) {
        // buildRemoteUri produces the Uri that Picasso loads. into() ties the request to this
        // ImageView, so rebinding a recycled row replaces the earlier load.
        Picasso.get()
                .load(AppUtils.buildRemoteUri(imageComponent.getUrl()))
                .placeholder(R.drawable.loading_bg)
                .into(imageView);

        final String link = imageComponent.getLink();
        // Only a non-empty link gets a click listener; otherwise a recycled row's listener is removed.
        if (!TextUtils.isEmpty(link)) {
            imageView.setOnClickListener(v -> onLinkClicked(link, presenter, v));
        } else {
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
        }
    }

    private void onLinkClicked(final String link, final MessageDetailsPresenter presenter, final View v) {
        // The analytics label uses the decoded link while followLink gets it still encoded. The
        // event is logged even when the presenter is null.
        this.analytics.logEvent(EventCategory.UI, UserAction.TAP, "MessageLink", Uri.decode(link), false);
        if (presenter != null) {
            presenter.followLink(link);
        }
    }
}
