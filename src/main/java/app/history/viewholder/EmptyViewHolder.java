package app.history.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.history.ItemType;

import ht.spotlig.rakutenchk.R;

public class EmptyViewHolder extends ItemViewHolder {
    TextView titleView;
    TextView infoView;
    ImageView imageView;
    @NonNull
    @Override
    public ItemType getItemType() {
        return ItemType.EMPTY;
    }

    /**
     * All three ids must exist in the inflated layout. Otherwise the fields stay null and
     * hideImageAndInfo throws.
     */
    public EmptyViewHolder(@NonNull View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.iv_empty_image);
        titleView = itemView.findViewById(R.id.tv_empty_title);
        infoView = itemView.findViewById(R.id.tv_empty_info);
    }

    /**
     * GONE also frees their layout space, leaving only the title. Nothing in this class makes them
     * visible again, so a recycled holder keeps them hidden.
     */
    public void hideImageAndInfo() {
        imageView.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
    }
}
