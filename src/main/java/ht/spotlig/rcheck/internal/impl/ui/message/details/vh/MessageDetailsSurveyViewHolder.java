/*
 * Renders a survey component. bind sets the question and rebuilds one row per choice inside
 * answer_list, and each row's radio button stores its choice id as the tag. Tapping a row logs an
 * InStoreSurvey event and passes the survey id and choice id to presenter.openMessage. If any
 * choice is already selected, or isReplied is true, a pass after the loop disables and greys every
 * row and removes the listeners set inside the loop.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.details.vh;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Choice;
import ht.spotlig.rcheck.api.model.Survey;
import ht.spotlig.rcheck.internal.impl.ui.message.details.MessageDetailsViewType;
import ht.spotlig.rcheck.internal.mvp.presenter.OngoingMessageDetailsPresenter;
import ht.spotlig.rcheck.monitoring.Analytics;

import java.util.Locale;

public class MessageDetailsSurveyViewHolder extends MessageDetailsBaseViewHolder {

  @BindView(R.id.tv_survey_question) TextView mTvSurveyQuestion;
  @BindView(R.id.answer_list) ViewGroup mAnswerList;

  public void bind(
      final boolean isReplied,
      final Survey survey,
      final OngoingMessageDetailsPresenter presenter) {
    mTvSurveyQuestion.setText(survey.getQuestion());
    // Holders are reused, so rows from the previous survey are removed before the current choices
    // are inflated.
    mAnswerList.removeAllViews();

    boolean isAnswered = false;
    final LayoutInflater inflater = LayoutInflater.from(mTvSurveyQuestion.getContext());
    for (final Choice choice : survey.getChoices()) {
      View view = inflater.inflate(R.layout.ongoing_message_component_survey_item, mAnswerList, false);
      ((TextView) ButterKnife.findById(view, R.id.tv_answer_label)).setText(choice.getLabel());

      ((RadioButton) ButterKnife.findById(view, R.id.rd_check)).setChecked(choice.isSelected());
      ((RadioButton) ButterKnife.findById(view, R.id.rd_check)).setTag(choice.getId());

      // Accumulates over all choices, so a single selected choice is enough to lock the whole
      // list.
      isAnswered |= choice.isSelected();

      view.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (presenter != null) {
                final long id = survey.getId();

                // The choice id is stored as the radio button's tag
                final String answer;
                // The handler reads the id back from the tapped row's radio button tag instead of
                // the captured choice, and does nothing when the button or its tag is missing.
                View rdView = ButterKnife.findById(view, R.id.rd_check);
                if (rdView != null) {
                  answer = (String) rdView.getTag();
                } else {
                  answer = null;
                }

                if (answer != null) {
                  // With a survey id of 12 and a tag of "c3", the label reads {12,c3}.
                  Analytics.logEvent(
                      Analytics.EventCategory.UI,
                      Analytics.Action.TAP,
                      "InStoreSurvey",
                      String.format(Locale.getDefault(), "{%d,%s}", id, answer),
                      false);
                  presenter.openMessage(id, answer);
                }
              }
            }
          });
      mAnswerList.addView(view);
    }

    // Runs only once every row exists, so it clears the listeners just attached; an answered
    // survey cannot be submitted again from this view.
    if (isAnswered || isReplied) {
      for (int position = 0; position < mAnswerList.getChildCount(); position++) {
        View answer = mAnswerList.getChildAt(position);
        answer.setOnClickListener(null);
        ((TextView) ButterKnife.findById(answer, R.id.tv_answer_label))
            .setTextColor(ContextCompat.getColor(answer.getContext(), R.color.gray400));
        answer.setEnabled(false);
        answer.setActivated(false);
      }
    }
  }

  public MessageDetailsSurveyViewHolder(View itemView) {
    super(itemView);

    ButterKnife.bind(this, itemView);
  }

  @Override
  public MessageDetailsViewType getViewType() {
    return MessageDetailsViewType.TYPE_SURVEY;
  }
}
