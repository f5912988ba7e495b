package dialogs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import events.Loggable;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.MessageDetails;
import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter;

import navigation.FragmentFactory;

import tasks.CheckinTask;

/**
 * The message a store hands out on check-in, shown as a popup.
 */
public class MessageTask extends CheckinTask {

    private final MessageDetails message;
    private final FragmentFactory fragmentFactory;

    public MessageTask(@NonNull Loggable loggable, MessageDetails message, FragmentFactory fragmentFactory) {
        super(loggable);
        this.message = message;
        this.fragmentFactory = fragmentFactory;
    }

    @Override
    protected DialogFragment createDialog(@NonNull Context context) {
        if (message == null) {
            return null;
        }
        return (DialogFragment) fragmentFactory.create(R.id.frg_message_details, context,
                MessageDetailsPresenter.Parameters.create().populateFrom(message));
    }
}
