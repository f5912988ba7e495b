/*
 * Assigns the survey holder's question text view and answer container from the tv_survey_question
 * and answer_list views. On unbind it nulls both, throwing IllegalStateException if unbind already
 * ran.
 */
package ht.spotlig.rcheck.feature.messagedetails.internal.impl.messagedetails.widget.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessageDetailsSurveyViewHolder_ViewBinding implements Unbinder {
    private MessageDetailsSurveyViewHolder target;

    public MessageDetailsSurveyViewHolder_ViewBinding(MessageDetailsSurveyViewHolder target, View source) {
        this.target = target;

        target.mTvSurveyQuestion = Utils.c(source, R.id.tv_survey_question, "field 'mTvSurveyQuestion'", TextView.class);
        target.mAnswerList = Utils.c(source, R.id.answer_list, "field 'mAnswerList'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        MessageDetailsSurveyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields marks this binding as cleared for the check above.
        this.target = null;

        target.mTvSurveyQuestion = null;
        target.mAnswerList = null;
    }
}
