/*
 * A view holder for a survey component. It shows the question and inflates one row per choice into
 * mAnswerList, each row with a label and a radio button whose tag holds the choice SKU. Tapping a
 * row logs an InStoreSurvey event and passes the survey id and the SKU to the presenter. When any
 * choice is already selected, or the caller reports a reply, every row is turned read-only after
 * the list is built.
 */
package ht.spotlig.rcheck.feature.messagedetails.internal.impl.messagedetails.widget.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import d.g.a.a.d.c.a;
import d.g.a.a.d.c.d_2;

import app.core.client.feature.message.details.ui.widget.adapter.component.ComponentType;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Choice;
import ht.spotlig.rcheck.api.model.Survey;
import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter;

import java.util.Locale;

public class MessageDetailsSurveyViewHolder extends ComponentViewHolder {

    /**
     * Supplied through the constructor and used only for the InStoreSurvey tap event.
     */
    private final d_2 tracker;
    TextView mTvSurveyQuestion;
    ViewGroup mAnswerList;

    public MessageDetailsSurveyViewHolder(final View itemView, final d_2 tracker) {
        super(itemView);
        this.tracker = tracker;
        ButterKnife.bind(this, itemView);
    }

    public void bindSurvey(boolean hasReplied, Survey survey, MessageDetailsPresenter presenter) {
        final Context context = mTvSurveyQuestion.getContext();
        mTvSurveyQuestion.setText(survey.getQuestion());
        // Old rows are removed first, so a recycled holder never shows the choices of an earlier
        // survey next to the new ones.
        mAnswerList.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(context);
        boolean isAnswered = false;
        for (final Choice choice : survey.getChoices()) {
            final View view = inflater.inflate(R.layout.message_details_component_survey_item, mAnswerList, false);
            final TextView tvAnswerLabel = view.findViewById(R.id.tv_answer_label);
            tvAnswerLabel.setText(choice.getLabel());
            final RadioButton rdCheck = view.findViewById(R.id.rd_check);
            rdCheck.setChecked(choice.isSelected());
            // The SKU is stored on the radio button's tag, and the click handler reads it back
            // from the clicked row's view.
            view.findViewById(R.id.rd_check).setTag(choice.getSku());
            // Becomes true if at least one choice is selected; for example, choices selected
            // false, true, false yield true.
            isAnswered |= choice.isSelected();
            view.setOnClickListener(v -> {
                if (presenter != null) {
                    final long messageId = survey.getId();
                    final View checkView = v.findViewById(R.id.rd_check);
                    String choiceSKU = null;
                    if (checkView != null) {
                        choiceSKU = (String) checkView.getTag();
                    }
                    // Nothing is logged or sent when the row has no rd_check view or its tag is
                    // null.
                    if (choiceSKU != null) {
                        // The event detail is formatted as {id,sku}; for example, survey id 42 and
                        // SKU "A1" give "{42,A1}".
                        tracker.a(d.g.a.a.d.c.b.UI, a.TAP, "InStoreSurvey", String.format(Locale.getDefault(), "{%d,%s}", messageId, choiceSKU), false);
                        presenter.onSurveyAnswerClicked(messageId, choiceSKU);
                    }
                }
            });
            mAnswerList.addView(view);
        }
        // An answered survey is shown read-only.
        if (isAnswered || hasReplied) {
            // hasReplied alone locks the rows even when no choice is marked selected; each row
            // loses its listener, gets a gray400 label, and is disabled and deactivated.
            for (int i = 0, n = mAnswerList.getChildCount(); i < n; i++) {
                final View view = mAnswerList.getChildAt(i);
                view.setOnClickListener(null);
                ((TextView) view.findViewById(R.id.tv_answer_label)).setTextColor(androidx.core.content.ContextCompat.a(view.getContext(), R.color.gray400));
                view.setEnabled(false);
                view.setActivated(false);
            }
        }
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.TYPE_SURVEY;
    }
}
