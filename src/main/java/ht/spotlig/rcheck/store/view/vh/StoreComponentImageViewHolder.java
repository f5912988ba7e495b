/*
 * Displays an image component. On each bind, the component's URL is first passed unchanged to the
 * view's parseAspectRatio. It is then resolved through AppUtils.resolveImageUrl and handed, along
 * with the view, through u's call chain.
 */
package ht.spotlig.rcheck.store.view.vh;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.g.c.u;

import ht.spotlig.lib.widget.AutoFitImageView;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.StoreComponentImage;
import ht.spotlig.rcheck.api.model.StoreDetail;
import ht.spotlig.rcheck.internal.AppUtils;

public class StoreComponentImageViewHolder
        extends ComponentViewHolder<StoreComponentImage> {

    @BindView(R.id.store_component_image)
    AutoFitImageView mImageView;

    public StoreComponentImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(StoreDetail detail, StoreComponentImage component) {
        String url = component.getImageUrl();
        mImageView.parseAspectRatio(url);
        // Only the resolved URL goes to u, while parseAspectRatio gets the URL exactly as the
        // component supplied it.
        u.a(mImageView.getContext())
                .a(AppUtils.resolveImageUrl(url))
                .a(mImageView);
    }
}
