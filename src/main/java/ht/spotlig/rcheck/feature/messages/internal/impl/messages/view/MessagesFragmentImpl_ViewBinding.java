/*
 * Links MessagesFragmentImpl to four views of its layout: a frame container, the tab strip, the
 * ViewPager2 that holds the tab pages, and a swipe-refresh layout. The constructor assigns each
 * one from the source view by id. unbind drops its target first, then clears the four fields in
 * the same order, and throws if the bindings were already cleared.
 */
package ht.spotlig.rcheck.feature.messages.internal.impl.messages.view;

import android.view.View;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import ht.spotlig.rakutenchk.R;

public class MessagesFragmentImpl_ViewBinding implements Unbinder {
    private MessagesFragmentImpl target;

    public MessagesFragmentImpl_ViewBinding(MessagesFragmentImpl target, View source) {
        this.target = target;

        target.tabsStateContainer = Utils.c(source, R.id.tabs_state, "field 'tabsStateContainer'", FrameLayout.class);
        target.tabLayout = Utils.c(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.tabViewsContainer = Utils.c(source, R.id.tab_views, "field 'tabViewsContainer'", ViewPager2.class);
        // This is the only field here assigned through Utils.b; the other three go through
        // Utils.c.
        target.swipeRefreshLayout = Utils.b(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MessagesFragmentImpl target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabsStateContainer = null;
        target.tabLayout = null;
        target.tabViewsContainer = null;
        target.swipeRefreshLayout = null;
    }
}
