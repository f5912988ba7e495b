/*
 * List row shown when there are no nearby stores. It has no per-item data, and bindEmpty fills it
 * with a fixed image, title and info text.
 */
package nearby.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ht.spotlig.rakutenchk.R;

import app.nearby.stores.NearbyStoreViewType;

public class EmptyViewHolder extends NearbyViewHolder {
    ImageView imageView;
    TextView titleView;
    TextView infoView;

    public EmptyViewHolder(View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.iv_empty_image);
        titleView = itemView.findViewById(R.id.tv_empty_title);
        infoView = itemView.findViewById(R.id.tv_empty_info);
    }

    @Override
    public NearbyStoreViewType getType() {
        return NearbyStoreViewType.EMPTY;
    }

    /**
     * The strings are resolved through the image view's Context, because the holder keeps no
     * Context of its own.
     */
    public void bindEmpty() {
        Context context = imageView.getContext();
        imageView.setImageResource(R.drawable.ic_no_store);
        titleView.setText(context.getString(R.string.empty_title_nearby));
        infoView.setText(context.getString(R.string.empty_info_nearby));
    }
}
