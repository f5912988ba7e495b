/*
 * Renders the partners of a select-point component as rows inside a container, one row per partner
 * with a name and an image. Existing rows are reused by position, and new rows are inflated only
 * when there are more partners than rows. Rows left over from an earlier, longer list are removed
 * at the end, so repeated binds leave exactly one row per partner.
 */
package ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import d.h.b.u;
import d.h.b.y;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.RenneVia;
import ht.spotlig.rcheck.api.model.StoreComponentSelectPoint;
import ht.spotlig.rcheck.api.model.StoreDetail;

public class StoreComponentSelectPointViewHolder
    extends StoreComponentViewHolder<StoreComponentSelectPoint> {

  ViewGroup mSelectPointList;

  public StoreComponentSelectPointViewHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
  }

  @Override
  public void bind(StoreDetail storeDetail, StoreComponentSelectPoint model) {
    LayoutInflater inflater = LayoutInflater.from(mSelectPointList.getContext());
    // Counts the partners handled so far; after the loop it equals the number of rows in use.
    int curPos = 0;
    for (RenneVia partner : model.getPartners()) {
      View itemView = mSelectPointList.getChildAt(curPos);
      // The row is inflated without attaching it to the container and then added explicitly, so it
      // lands at the end, at index curPos.
      if (itemView == null) {
        itemView = inflater.inflate(
            R.layout.store_component_selectpoint_item, mSelectPointList, false);
        mSelectPointList.addView(itemView);
      }
      // Each row layout must contain both of these ids.
      TextView nameView = (TextView) itemView.findViewById(R.id.tv_selectpoint_name);
      ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_selectpoint_image);

      nameView.setText(partner.getName());
      y request = u.a(mSelectPointList.getContext()).a(partner.getImageUrl());
      request.a(R.drawable.loading_bg);
      request.a(imageView);
      curPos++;
    }
    // Extra rows are removed before this bind returns. With 5 rows and 3
    // partners it removes rows 3 and 4.
    if (mSelectPointList.getChildCount() > curPos) {
      int removeFrom = curPos;
      mSelectPointList.removeViews(removeFrom, mSelectPointList.getChildCount() - removeFrom);
    }
  }
}
