/*
 * Shows the rows of one message's details in a RecyclerView. While there are no components it
 * shows a single state row for loading, error or not found; otherwise it shows one row per
 * component and then a sent-date row. getItemViewType returns layout resource ids, and
 * onCreateViewHolder maps them back through ListItemType to inflate and build a holder.
 * onBindViewHolder binds by the holder's own type, passing in the presenter, survey, sent date and
 * sending flag held here. setContent, setLoadState and setSendingAnswer change that state and then
 * notify the list so the rows are redrawn.
 */
package app.messagedetails.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import events.Loggable;
import events.Tracker;
import ht.spotlig.rcheck.api.model.MessageComponent;
import ht.spotlig.rcheck.api.model.MessageComponentImage;
import ht.spotlig.rcheck.api.model.MessageComponentText;
import ht.spotlig.rcheck.api.model.Survey;
import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter;
import messages.MessagesView;
import messagedetails.viewholder.EmptyViewHolder;
import messagedetails.viewholder.ErrorViewHolder;
import messagedetails.viewholder.ImageViewHolder;
import messagedetails.viewholder.LoadingViewHolder;
import messagedetails.viewholder.MessageViewHolder;
import messagedetails.viewholder.SentDateViewHolder;
import messagedetails.viewholder.SurveyViewHolder;
import messagedetails.viewholder.TextViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailsAdapter extends RecyclerView.Adapter<MessageViewHolder> {

  private final Tracker surveyTracker;

  private final List<MessageComponent> components = new ArrayList<>();

  private final Loggable analytics;

  /**
   * True while a survey answer is being sent; only survey rows receive it, and setContent resets
   * it to false.
   */
  private boolean sendingAnswer = false;

  /**
   * Null before setPresenter and after clearPresenter; holders bound in the meantime receive null.
   */
  private MessageDetailsPresenter presenter = null;

  /**
   * Starts at LOADING, so before any content arrives the single row is the loading row.
   */
  private MessagesView.MessagesState loadState = MessagesView.MessagesState.LOADING;

  private Survey survey = null;

  private String sentDate = null;

  /**
   * The Loggable goes to image and survey holders, and the Tracker only to survey holders.
   */
  public MessageDetailsAdapter(Loggable analytics, Tracker surveyTracker) {
    this.analytics = analytics;
    this.surveyTracker = surveyTracker;
  }

  /**
   * notifyDataSetChanged() is called only when components exist; an empty list shows just the state row.
   */
  public void setPresenter(MessageDetailsPresenter presenter) {
    this.presenter = presenter;
    if (!components.isEmpty()) {
      notifyDataSetChanged();
    }
  }

  public void clearPresenter() {
    this.presenter = null;
  }

  public void setContent(List<MessageComponent> components, Survey survey,
      String sentDate) {
    // The caller's list is copied into this adapter's own list, so later changes to the caller's
    // list are not seen here.
    this.components.clear();
    this.components.addAll(components);
    this.survey = survey;
    this.sentDate = sentDate;
    this.sendingAnswer = false;
    // LOADED only matters while the list is empty, where it shows the not-found row.
    setLoadState(MessagesView.MessagesState.LOADED);
    notifyDataSetChanged();
  }

  public void setLoadState(MessagesView.MessagesState state) {
    this.loadState = state;
    notifyDataSetChanged();
  }

  /**
   * Only the first SURVEY component's position is passed to notifyItemChanged(); the loop stops there.
   */
  public void setSendingAnswer(boolean sending) {
    // Only survey rows read the flag, so a single item change redraws what changed without a full
    // refresh.
    sendingAnswer = sending;
    for (int i = 0; i < components.size(); i++) {
      if (components.get(i).getType() == MessageComponent.ComponentType.SURVEY) {
        notifyItemChanged(i);
        return;
      }
    }
  }

  // One row per component plus a trailing sent-date row
  @Override
  public int getItemCount() {
    // With no components the count is 1, the single state row; for example, 3 components give 4
    // rows.
    return !components.isEmpty() ? components.size() + 1 : 1;
  }

  @Override
  public int getItemViewType(int position) {
    // Once components exist loadState is ignored, so a later setLoadState(ERROR) keeps the
    // components on screen.
    if (!components.isEmpty()) {
      return viewTypeAt(position);
    }
    switch (loadState) {
      case LOADING:
        return ListItemType.INITIAL_LOAD.getLayoutRes();
      case ERROR:
        return ListItemType.ERROR.getLayoutRes();
      case LOADED:
      case NOT_FOUND:
        return ListItemType.NOT_FOUND.getLayoutRes();
      default:
        break;
    }
    // Android resource ids are never 0, so 0 matches no ListItemType and onCreateViewHolder
    // inflates the ERROR layout.
    return 0;
  }

  private int viewTypeAt(int position) {
    // The position just past the last component is the sent-date row; for example, with 3
    // components, position 3 returns SENT_DATE.
    if (components.isEmpty() || position >= components.size()) {
      return ListItemType.SENT_DATE.getLayoutRes();
    }
    switch (components.get(position).getType()) {

      case IMAGE:
        return ListItemType.TYPE_IMAGE.getLayoutRes();

      case TEXT:
        return ListItemType.TYPE_TEXT.getLayoutRes();

      case SURVEY:
        return ListItemType.TYPE_SURVEY.getLayoutRes();

      // An unknown component type returns 0, which onCreateViewHolder also turns into the ERROR row.
      default:
        return 0;
    }
  }

  @Override
  public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ListItemType typeOfView = ListItemType.fromLayout(viewType);

    if (typeOfView == null) {
      typeOfView = ListItemType.ERROR;
    }

    // attachToRoot is false because the RecyclerView attaches the row view itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(typeOfView.getLayoutRes(), parent, false);

    switch (typeOfView) {

      case INITIAL_LOAD:
        return new LoadingViewHolder(view);

      case ERROR:
        return new ErrorViewHolder(view);

      case TYPE_IMAGE:
        return new ImageViewHolder(view, analytics);

      case TYPE_TEXT:
        return new TextViewHolder(view);

      case SENT_DATE:
        return new SentDateViewHolder(view);

      case TYPE_SURVEY:
        return new SurveyViewHolder(view, analytics, surveyTracker);

      case NOT_FOUND:
        return new EmptyViewHolder(view);

      default:
        return new ErrorViewHolder(view);
    }
  }

  @Override
  public void onBindViewHolder(MessageViewHolder holder, int position) {

    // Each cast below relies on onCreateViewHolder having created the holder class that matches its type.
    switch (holder.getMessageType()) {

      case INITIAL_LOAD:
        // Loading view. Nothing to do here
        break;

      case ERROR:
        ((ErrorViewHolder) holder).bind(presenter);
        break;

      // position indexes components directly, which works because component rows come first and
      // the sent-date row follows them.
      case TYPE_IMAGE:
        ((ImageViewHolder) holder).bind((MessageComponentImage) components.get(position), presenter);
        break;

      case TYPE_TEXT:
        ((TextViewHolder) holder).bind((MessageComponentText) components.get(position));
        break;

      case SENT_DATE:
        // TextUtils.isEmpty is true for both null and empty strings, so either one skips the bind.
        if (!TextUtils.isEmpty(sentDate)) {
          ((SentDateViewHolder) holder).bind(sentDate);
        }
        break;

      case TYPE_SURVEY:
        // A survey row whose survey object is null is not bound.
        if (survey != null) {
          ((SurveyViewHolder) holder).bind(sendingAnswer, survey, presenter);
        }
        break;

      case NOT_FOUND:
        ((EmptyViewHolder) holder).bind();
        break;

      default:
        // do nothing
        break;
    }
  }
}
