/*
 * Row for a survey question with a list of answers. bind rebuilds the answer rows from the Survey
 * on every call. Tapping an answer reads the choice value stored as the radio button's tag, logs
 * an analytics event, records a tracker event with id and response, then asks the presenter to
 * submit the answer. Once any choice is marked selected, or while an answer is being sent, bind
 * disables every row.
 */
package messagedetails.viewholder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.messagedetails.ui.ListItemType;

import events.EventCategory;
import events.Loggable;
import events.Screen;
import events.Tracker;
import events.UserAction;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Choice;
import ht.spotlig.rcheck.api.model.Survey;
import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SurveyViewHolder extends MessageViewHolder {

    private final Loggable analytics;
    private final Tracker surveyTracker;
    TextView questionView;
    ViewGroup answerList;

    public SurveyViewHolder(final View surveyView, final Loggable analytics, final Tracker surveyTracker) {
        super(surveyView);
        this.analytics = analytics;
        this.surveyTracker = surveyTracker;
        this.questionView = surveyView.findViewById(R.id.tv_survey_question);
        this.answerList = surveyView.findViewById(R.id.answer_list);
    }

    @Override
    public ListItemType getMessageType() {
        return ListItemType.TYPE_SURVEY;
    }

    public void bind(final boolean sendingAnswer, final Survey message, final MessageDetailsPresenter presenter) {
        this.questionView.setText(message.getQuestion());
        // Clearing first stops a rebind of a recycled holder from adding to the previous survey's
        // answers.
        this.answerList.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(questionView.getContext());
        boolean isSelected = false;
        for (final Choice answer : message.getChoices()) {
            // attachToRoot is false because the row is added explicitly below. The parent is still
            // passed so the row's layout params are resolved against it.
            final View answerView = inflater.inflate(R.layout.message_details_component_survey_item, this.answerList, false);
            final TextView labelView = answerView.findViewById(R.id.tv_answer_label);
            labelView.setText(answer.getLabel());
            final RadioButton checkView = answerView.findViewById(R.id.rd_check);
            checkView.setChecked(answer.getSelected());
            // The choice value is kept as the radio's tag so onAnswerClicked can read it back from
            // the tapped row.
            answerView.findViewById(R.id.rd_check).setTag(answer.getValue());

            // Example: choices marked false, true, false leave isSelected true, which locks the
            // whole list below.
            isSelected |= answer.getSelected();
            answerView.setOnClickListener(v -> onAnswerClicked(presenter, message, v));
            this.answerList.addView(answerView);
        }
        // Once an answer is chosen, or while one is being sent, the answers become read-only.
        if (isSelected || sendingAnswer) {
            for (int i = 0; i < this.answerList.getChildCount(); i++) {
                final View answerView = this.answerList.getChildAt(i);
                answerView.setOnClickListener(null);
                ((TextView)answerView.findViewById(R.id.tv_answer_label)).setTextColor(ContextCompat.getColor(answerView.getContext(), R.color.gray400));
                answerView.setEnabled(false);
                answerView.setActivated(false);
            }
        }
    }

    private void onAnswerClicked(final MessageDetailsPresenter presenter, final Survey message, final View answerView) {
        if (presenter != null) {
            long id = message.getId();
            View radioView = answerView.findViewById(R.id.rd_check);
            String response = null;
            if(radioView != null) {
                // If the row has no radio view, or the radio has no tag, response stays null and
                // the tap is ignored.
                response = (String)radioView.getTag();
            }
            if(response != null) {
                // The event label is formatted as {id,response}, e.g. {42,yes} for id 42 and value
                // yes.
                this.analytics.logEvent(EventCategory.UI, UserAction.TAP, "InStoreSurvey", String.format(Locale.getDefault(), "{%d,%s}", id, response), false);
                Bundle args = new Bundle();
                args.putBoolean("missionTriggerProcessor#ignoreAttributes", true);
                Map<String, Object> eventAttr = new HashMap<>();
                eventAttr.put("id",id);
                eventAttr.put("response",response);
                this.surveyTracker.trackEvent(Screen.MESSAGE_DETAIL, UserAction.INPUT, "InStoreSurvey", eventAttr, args);
                presenter.selectAnswer(id, response);
            }
        }
    }
}
