/*
 * A card view that carries the TouchTargetParent marker, so a NestedHorizontalRecyclerView inside
 * it disables it while dragging and forwards touches to it.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.places.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.card.MaterialCardView;

public class TouchTargetCardView extends MaterialCardView implements NestedHorizontalRecyclerView.TouchTargetParent {

	public TouchTargetCardView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}
