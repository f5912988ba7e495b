/*
 * Shows one ongoing message in a dialog that the back key and outside taps cannot cancel.
 * newInstance packs the message into Parameters stored as fragment arguments, and createPresenter
 * turns them into a presenter. onCreateView binds the views and fills the header and list from
 * those Parameters at once, before onStart asks the presenter to refresh. The
 * OngoingMessageDetailsView callbacks then either switch the adapter's content state or redraw
 * from a fresh message. Both paths draw the header through the same setTitles, loadCover and
 * setBrandColor helpers.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.details;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.g.c.u;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.lib.mvp.presenter.PresenterHolder;
import ht.spotlig.lib.widget.AutoResizeTextView;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.OngoingMessage;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.base.BaseDialogFragment;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.mvp.contract.OngoingMessageDetailsView;
import ht.spotlig.rcheck.internal.mvp.presenter.OngoingMessageDetailsPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.OngoingMessageDetailsPresenter.Parameters;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.widget.ComponentDividerDecoration;
import ht.spotlig.rcheck.widget.NpaLinearLayoutManager;

import java.util.ArrayList;

public class MessageDetailsFrgImpl
    extends BaseDialogFragment<OngoingMessageDetailsPresenter>
    implements ComponentProvider, OngoingMessageDetailsView {

  @BindView(R.id.nested_scroll) NestedScrollView mNestedScrollView;
  @BindView(R.id.iv_cover) ImageView mIvCover;
  @BindView(R.id.tv_alttitle) TextView mTvAltTitle;
  @BindView(R.id.tv_store_name) TextView mTvStoreName;
  @BindView(R.id.tv_title) AutoResizeTextView mTvTitle;
  @BindView(R.id.frame_brand_color) LinearLayout mFrameBrandColor;
  @BindView(R.id.message_components) RecyclerView mMessageComponents;

  Unbinder binding;

  /**
   * Set only by createPresenter, so while it is null bindData skips the prefill and onCloseDialog
   * logs id 0.
   */
  private Parameters parameters = null;

  /**
   * Outlives each view: onDestroyView clears it, and setupRecyclerView attaches it to every new
   * RecyclerView.
   */
  private final MessageDetailsAdapter adapter = new MessageDetailsAdapter();

  @Override
  protected int getThemeResId() {
    return R.style.Theme_Rcheck_Dialog;
  }

  /**
   * Null parameters give a null presenter and are not recorded. Otherwise they are stored first so
   * bindData and onCloseDialog can read them. A presenter the host activity already holds is
   * reused when it is an OngoingMessageDetailsPresenter, so both share one instance; only when
   * there is none is a new one built by the component's presenterFactory.
   */
  protected OngoingMessageDetailsPresenter createPresenter(Parameters parameters) {
    if (parameters == null) {
      return null;
    }
    this.parameters = parameters;
    if (getActivity() instanceof PresenterHolder) {
      BasePresenter presenter = ((PresenterHolder) (getActivity())).getPresenter();
      if (presenter instanceof OngoingMessageDetailsPresenter) {
        return (OngoingMessageDetailsPresenter) presenter;
      }
    }
    return getComponent().presenterFactory().create(parameters);
  }

  @Override
  protected OngoingMessageDetailsPresenter createPresenter(Parcelable params) {
    return createPresenter((Parameters) params);
  }

  protected Parameters parametersFromBundle(Bundle params) {
    return params != null ? AppUtils.getParameters(params, Parameters.class) : null;
  }

  @Override
  protected Parcelable restoreParameters(Bundle restoreConfig) {
    return parametersFromBundle(restoreConfig);
  }

  /**
   * The message must be non-null. Every display field is copied so the dialog can draw its content
   * before any refresh; the component list is cast to a raw ArrayList for setComponents.
   */
  public static MessageDetailsFrgImpl newInstance(OngoingMessage message) {
    MessageDetailsFrgImpl fragment = new MessageDetailsFrgImpl();
    Parameters parameters =
        Parameters.create()
            .setMessageId(message.getMessageId())
            .setMessageCover(message.getCover())
            .setMessageTitle(message.getTitle())
            .setAltTitle(message.getAltTitle())
            .setBrandName(message.getBrandName())
            .setStoreName(message.getStoreName())
            .setBrandColor(message.getBrandColor())
            .setComponents((ArrayList) message.getComponents())
            .setSurvey(message.getSurvey())
            .setSentDate(message.getSentDate());
    fragment.setShowsDialog(true);
    return AppUtils.withParameters(fragment, parameters);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    View view = inflater.inflate(R.layout.ongoing_message_details_frg, container, false);
    binding = ButterKnife.bind(this, view);
    // Must come after the bind, because bindData writes into the @BindView fields.
    bindData();
    return view;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // With both cancel paths off, btn_close through onCloseDialog is the way to dismiss.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Each start refreshes the message and sets loading true; hideLoading sets it false again.
    getPresenter().refreshMessage();
    getPresenter().setLoading(true);
  }

  @Override
  public void onStop() {
    super.onStop();
    getPresenter().showCover();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The adapter outlives the view, so its data is dropped here and refilled by bindData or
    // showMessage.
    adapter.clear();
    if (binding != null) {
      binding.unbind();
    }
  }

  @Override
  public AppComponent getComponent() {
    if (getActivity() instanceof ComponentProvider) {
      ((ComponentProvider) getActivity()).getComponent();
    }
    // The component is read from the Application, which must implement ComponentProvider or this
    // cast throws ClassCastException.
    Application application = getActivity().getApplication();
    return ((ComponentProvider) application).getComponent();
  }

  @Override
  public void onLinkClicked(String url) {
    getPresenter().showDialog(getActivity(), url);
  }

  @Override
  public void hideLoading() {
    getPresenter().setLoading(false);
  }

  @Override
  public void showLoading() {
    // These three state callbacks change only the adapter; the header keeps what bindData or the
    // last showMessage drew.
    adapter.setContentState(ContentState.LOADING);
  }

  @Override
  public void showError() {
    adapter.setContentState(ContentState.ERROR);
  }

  @Override
  public void showNotFound() {
    adapter.setContentState(ContentState.NOT_FOUND);
  }

  @Override
  public void showMessage(OngoingMessage ongoingMessage) {
    adapter.setData(
        ongoingMessage.getComponents(), ongoingMessage.getSurvey(), ongoingMessage.getSentDate());
    // The store name wins when it is non-empty. For example, a store of "" with a brand of "X"
    // shows "X".
    setTitles(
        TextUtils.isEmpty(ongoingMessage.getStoreName())
            ? ongoingMessage.getBrandName()
            : ongoingMessage.getStoreName(),
        ongoingMessage.getTitle());

    loadCover(ongoingMessage.getCover(), ongoingMessage.getAltTitle());

    // An empty brand color keeps the color already painted instead of resetting it.
    if (!TextUtils.isEmpty(ongoingMessage.getBrandColor())) {
      setBrandColor(AppUtils.parseColor(ongoingMessage.getBrandColor()));
    }

    mNestedScrollView.scrollTo(0, 0);
  }

  @Override
  public void onSurveyAnswered(long messageId, String choiceId) {
    getPresenter().showMessage(messageId, choiceId);
  }

  @Override
  public void showSurveyProgress() {
    adapter.setSurveyLoading(true);
  }

  @Override
  public void showSurveyFailure() {
    adapter.setSurveyLoading(false);
    Snackbar.make(mMessageComponents, R.string.ongoing_message_survey_remote_failure, Snackbar.LENGTH_LONG)
        .c();
  }

  @Override
  public void showSurveyReplied() {
    new AlertDialog.Builder(getActivity())
        .b(R.string.ongoing_message_survey_replied_notification_message) // Message
        .a(R.string.generic_dlg_btn_close, null) // Close
        .a(true)
        .b()
        .show();
    getPresenter().setLoading(true);
  }

  @OnClick(R.id.btn_close)
  public void onCloseDialog() {
    // Logs the close tap with the message id, or 0 when parameters were never set.
    Analytics.logEvent(
        Analytics.EventCategory.UI,
        Analytics.Action.TAP,
        "CloseMessage",
        parameters != null ? parameters.getMessageId() : 0,
        false);
    // dismissAllowingStateLoss avoids an IllegalStateException if the tap lands after the state
    // was saved.
    if (getShowsDialog()) {
      dismissAllowingStateLoss();
    }
  }

  /**
   * Prefills from the launch Parameters before onStart's refresh. Components are set only when
   * non-empty, so otherwise the adapter keeps its current state.
   */
  private void bindData() {
    setupRecyclerView();
    if (parameters != null) {
      if (!TextUtils.isEmpty(parameters.getBrandColor())) {
        setBrandColor(AppUtils.parseColor(parameters.getBrandColor()));
      }
      setTitles(
          TextUtils.isEmpty(parameters.getStoreName())
              ? parameters.getBrandName()
              : parameters.getStoreName(),
          parameters.getMessageTitle());
      loadCover(parameters.getMessageCover(), parameters.getAltTitle());
      if (parameters.getComponents() != null && !parameters.getComponents().isEmpty()) {
        adapter.setData(
            parameters.getComponents(), parameters.getSurvey(), parameters.getSentDate());
      }
    }
  }

  private void setupRecyclerView() {
    // getPresenter must already return the presenter when onCreateView runs, since the adapter
    // takes it before it is attached.
    adapter.setPresenter(getPresenter());
    mMessageComponents.setAdapter(adapter);

    RecyclerView.LayoutManager mLayoutManager = new NpaLinearLayoutManager(getActivity());
    mLayoutManager.c(true);
    mMessageComponents.setLayoutManager(mLayoutManager);
    mMessageComponents.setHasFixedSize(false);

    // Disabled so the list scrolls with the surrounding NestedScrollView instead of on its own.
    mMessageComponents.setNestedScrollingEnabled(false);

    mMessageComponents.addItemDecoration(
        new ComponentDividerDecoration(getActivity(), R.drawable.ongoing_message_component_divider));
  }

  private void setTitles(String storeName, CharSequence title) {
    mTvStoreName.setText(storeName);
    mTvTitle.setText(title);
  }

  /**
   * A non-empty cover wins and hides the alt title. Otherwise a non-empty alt title is shown over
   * a placeholder background. When both are empty, neither branch runs and the views keep their
   * earlier content.
   */
  private void loadCover(String cover, CharSequence alternativeTitle) {
    if (!TextUtils.isEmpty(cover)) {
      u.a(getActivity())
          .a(AppUtils.toImageUrl(cover))
          .a(R.drawable.iv_loading_bg)
          .a(mIvCover);
      mTvAltTitle.setVisibility(View.GONE);
    } else if (!TextUtils.isEmpty(alternativeTitle)) {
      mTvAltTitle.setVisibility(View.VISIBLE);
      mTvAltTitle.setText(alternativeTitle);
      mIvCover.setImageResource(R.drawable.img_ongoing_message_alt_title_bg);
    }
  }

  private void setBrandColor(int i) {
    mFrameBrandColor.setBackgroundColor(i);
    mTvTitle.setBackgroundColor(i);
  }
}
