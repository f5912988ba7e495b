/*
 * Binds the fragment's loading overlay and location button from the source view and sends clicks
 * on that button to onMyLocationButtonClicked; a() undoes all of it.
 */
package ht.spotlig.rcheck.feature.map.map;

import android.view.View;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.base.internal.widget.layout.OverlayLoadingView;

public class MapFragment_ViewBinding implements Unbinder {

	private MapFragment target;
	private View myLocationView;

	public MapFragment_ViewBinding(final MapFragment target, View source) {
		this.target = target;

		target.mSearching = c_2.c(source, R.id.searching, "field 'mSearching'", OverlayLoadingView.class);

		View viewById = c_2.a(source, R.id.mylocation_btn, "field 'mBtnMyLocation' and method 'onMyLocationButtonClicked'");
		target.mBtnMyLocation = c_2.a(viewById, R.id.mylocation_btn, "field 'mBtnMyLocation'", FloatingActionButton.class);
		// The button view is kept so that a() can remove the click listener set here.
		myLocationView = viewById;
		viewById.setOnClickListener(new b() {

			public void a(View clickedView) {
				target.onMyLocationButtonClicked();
			}

		});
	}

	public void a() {
		MapFragment target = this.target;
		// A second call throws, because the first one nulls target.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSearching = null;
		target.mBtnMyLocation = null;

		// Removing the listener drops the anonymous class's reference to the fragment.
		myLocationView.setOnClickListener(null);
		myLocationView = null;
	}

}
