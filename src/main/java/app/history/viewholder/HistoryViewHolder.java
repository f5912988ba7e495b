package app.history.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.deeplink.DateLocationUtils;
import app.history.ItemType;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.HistoryEntry;

public class HistoryViewHolder extends ItemViewHolder {
    TextView textView;
    TextView timestampView;

    @NonNull
    @Override
    public ItemType getItemType() {
        return ItemType.HISTORY;
    }

    /**
     * Both ids must exist in the inflated layout, or bind throws on a null view.
     */
    public HistoryViewHolder(@NonNull View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.history_text);
        timestampView = itemView.findViewById(R.id.history_timestamp);
    }

    /**
     * The text is set as is, and the timestamp is formatted with
     * DateLocationUtils.formatDateTimeSlash. history must not be null.
     */
    public void bind(@NonNull HistoryEntry history) {
        textView.setText(history.getText());
        timestampView.setText(DateLocationUtils.formatDateTimeSlash(history.getTimestamp()));
    }
}
