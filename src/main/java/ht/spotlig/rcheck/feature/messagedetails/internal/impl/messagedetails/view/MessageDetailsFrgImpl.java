/*
 * Shows a message's details in a dialog fragment. The top holds the store name, the title, a cover
 * image or alternative title, and a brand color. Below it, a RecyclerView shows the message
 * components through a ComponentAdapter. The parameters obtained in c fill the header and the list
 * first, through bindArguments, which f calls. After that, the presenter pushes a loaded
 * MessageDetails into showMessageDetails, or a loading, error or not-found ViewState into the
 * adapter. The adapter is created in c and used by f and by every show method, so c must run
 * before any of them. Survey answers and link taps reach the presenter that setupRecyclerView
 * hands to the adapter, and the results come back through the survey show methods here.
 */
package ht.spotlig.rcheck.feature.messagedetails.internal.impl.messagedetails.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import d.h.b.u;
import d.h.b.y;

import app.core.client.feature.message.details.injection.FragmentInjector;
import app.core.client.feature.message.details.ui.widget.adapter.component.ComponentAdapter;
import app.core.client.feature.message.details.presentation.view.MessageDetailsView;
import app.core.client.lib.base.common.ui.fragment.PresenterFragment;
import app.core.client.lib.base.common.util.ArgumentUtils;
import app.core.client.lib.base.common.widget.recycler.decoration.DividerItemDecoration;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.MessageDetails;
import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter;
import ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager.NpaLinearLayoutManager;

public class MessageDetailsFrgImpl extends PresenterFragment<MessageDetailsPresenter, MessageDetailsView, MessageDetailsPresenter.Parameters> implements MessageDetailsView {

    /**
     * These view fields are assigned by MessageDetailsFrgImpl_ViewBinding and reset to null by its
     * unbind, so they hold views only while the layout is bound.
     */
    ImageView mIvCover;
    TextView mTvAltTitle;
    TextView mTvStoreName;
    TextView mTvTitle;
    LinearLayout mFrameBrandColor;
    NestedScrollView mNestedScrollView;
    RecyclerView mMessageComponents;

    /**
     * Created in c with the inherited tracker, wired to the presenter in setupRecyclerView, and
     * disposed in p1; every show method dereferences it without a null check.
     */
    private ComponentAdapter adapter;
    /**
     * Stays null until c runs, and stays null if getParameters returns null; bindArguments and
     * onCloseDialog both check for that.
     */
    private MessageDetailsPresenter.Parameters parameters = null;

    @Override
    protected MessageDetailsPresenter.Parameters readParameters(Bundle savedInstanceState) {
        // Parameters come only from a saved state bundle, so a first creation with a null bundle
        // yields null here.
        if (savedInstanceState != null) {
            return ArgumentUtils.getParameters(savedInstanceState, MessageDetailsPresenter.Parameters.class);
        }
        return null;
    }

    @Override
    protected void inject(Context context) {
        FragmentInjector.inject(context, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_details_frg, container, false);
    }

    @Override
    protected int getDialogTheme() {
        return R.style.ThemeOverlay_RakutenCheck_Dialog;
    }

    @Override
    public void showSurveyFailure() {
        adapter.setSurveySending(false);
        Snackbar.make(mMessageComponents, R.string.ongoing_message_survey_remote_failure, 0).l();
    }

    @Override
    public void showSurveySending() {
        adapter.setSurveySending(true);
    }

    @Override
    public void showSurveyReplied() {
        new AlertDialog.Builder(A0())
                .b(R.string.ongoing_message_survey_replied_notification_message)
                .c(R.string.generic_dlg_btn_close, null)
                .a(true)
                .a().show();
        getPresenter().setActive(true);
    }

    @Override
    public void deactivate() {
        getPresenter().setActive(false);
    }

    @Override
    public void t1() {
        super.t1();
        getPresenter().start();
        getPresenter().setActive(true);
    }

    @Override
    public void u1() {
        super.u1();
        getPresenter().stop();
    }

