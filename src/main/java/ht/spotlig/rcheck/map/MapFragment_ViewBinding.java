/*
 * Binds views of a MapFragment layout into the fragment's fields and routes their clicks and
 * editor actions to fragment methods; unbind undoes all of it. The constructor must run against
 * the inflated root view before the fragment uses those fields. Unbind nulls the fields and
 * detaches the listeners, and it may be called only once per binding.
 */
package ht.spotlig.rcheck.map;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.widget.OverlayLoadingView;

public class MapFragment_ViewBinding implements Unbinder {
    private MapFragment target;

    /**
     * Kept only so that unbind can detach the listeners attached to the search field and the
     * location button.
     */
    private View searchView;

    private View myLocationView;

    public MapFragment_ViewBinding(final MapFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; its message names the field
        // and method that needed it.
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'mEmbeddedSearchView' and method 'onSearchAreaClick'");
        target.mEmbeddedSearchView = Utils.c(view, R.id.tv_search, "field 'mEmbeddedSearchView'", EditText.class);
        searchView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a burst of taps does not
        // trigger onSearchAreaClick several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchAreaClick();
            }
        });
        ((TextView)view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The returned value tells the EditText whether the action was consumed, so
                // onStartSearch decides whether default IME handling still runs.
                return target.onStartSearch(textView, actionId, event);
            }
        });
        target.mSearching = Utils.b(source, R.id.searching, "field 'mSearching'", OverlayLoadingView.class);
        target.mSearchCardView = Utils.b(source, R.id.search_frame, "field 'mSearchCardView'", CardView.class);
        view = Utils.findRequiredView(source, R.id.mylocation_btn, "field 'mBtnMyLocation' and method 'onMyLocationButtonClicked'");
        target.mBtnMyLocation = Utils.c(view, R.id.mylocation_btn, "field 'mBtnMyLocation'", FloatingActionButton.class);
        myLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyLocationButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MapFragment target = this.target;
        // A second unbind fails fast, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmbeddedSearchView = null;
        target.mSearching = null;
        target.mSearchCardView = null;
        target.mBtnMyLocation = null;

        // Removing the listeners means the views no longer hold references back to the fragment
        // after unbinding.
        searchView.setOnClickListener(null);
        ((TextView)searchView).setOnEditorActionListener(null);
        searchView = null;
        myLocationView.setOnClickListener(null);
        myLocationView = null;
    }
}
