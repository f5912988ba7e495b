/*
 * Shows an image component in the store component list. bind sets the auto-fitting view's ratio
 * from the URL string, then loads the remote URI with Picasso.
 */
package app.store.holders;

import android.view.View;

import com.valvilio.check.lib.widget.AutoFitImageView;
import com.squareup.picasso.Picasso;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.StoreComponentImage;
import ht.spotlig.rcheck.api.model.StoreDetail;

import app.deeplink.AppUtils;

public class ImageComponentHolder extends StoreComponentHolder<StoreComponentImage> {
    AutoFitImageView image;

    public ImageComponentHolder(View view) {
        super(view);
        image = view.findViewById(R.id.store_component_image);
    }

    @Override
    public void bind(StoreDetail storeDetail, StoreComponentImage component) {
        String url = component.getUrl();
        // The ratio is set from the URL string itself before the image load starts.
        image.setRatioFromString(url);
        Picasso.get().load(AppUtils.buildRemoteUri(url)).into(image);
    }
}
