package delegate;

import app.messages2.MessageItemFragment;

/**
 * Injection scope for a single MessageItemFragment. DaggerMessagesComponent creates one through
 * its Builder for each fragment.
 */
public interface MessageItemSubcomponent extends dagger.android.AndroidInjector<MessageItemFragment> {

    interface Builder extends dagger.android.AndroidInjector.Factory<MessageItemFragment> {

    }
}