    @Override
    public void p1() {
        super.p1();
        adapter.dispose();
    }

    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);
        bindArguments();
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        parameters = getParameters();
        adapter = new ComponentAdapter(tracker);
    }

    /**
     * Sets up the list first so the adapter holds the presenter before any components arrive, then
     * fills the header and the list from the parameters.
     */
    private void bindArguments() {
        setupRecyclerView();
        if (parameters != null) {
            // A brand color is applied only when the string is non-empty; otherwise the layout's
            // own background stays.
            if (!TextUtils.isEmpty(parameters.getBrandColor())) {
                setBrandColor(ArgumentUtils.parseColor(parameters.getBrandColor()));
            }
            // The store display name wins when non-empty; for example, a display name of "" and a
            // store name of "Shop" shows "Shop".
            setStoreAndTitle(!TextUtils.isEmpty(parameters.getStoreDisplayName()) ? parameters.getStoreDisplayName() : parameters.getStoreName(), parameters.getTitle());
            bindCoverImage(parameters.getCoverUrl(), parameters.getAltTitle());
            // Components are handed over only when the list is non-null and non-empty, so an empty
            // list leaves the adapter's state unchanged.
            if (parameters.getComponents() != null && !parameters.getComponents().isEmpty()) {
                adapter.setComponents(parameters.getComponents(), parameters.getSentDate(), parameters.getSurveyReplied());
            }
        }
    }

    @Override
    public void showLoading() {
        adapter.setState(ViewState.LOADING);
    }

    @Override
    public void showError() {
        adapter.setState(ViewState.ERROR);
    }

    @Override
    public void showNotFound() {
        adapter.setState(ViewState.NOT_FOUND);
    }

    @Override
    public void showMessageDetails(final MessageDetails message) {
        adapter.setComponents(message.getComponents(), message.getSentDate(), message.getSurveyReplied());
        setStoreAndTitle(!TextUtils.isEmpty(message.getStoreDisplayName()) ? message.getStoreDisplayName() : message.getStoreName(), message.getTitle());
        bindCoverImage(message.getCoverUrl(), message.getAltTitle());
        if (!TextUtils.isEmpty(message.getBrandColor())) {
            setBrandColor(ArgumentUtils.parseColor(message.getBrandColor()));
        }
        mNestedScrollView.scrollTo(0, 0);
    }

    @Override
    public Dialog n(final Bundle savedInstanceState) {
        Dialog dialog = super.n(savedInstanceState);
        // Only the close button dismisses the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (hasCompletionObserver()) {
            completionObserver.onComplete();
        }
    }

    public void onCloseDialog() {
        // Logs a CloseMessage tap with the message id, or 0L when parameters are null, then calls
        // L1 only when N1 returns true.
        this.tracker.a(d.g.a.a.d.c.b.UI, d.g.a.a.d.c.a.TAP, "CloseMessage", parameters != null ? parameters.getMessageId() : 0L, false);
        if (N1()) {
            L1();
        }
    }

    @Override
    public void openLink(String url) {
        getPresenter().openLink(A0(), url);
    }

    @Override
    public void sendSurveyAnswer(long messageId, String choiceSKU) {
        getPresenter().sendSurveyAnswer(messageId, choiceSKU);
    }

    /**
     * The same color fills both the brand frame and the title's background.
     */
    private void setBrandColor(int brandColor) {
        mFrameBrandColor.setBackgroundColor(brandColor);
        mTvTitle.setBackgroundColor(brandColor);
    }

    private void setStoreAndTitle(String storeName, CharSequence title) {
        mTvStoreName.setText(storeName);
        mTvTitle.setText(title);
    }

    /**
     * A non-empty cover URL is loaded into mIvCover with loading_bg and hides the alternative
     * title. The placeholder with the alternative title is used only when the URL is empty and the
     * title is not. When both are empty, nothing is changed, so the values from an earlier bind
     * stay on screen.
     */
    private void bindCoverImage(String coverUrl, CharSequence coverAltTitle) {
        if (!TextUtils.isEmpty(coverUrl)) {
            y request = u.a(A0()).a(ArgumentUtils.buildImageUrl(coverUrl));
            request.a(R.drawable.loading_bg);
            request.a(mIvCover);
            mTvAltTitle.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(coverAltTitle)) {
            // Without a cover image the alternative title is shown on a placeholder background.
            mTvAltTitle.setVisibility(View.VISIBLE);
            mTvAltTitle.setText(coverAltTitle);
            mIvCover.setImageResource(R.drawable.img_ongoing_message_alt_title_bg);
        }
    }

    private void setupRecyclerView() {
        adapter.setPresenter(getPresenter());
        mMessageComponents.setAdapter(adapter);
        final NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(A0());
        mMessageComponents.setLayoutManager(layoutManager);
        // A non-fixed size and disabled nested scrolling let the list size to its content and
        // leave scrolling to mNestedScrollView.
        mMessageComponents.setHasFixedSize(false);
        mMessageComponents.setNestedScrollingEnabled(false);
        mMessageComponents.addItemDecoration(new DividerItemDecoration(A0(), R.drawable.ongoing_message_component_divider));
    }

    /**
     * The parameters are stored in the fragment's arguments through ArgumentUtils. The instance is
     * typed as DialogFragment for the q(true) call and cast back on return.
     */
    public static MessageDetailsFrgImpl newInstance(MessageDetailsPresenter.Parameters parameters) {
        final DialogFragment fragment = new MessageDetailsFrgImpl();
        fragment.q(true);
        ArgumentUtils.putParameters(fragment, parameters);
        return (MessageDetailsFrgImpl) fragment;
    }
}
