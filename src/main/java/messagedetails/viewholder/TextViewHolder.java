package messagedetails.viewholder;

import android.view.View;
import android.widget.TextView;

import app.messagedetails.ui.ListItemType;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.MessageComponentText;

/**
 * Plain text row. The body is set exactly as the component returns it.
 */
public class TextViewHolder extends MessageViewHolder {

    TextView bodyView;

    public TextViewHolder(final View bodyView) {
        super(bodyView);
        this.bodyView = bodyView.findViewById(R.id.tv_body);
    }

    @Override
    public ListItemType getMessageType() {
        return ListItemType.TYPE_TEXT;
    }

    public void bind(final MessageComponentText textComponent) {
        this.bodyView.setText(textComponent.getBody());
    }
}
