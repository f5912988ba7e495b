package ht.spotlig.rcheck.internal.impl.ui.sub.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ht.spotlig.rcheck.api.model.BaseOngoingMessage;
import ht.spotlig.rcheck.api.model.OngoingMessages;
import ht.spotlig.rcheck.internal.impl.ui.sub.messages.vh.MessageListEmptyViewHolder;
import ht.spotlig.rcheck.internal.impl.ui.sub.messages.vh.MessageListErrorViewHolder;
import ht.spotlig.rcheck.internal.impl.ui.sub.messages.vh.MessageListLoadMoreViewHolder;
import ht.spotlig.rcheck.internal.impl.ui.sub.messages.vh.MessageListMessageViewHolder;
import ht.spotlig.rcheck.internal.impl.ui.sub.messages.vh.MessageViewHolder;
import ht.spotlig.rcheck.internal.mvp.contract.ListContract.ListState;
import ht.spotlig.rcheck.internal.mvp.presenter.MessageListPresenter;

/**
 * The rows of the message list: the messages loaded, then a load-more row (which asks for the next
 * page when it shows); a failed load adds the error row, and a loaded list without messages shows
 * the empty row alone.
 */
public final class MessageListAdapter extends RecyclerView.Adapter<MessageViewHolder> {

    private final List<BaseOngoingMessage> messages = new ArrayList<>();
    private String imageBaseUrl;
    private boolean messagesSet;
    private ListState listState = ListState.LOADING;
    private MessageListPresenter presenter;

    public void setMessages(OngoingMessages loaded) {
        messages.clear();
        messages.addAll(loaded.getMessages());
        imageBaseUrl = loaded.getImageBaseUrl();
        messagesSet = true;
        notifyDataSetChanged();
    }

    /** The state the messages held give: loaded once a page came, else loading. */
    public ListState getListState() {
        return messagesSet ? ListState.LOADED : ListState.LOADING;
    }

    public void setListState(ListState listState) {
        this.listState = listState;
        notifyDataSetChanged();
    }

    /** Whether the empty or error row fills the list alone. */
    public boolean isPlaceholderShown() {
        return messages.isEmpty() && (listState == ListState.ERROR
                || messagesSet && listState != ListState.LOADING && listState != ListState.LOAD_MORE);
    }

    public void setPresenter(MessageListPresenter presenter) {
        this.presenter = presenter;
        notifyDataSetChanged();
    }

    public void release() {
        presenter = null;
        messages.clear();
    }

    private ItemType typeAt(int position) {
        if (position < messages.size()) {
            return ItemType.MESSAGE;
        }
        if (listState == ListState.ERROR) {
            return ItemType.ERROR;
        }
        return messages.isEmpty() ? ItemType.EMPTY : ItemType.LOAD_MORE;
    }

    @Override
    public int getItemCount() {
        if (listState == ListState.ERROR || !messages.isEmpty()) {
            return messages.size() + 1;
        }
        return messagesSet && listState != ListState.LOADING && listState != ListState.LOAD_MORE ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return typeAt(position).ordinal();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemType type = ItemType.values()[viewType];
        final View view = LayoutInflater.from(parent.getContext()).inflate(type.layout, parent, false);
        switch (type) {
            case MESSAGE:
                return new MessageListMessageViewHolder(view);
            case LOAD_MORE:
                return new MessageListLoadMoreViewHolder(view);
            case ERROR:
                return new MessageListErrorViewHolder(view);
            default:
                return new MessageListEmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        switch (holder.getViewType()) {
            case MESSAGE:
                ((MessageListMessageViewHolder) holder).bindMessage(imageBaseUrl, messages.get(position), presenter);
                break;
            case LOAD_MORE:
                ((MessageListLoadMoreViewHolder) holder).bindLoadMoreState(listState == ListState.LOAD_MORE, presenter);
                break;
            case ERROR:
                ((MessageListErrorViewHolder) holder).bindRetryButton(presenter);
                break;
            default:
                ((MessageListEmptyViewHolder) holder).bindContent();
                break;
        }
    }
}
