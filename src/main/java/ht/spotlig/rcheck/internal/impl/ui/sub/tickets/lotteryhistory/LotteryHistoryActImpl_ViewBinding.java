/*
 * Assigns the activity's list and refresh-layout fields from the inflated view tree on
 * construction and nulls both on unbind. A second unbind throws, because the first one clears
 * target.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.lotteryhistory;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class LotteryHistoryActImpl_ViewBinding implements Unbinder {

  private LotteryHistoryActImpl target;

  public LotteryHistoryActImpl_ViewBinding(LotteryHistoryActImpl target, View source) {
    this.target = target;

    target.mLotteryHistoryComponents = Utils.findRequiredViewAsType(source, R.id.lottery_history_components, "field 'mLotteryHistoryComponents'", RecyclerView.class);
    // Both lookups fail if the layout lacks the id or holds a view of another type, naming the
    // quoted field in the error.
    target.mSwipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'mSwipeToRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LotteryHistoryActImpl target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields is what makes a repeated unbind reach the
    // IllegalStateException.
    this.target = null;

    target.mLotteryHistoryComponents = null;
    target.mSwipeToRefresh = null;
  }
}
