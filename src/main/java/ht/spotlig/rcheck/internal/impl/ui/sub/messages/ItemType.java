package ht.spotlig.rcheck.internal.impl.ui.sub.messages;

import ht.spotlig.rakutenchk.R;

/**
 * The rows of the message list, each with the layout it is made from.
 */
public enum ItemType {
    MESSAGE(R.layout.message_list_message_item),
    LOAD_MORE(R.layout.messages_loadmore),
    EMPTY(R.layout.default_empty_layout),
    ERROR(R.layout.messages_error);

    final int layout;

    ItemType(int layout) {
        this.layout = layout;
    }
}
