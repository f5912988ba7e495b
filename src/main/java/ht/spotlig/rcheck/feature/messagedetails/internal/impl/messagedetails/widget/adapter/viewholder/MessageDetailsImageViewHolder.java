/*
 * A view holder for an image component. It loads the component's image into mIvImage, and when the
 * component has a link, it makes the image a tappable link that is logged and passed to the
 * presenter.
 */
package ht.spotlig.rcheck.feature.messagedetails.internal.impl.messagedetails.widget.adapter.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import d.g.a.a.d.c.a;
import d.g.a.a.d.c.d_2;
import d.h.b.u;
import d.h.b.y;

import app.core.client.feature.message.details.ui.widget.adapter.component.ComponentType;
import app.core.client.lib.base.common.util.ArgumentUtils;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.MessageComponentImage;
import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter;

public class MessageDetailsImageViewHolder extends ComponentViewHolder {

    /**
     * Supplied through the constructor and used only to log the MessageLink tap.
     */
    private final d_2 tracker;
    ImageView mIvImage;

    public MessageDetailsImageViewHolder(final View itemView, final d_2 tracker) {
        super(itemView);
        this.tracker = tracker;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Loads the image URL built by ArgumentUtils.buildImageUrl, with loading_bg, into mIvImage,
     * then sets up or clears the click handling from the link URL.
     */
    public void bindImage(final MessageComponentImage imageModel, final MessageDetailsPresenter presenter) {
        y request = u.a(mIvImage.getContext()).a(ArgumentUtils.buildImageUrl(imageModel.getImageUrl()));
        request.a(R.drawable.loading_bg);
        request.a(mIvImage);
        final String imageUrl = imageModel.getLinkUrl();
        // A non-empty link installs the listener. An empty link removes any listener and
        // clickability, so a recycled holder does not keep the link of an earlier bind.
        if (!TextUtils.isEmpty(imageUrl)) {
            mIvImage.setOnClickListener(view -> {
                // The event logs the decoded URL, so "a%20b" is recorded as "a b", while the
                // presenter receives the raw, undecoded URL.
                tracker.a(d.g.a.a.d.c.b.UI, a.TAP, "MessageLink", Uri.decode(imageUrl), false);
                if (presenter != null) {
                    presenter.onLinkClicked(imageUrl);
                }
            });
        } else {
            mIvImage.setOnClickListener(null);
            mIvImage.setClickable(false);
        }
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.TYPE_IMAGE;
    }
}
