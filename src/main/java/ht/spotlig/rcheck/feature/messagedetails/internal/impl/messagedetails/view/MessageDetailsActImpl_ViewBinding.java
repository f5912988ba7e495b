/*
 * Fills the seven view fields of MessageDetailsActImpl from the source view by layout id, and a()
 * clears them all again, leaving the activity's view fields null.
 */
package ht.spotlig.rcheck.feature.messagedetails.internal.impl.messagedetails.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import ht.spotlig.rakutenchk.R;

public class MessageDetailsActImpl_ViewBinding implements Unbinder {
  private MessageDetailsActImpl target;

  /**
   * setupContent and the app bar offset listener read these fields, so they must be set before
   * those run; the activity calls ButterKnife.bind before setupContent.
   */
  public MessageDetailsActImpl_ViewBinding(MessageDetailsActImpl target, View source) {
    this.target = target;

    target.mMessageComponents = c_2.c(source, R.id.message_components, "field 'mMessageComponents'", RecyclerView.class);
    target.mIvCover = c_2.c(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mTvAltTitle = c_2.c(source, R.id.tv_alttitle, "field 'mTvAltTitle'", TextView.class);
    target.mToolbar = c_2.c(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbar = c_2.c(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = c_2.c(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTvTitle = c_2.c(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void a() {
    MessageDetailsActImpl target = this.target;
    // A second a() call throws because the first one nulls target; only the field references are
    // dropped, and the views themselves are left as they are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageComponents = null;
    target.mIvCover = null;
    target.mTvAltTitle = null;
    target.mToolbar = null;
    target.mCollapsingToolbar = null;
    target.mAppBarLayout = null;
    target.mTvTitle = null;
  }
}
