/*
 * Shows one message's details in a non-cancelable dialog: a header with store name, title and
 * brand color, a banner image or fallback alt title, and a RecyclerView of message components
 * (including a survey) driven by MessageDetailsAdapter. In onCreate the saved Parameters are read
 * and the adapter is built. In onViewStateRestored the view is painted from those Parameters. In
 * onStart the presenter is started and asked to load, and it reports back through the MessagesView
 * methods: load states, fresh details and survey-answer progress. Survey answers flow from the
 * adapter through sendAnswer to the presenter. When the answer is accepted, a notice is shown and
 * the details are reloaded.
 */
package app.messagedetails;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import app.binding.MessageDetailsFrgBinding;
import ui.decoration.DividerItemDecoration;
import di.component.Injector;
import events.EventCategory;
import events.Screen;
import events.UserAction;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.MessageDetails;
import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter;
import ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager.NpaLinearLayoutManager;
import app.messagedetails.ui.MessageDetailsAdapter;
import messages.MessagesView;
import app.mvp.base.ParcelableStateFragment;
import app.deeplink.AppUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class OngoingMessageFragment
        extends ParcelableStateFragment<MessageDetailsPresenter, MessagesView, MessageDetailsPresenter.Parameters> implements MessagesView {

    /**
     * Read once in onCreate from getParams() and may stay null; then bindParameters draws nothing
     * and closeMessage logs message id 0.
     */
    private MessageDetailsPresenter.Parameters parameters  = null;
    /**
     * Valid only between onCreateView and onDestroyView, where it is set back to null; every
     * view-touching method here assumes it is set.
     */
    private MessageDetailsFrgBinding           binding;
    /**
     * Created in onCreate and kept across view recreation; its presenter link is set in
     * setupRecyclerView and cleared in onDestroyView.
     */
    private MessageDetailsAdapter              adapter;

    private void setHeaderBackground(int backgroundColor) {
        binding.frameBrandColor.setBackgroundColor(backgroundColor);
        binding.tvTitle.setBackgroundColor(backgroundColor);
    }

    private void setHeaderText(String storeName, CharSequence title) {
        binding.tvStoreName.setText(storeName);
        binding.tvTitle.setText(title);
    }

    /**
     * A non-empty image URL wins: it is turned into a remote Uri, loaded by Picasso over a
     * placeholder, and the alt-title text is hidden. Only when the URL is empty does the alt title
     * show over a fixed background; with both empty, neither view is changed.
     */
    private void showBanner(String imageUrl, CharSequence altTitle) {
        if (!TextUtils.isEmpty(imageUrl)) {
            Uri coverUri = AppUtils.buildRemoteUri(imageUrl);
            Picasso.get()
                      .load(coverUri)
                      .placeholder(R.drawable.loading_bg)
                      .into(binding.ivCover);

            binding.tvAlttitle.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(altTitle)) {
            binding.tvAlttitle.setVisibility(View.VISIBLE);
            binding.tvAlttitle.setText(altTitle);
            binding.ivCover.setImageResource(R.drawable.img_ongoing_message_alt_title_bg);
        }
    }

    /**
     * Runs for each new view, so the adapter, a layout manager and one divider decoration are
     * attached to the RecyclerView of the current binding.
     */
    private void setupRecyclerView() {
        adapter.setPresenter(getPresenter());
        NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(getActivity());
        RecyclerView recyclerView = binding.messageComponents;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        // Nested scrolling is turned off so the enclosing nestedScroll view, which
        // showMessageDetails resets to the top, carries the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        DividerItemDecoration itemDecoration =
                                new DividerItemDecoration(getActivity(), R.drawable.ongoing_message_component_divider);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Paints the view from the saved parameters before the presenter delivers fresh details, so a
     * restored dialog shows content straight away.
     */
    private void bindParameters() {
        setupRecyclerView();
        MessageDetailsPresenter.Parameters params = parameters;
        if (params != null) {
            if (!TextUtils.isEmpty(params.getBrandColor())) {
                int headerColor = AppUtils.parseColorSafe(params.getBrandColor());
                setHeaderBackground(headerColor);
            }
            // The store name wins; the brand name is used when the store name is null or empty.
            // showMessageDetails applies the same rule.
            String storeTitle = !TextUtils.isEmpty(params.getStoreName()) ? params.getStoreName() : params.getBrandName();
            setHeaderText(storeTitle, params.getMessageTitle());
            showBanner(params.getMessageCover(), params.getAltTitle());
            // A null or empty component list leaves the adapter untouched until showMessageDetails
            // supplies content.
            if (params.getComponents() != null && !params.getComponents().isEmpty()) {
                adapter.setContent(params.getComponents(), params.getSurvey(), params.getSentDate());
            }
        }
    }

    @Override
    public void openLink(String url) {
        getPresenter().openLink(getActivity(), url);
    }

    @Override
    public void showLoading() {
        adapter.setLoadState(MessagesView.MessagesState.LOADING);
    }

    public void showError() {
        adapter.setLoadState(MessagesView.MessagesState.ERROR);
    }

    @Override
    public void showLoaded() {
        adapter.setLoadState(MessagesView.MessagesState.LOADED);
    }

    @Override
    public void showAnswerSending() {
        adapter.setSendingAnswer(true);
    }

    @Override
    public void showAnswerFailure() {
        adapter.setSendingAnswer(false);
        Snackbar.make(binding.messageComponents, R.string.ongoing_message_survey_remote_failure, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showAnswerSent() {
        // The close button has no listener, so it only dismisses this notice.
        new AlertDialog.Builder(getActivity()).setMessage(R.string.ongoing_message_survey_replied_notification_message)
                .setPositiveButton(R.string.generic_dlg_btn_close, null)
                .setCancelable(true)
                .create()
                .show();

        // Reloads the details so the survey part reflects the answer just sent.
        getPresenter().load(true);
    }

    @Override
    public void sendAnswer(long surveyId, String answer) {
        getPresenter().submitAnswer(surveyId, answer);
    }

    /**
     * Replaces the adapter content with fresh details and recolors the header only when a brand
     * color is given. Existing content is redrawn, so the scroll position is put back to the top.
     */
    @Override
    public void showMessageDetails(MessageDetails messageDetails) {
        adapter.setContent(messageDetails.getComponents(), messageDetails.getSurvey(), messageDetails
                .getSentDate());

        String storeName = !TextUtils.isEmpty(messageDetails.getStoreName()) ? messageDetails
                .getStoreName() : messageDetails.getBrandName();
        setHeaderText(storeName, messageDetails.getTitle());
        showBanner(messageDetails.getCover(), messageDetails.getAltTitle());
        if (!TextUtils.isEmpty(messageDetails.getBrandColor())) {
            int brandColor = AppUtils.parseColorSafe(messageDetails.getBrandColor());
            setHeaderBackground(brandColor);
        }
        binding.nestedScroll.scrollTo(0, 0);
    }

    @Override
    public int getTheme() {
        return R.style.ThemeOverlay_RakutenCheck_Dialog;
    }

    /**
     * Back presses and outside touches are ignored, so the close button, through closeMessage, is
     * the way out.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    protected void injectDependencies(Context context) {
        Injector.injectFragment(context, this);
    }

    @Override
    protected MessageDetailsPresenter.Parameters parseParams(Bundle savedInstanceState) {
        MessageDetailsPresenter.Parameters parameters = null;
        if (savedInstanceState != null) {
            parameters = AppUtils.getParcelableFromBundle(savedInstanceState,
                    MessageDetailsPresenter.Parameters.class);
        }
        return parameters;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.parameters = getParams();

        adapter = new MessageDetailsAdapter(loggable, tracker);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MessageDetailsFrgBinding.inflate(inflater, container, false);
        binding.btnClose.setOnClickListener(this::onCloseClicked);
        return binding.getRoot();
    }

    private void onCloseClicked(View closeButton) {
        closeMessage();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs on every view creation, including after a restore, so the fresh binding is always
        // filled from the saved parameters.
        bindParameters();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start records an open event that is not a reminder, then starts the presenter and
        // requests a load, whose results come back through the MessagesView callbacks.
        retrigger(false);
        getPresenter().start();
        getPresenter().load(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the start call in onStart.
        getPresenter().stop();
    }

    @Override
    public void showNotFound() {
        adapter.setLoadState(MessagesView.MessagesState.NOT_FOUND);
    }

    @Override
    public void retry() {
        getPresenter().load(false);
    }

    /**
     * Logs the check-in open event for a message.
     */
    @Override
    public void retrigger(boolean isReminder) {
        // The reminder flag travels in the extra Bundle under a fixed key, while the map tags the
        // event as a message.
        Bundle bundle = new Bundle();
        bundle.putBoolean("triggerDelegator#retrigger", isReminder);
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("type", "message");
        tracker.trackEvent(Screen.CHECKIN, UserAction.OPEN,
                "Success", eventParams, bundle);
    }

    public void closeMessage() {
        // Logs the tap with the message id, or 0 when no parameters were read.
        loggable.trackEvent(EventCategory.UI, UserAction.TAP, "CloseMessage",
                String.valueOf(parameters != null ? parameters.getMessageId() : 0L), false);
        // Dismisses only when shown as a dialog; dismissAllowingStateLoss lets the dismissal go
        // through even after the state has been saved.
        if (getShowsDialog()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the adapter's presenter link and the binding so neither outlives the view.
        adapter.clearPresenter();
        binding = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // activityWatcher is notified only when a completion is pending, not on every dismiss.
        // Not when the dialog only goes with an activity that is being recreated.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            activityWatcher.onComplete();
        }
    }
}
