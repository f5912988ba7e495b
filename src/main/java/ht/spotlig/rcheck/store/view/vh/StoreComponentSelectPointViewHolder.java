/*
 * Fills a container with one row per partner of a select-point component, showing each partner's
 * name and image. Rows already in the container are reused by position, and only missing ones are
 * inflated. Rows beyond the new partner count are removed in a posted Runnable, which the next
 * bind cancels if it has not yet run.
 */
package ht.spotlig.rcheck.store.view.vh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.g.c.u;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.RenneVia;
import ht.spotlig.rcheck.api.model.StoreComponentSelectPoint;
import ht.spotlig.rcheck.api.model.StoreDetail;

public class StoreComponentSelectPointViewHolder
        extends ComponentViewHolder<StoreComponentSelectPoint> {

    @BindView(R.id.selectpoint_list)
    ViewGroup mSelectPointList;

    /**
     * Removal posted by the previous bind that has not run yet; null when none is pending.
     */
    private Runnable mPendingRemoval;

    public StoreComponentSelectPointViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(StoreDetail detail, StoreComponentSelectPoint component) {

        // Cancelling first keeps a stale removal from cutting rows this bind reuses. For example,
        // a pending removal from index 2 would otherwise drop rows 2 and beyond of a new 5-partner
        // list.
        if(mPendingRemoval != null) {
            mSelectPointList.removeCallbacks(mPendingRemoval);
            mPendingRemoval = null;
        }

        LayoutInflater inflater =
                LayoutInflater.from(mSelectPointList.getContext());

        int i = 0;

        for(RenneVia partner : component.getPartners()) {

            View item = mSelectPointList.getChildAt(i);

            // A null child means exactly i rows exist. The row is inflated without attaching so it
            // gets the container's layout params, and addView then appends it at index i.
            if(item == null) {
                item = inflater.inflate(
                        R.layout.store_component_selectpoint_item,
                        mSelectPointList,
                        false);
                mSelectPointList.addView(item);
            }

            TextView nameView =
                    ButterKnife.findById(item, R.id.tv_selectpoint_name);
            ImageView imageView =
                    ButterKnife.findById(item, R.id.iv_selectpoint_image);

            nameView.setText(partner.getName());

            u
                    .a(mSelectPointList.getContext())
                    .a(partner.getImageUrl())
                    .a(R.drawable.iv_loading_bg)
                    .a(imageView);

            // After the loop, i equals the number of partners shown.
            ++i;
        }

        // drop item views left over from a previous, longer list
        if(mSelectPointList.getChildCount() > i) {
            // For example, with 5 rows left from before and 3 partners now, count is 3 and the
            // Runnable removes children 3 and 4. It reads the child count when it runs, not when
            // it is posted.
            final int count = i;
            mPendingRemoval = new Runnable() {
                @Override
                public void run() {
                    mSelectPointList.removeViews(
                            count,
                            mSelectPointList.getChildCount() - count);
                }
            };
            mSelectPointList.post(mPendingRemoval);
        }
    }
}
