/*
 * A presenter that keeps the current message id in a Parameters object, drives loading and answer
 * submission through the MessageStore singleton, and forwards store results to an attached
 * MessagesView. consumeParcelable or onRestoreState fill the parameters. start then registers this
 * presenter as the store's listener for that id, load asks the store for the message, and stop
 * removes the listener. A message id of Long.MIN_VALUE means no message is set. Every method that
 * calls the view first checks that one is attached, so callbacks that arrive after detachView are
 * dropped.
 */
package messagedetails.ui;

import android.app.Activity;
import android.os.Bundle;

import com.valvilio.check.lib.monitoring.analytics.Trigger;
import com.valvilio.check.lib.monitoring.analytics.TriggerPoint;

import ht.spotlig.rcheck.api.model.Answer;
import ht.spotlig.rcheck.api.model.MessageDetails;
import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter;

import events.Screen;
import events.UserAction;

import java.util.HashMap;
import java.util.Map;

import api.MessagesApi;
import app.deeplink.UrlRouter;
import messages.MessagesView;
import messages.MessageStore;

/**
 * The type Message details presenter.
 */
public final class MessageDetailsPresenterImpl implements MessageDetailsPresenter, MessageStore.MessageStoreListener {

    private final MessagesApi repository;
    /**
     * Null before attachView and after detachView.
     */
    private MessagesView view = null;
    /**
     * This instance is final and is changed only through copyFrom, so state survives by copying
     * values into it, never by replacing it.
     */
    private final Parameters parameters = Parameters.create();
    private final UrlRouter linkNavigator;

    protected MessageDetailsPresenterImpl(final MessagesApi repository, final UrlRouter linkNavigator) {
        this.repository = repository;
        this.linkNavigator = linkNavigator;
    }

    @Override
    public void onSaveState(Bundle outState) {
        // The key is the class name, which is the same key onRestoreState reads.
        outState.putParcelable(MessageDetailsPresenterImpl.class.getName(), parameters);
    }

    @Override
    public void detachView(MessagesView view) {
        // The argument is ignored, so whichever view is attached is cleared.
        this.view = null;
    }

    @Override
    public void attachView(MessagesView view) {
        this.view = view;
    }

    @Override
    public void selectAnswer(long surveyId, String answer) {
        if (view != null) {
            view.sendAnswer(surveyId, answer);
        }
    }

    @Override
    public void openLink(Activity activity, String link) {
        Map<String, String> props = new HashMap<>();
        props.put("url", link);
        Trigger trigger = Trigger.create(Screen.MESSAGE_DETAIL, UserAction.OPEN, "Link", props);
        // The link is recorded as the "url" property of a MESSAGE_DETAIL OPEN trigger; the router
        // resolves the link and the result runs on the same activity.
        linkNavigator.resolve(activity, link, new TriggerPoint(trigger, null)).execute(activity);
    }

    @Override
    public void followLink(String link) {
        if (view != null) {
            view.openLink(link);
        }
    }

    @Override
    public void load(boolean force) {
        // With no id set, no store request is made and the view is told the message was not found.
        if (parameters.getMessageId() == Long.MIN_VALUE) {
            showProgress();
        } else {
            if (force) {
                // When force is true, the store's entry for this id is invalidated before the load
                // is requested.
                MessageStore.getInstance().invalidate(parameters.getMessageId());
            }
            MessageStore.getInstance().load(repository, parameters.getMessageId());
        }
    }

    @Override
    public void showProgress() {
        if (view != null) {
            view.showNotFound();
        }
    }

    @Override
    public void showAnswerSending() {
        if (view != null) {
            view.showAnswerSending();
        }
    }

    @Override
    public void submitAnswer(long surveyId, String answer) {
        // The submission is keyed by the current message id together with the survey id passed in.
        MessageStore.getInstance().submit(repository, parameters.getMessageId(), surveyId, answer);
    }

    @Override
    public void showAnswerFeedback(Answer answer) {
        if (view != null) {
            view.showAnswerSent();
        }
    }

    @Override
    public void showEmptyState() {
        if (view != null) {
            view.showNotFound();
        }
    }

    @Override
    public void showLoadError() {
        if (view != null) {
            view.showLoaded();
        }
    }

    @Override
    public void refreshMessage() {
        if (view != null) {
            view.retry();
        }
    }

    @Override
    public void onRestoreState(Bundle state) {
        // This reads the parcelable that onSaveState wrote under the class-name key.
        parameters.copyFrom(state.getParcelable(MessageDetailsPresenterImpl.class.getName()));
    }

    @Override
    public void start() {
        // No listener is registered until a message id is known.
        if (parameters.getMessageId() != Long.MIN_VALUE) {
            MessageStore.getInstance().addListener(parameters.getMessageId(), this);
        }
    }

    @Override
    public void stop() {
        // The listener is removed by message id.
        MessageStore.getInstance().removeListener(parameters.getMessageId());
    }

    @Override
    public boolean consumeParcelable(Parameters args) {
        parameters.copyFrom(args);
        // The values are copied even when the result is false; for example, an id of -1 or
        // Long.MIN_VALUE gives false, while 0 or more gives true.
        return parameters.getMessageId() >= 0;
    }

    @Override
    public void showDetails(MessageDetails message, boolean forceRefresh) {
        if (view != null) {
            view.showMessageDetails(message);
        }
    }

    @Override
    public void showAnswerFailure() {
        if (view != null) {
            view.showAnswerFailure();
        }
    }

    @Override
    public long getMessageId() {
        return parameters.getMessageId();
    }
}
