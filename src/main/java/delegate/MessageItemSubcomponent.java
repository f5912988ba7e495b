package delegate;

import app.messages2.MessageItemFragment;

/**
 * Injection scope for a single MessageItemFragment. DaggerMessagesComponent creates one through
 * Builder.a for each fragment.
 */
public interface MessageItemSubcomponent extends gb.b_2<MessageItemFragment> {

    interface Builder extends gb.b_2.a_2<MessageItemFragment> {

    }
}
