package ht.spotlig.rcheck.message;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import ht.spotlig.rcheck.internal.impl.ui.sub.messages.MessageListFragmentImpl;

/**
 * Makes the message list sub-screen for its parameters (put in its arguments under their class's
 * name, where it reads them).
 */
public final class MessagesFragmentFactory {

    private MessagesFragmentFactory() {
    }

    public static Fragment create(Parcelable parameters) {
        final Fragment fragment = new MessagesFragment();
        final Bundle arguments = new Bundle();
        arguments.putParcelable(parameters.getClass().getCanonicalName(), parameters);
        fragment.setArguments(arguments);
        return fragment;
    }

    /** The message list sub-screen. */
    public static final class MessagesFragment extends MessageListFragmentImpl {
    }
}
