/*
 * Shows one text component of a message's details: ButterKnife fills mTvBody in the constructor,
 * and bindText writes the component's text into it.
 */
package ht.spotlig.rcheck.feature.messagedetails.internal.impl.messagedetails.widget.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ht.spotlig.rcheck.api.model.MessageComponentText;
import ht.spotlig.rcheck.feature.messagedetails.internal.impl.messagedetails.widget.adapter.ComponentType;

public class MessageDetailsTextViewHolder extends ComponentViewHolder {

    /**
     * Not private, so the binding class in this package can assign it.
     */
    TextView mTvBody;

    public MessageDetailsTextViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override public ComponentType getViewType() {
        return ComponentType.TYPE_TEXT;
    }

    public void bindText(MessageComponentText text) {
        mTvBody.setText(text.getText());
    }
}
