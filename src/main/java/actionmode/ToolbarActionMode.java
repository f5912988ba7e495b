/*
 * Implements an action mode on top of an ActionBarContextView. Title, subtitle, custom view and
 * title-optional settings are written to and read from that view, while a MenuBuilder built on the
 * view's context holds the mode's menu. Menu events reach this class through MenuBuilder.Callback
 * and are passed on to the supplied BaseActionMode.Callback. That callback is also asked to
 * prepare the menu on each invalidate and is told once when the mode finishes.
 */
package actionmode;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class ToolbarActionMode extends BaseActionMode implements MenuBuilder.Callback {

  private Context context;
  private ActionBarContextView actionBarView;
  private BaseActionMode.Callback callback;
  private boolean finished;
  private MenuBuilder menu;
  /**
   * Held weakly, so getCustomView returns null once the view has been collected, as well as when
   * none was set.
   */
  private WeakReference<View> customViewRef;
  private boolean titleOptional;

  public ToolbarActionMode(Context context, ActionBarContextView actionBarView, BaseActionMode.Callback callback, boolean titleOptional) {
    this.context = context;
    this.actionBarView = actionBarView;
    this.callback = callback;
    this.menu = new MenuBuilder(actionBarView.getContext()).setDefaultShowAsAction(1);
    this.menu.setCallback(this);
    this.titleOptional = titleOptional;
  }

  @Override
  public boolean onMenuItemSelected(MenuBuilder menu, android.view.MenuItem item) {
    // The callback's return value goes back to the MenuBuilder as whether the item was handled.
    return callback.onActionItemClicked(this, item);
  }

  @Override
  public void onMenuModeChange(MenuBuilder menu) {
    // The callback's prepare step runs on the menu again before the view's l() is called.
    invalidate();
    actionBarView.l();
  }

  @Override
  public void finish() {

    // Only the first call reaches onDestroyActionMode; later calls return here.
    if (finished) {
      return;
    }
    finished = true;

    callback.onDestroyActionMode(this);
  }

  @Override
  public View getCustomView() {

    return customViewRef != null ? customViewRef.get() : null;
  }

  @Override
  public android.view.Menu getMenu() {
    return menu;
  }

  @Override
  public android.view.MenuInflater getMenuInflater() {
    return new ActionModeMenuInflater(actionBarView.getContext());
  }

  @Override
  public CharSequence getSubtitle() {
    return actionBarView.getSubtitle();
  }

  @Override
  public CharSequence getTitle() {
    return actionBarView.getTitle();
  }

  @Override
  public void invalidate() {
    callback.onPrepareActionMode(this, menu);
  }

  @Override
  public boolean isTitleOptional() {
    return actionBarView.j();
  }

  @Override
  public void setCustomView(View view) {
    actionBarView.setCustomView(view);
    customViewRef = view != null ? new WeakReference<View>(view) : null;
  }

  @Override
  public void setSubtitleRes(int resId) {
    // The string is resolved with the context passed to the constructor, not with the bar view's
    // context.
    setSubtitle(context.getString(resId));
  }

  @Override
  public void setSubtitle(CharSequence subtitle) {
    actionBarView.setSubtitle(subtitle);
  }

  @Override
  public void setTitleRes(int resId) {
    setTitle(context.getString(resId));
  }

  @Override
  public void setTitle(CharSequence title) {
    actionBarView.setTitle(title);
  }

  @Override
  public void setTitleOptional(boolean titleOptional) {
    super.setTitleOptional(titleOptional);
    actionBarView.setTitleOptional(titleOptional);
  }
}
