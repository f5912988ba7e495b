/*
 * Looks up the survey question text and the answer container under a row's root view and stores
 * them on the survey view holder, then clears both on unbind so the holder no longer holds those
 * views.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.details.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessageDetailsSurveyViewHolder_ViewBinding implements Unbinder {
  private MessageDetailsSurveyViewHolder target;

  public MessageDetailsSurveyViewHolder_ViewBinding(MessageDetailsSurveyViewHolder target,
      View source) {
    this.target = target;

    target.mTvSurveyQuestion = Utils.findRequiredViewAsType(source, R.id.tv_survey_question, "field 'mTvSurveyQuestion'", TextView.class);
    target.mAnswerList = Utils.findRequiredViewAsType(source, R.id.answer_list, "field 'mAnswerList'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    MessageDetailsSurveyViewHolder target = this.target;
    // Nulling the target before clearing the fields makes a second unbind fail at once with this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSurveyQuestion = null;
    target.mAnswerList = null;
  }
}
