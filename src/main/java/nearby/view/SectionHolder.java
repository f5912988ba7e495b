/*
 * Binds a section header row in the nearby stores list: a headline and a header image taken from
 * the UI model that NearbyStoreMapper builds for the section. The top margin depends on the row's
 * position, so the first header sits flush at the top and every later one is pushed down.
 */
package nearby.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.nearby.stores.NearbyStoreViewType;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.NearbyStoreSection;

public class SectionHolder extends NearbyViewHolder {

    ConstraintLayout sectionContainer;
    View viewBackground;
    TextView headline;
    ImageView headerImage;

    public SectionHolder(View itemView) {
        super(itemView);
        sectionContainer = itemView.findViewById(R.id.nearby_store_section);
        viewBackground = itemView.findViewById(R.id.view_bg);
        headline = itemView.findViewById(R.id.section_headline);
        headerImage = itemView.findViewById(R.id.header_image);
    }

    @Override
    public NearbyStoreViewType getType() {
        return NearbyStoreViewType.SECTION;
    }

    public void bind(NearbyStoreSection section, int position) {

        // setMargins takes pixels, so later sections get an 8 px top margin. Margins change only
        // when the layout params are MarginLayoutParams, and requestLayout applies the change.
        if(position == 0) {
            if (sectionContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) sectionContainer.getLayoutParams()).setMargins(0, 0, 0, 0);
                sectionContainer.requestLayout();
            }
        }
        else {
            if (sectionContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) sectionContainer.getLayoutParams()).setMargins(0, 8, 0, 0);
                sectionContainer.requestLayout();
            }
        }

        NearbyStoreSectionUI nearbyStoreSectionUI = new NearbyStoreMapper().toDistanceItem(section);

        // When the mapper returns null, the header image and headline are left as they are.
        if(nearbyStoreSectionUI != null) {
            headerImage.setImageResource(nearbyStoreSectionUI.getImageRes());
            headline.setText(nearbyStoreSectionUI.getTitle());
        }
    }
}
