package dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import events.Loggable;

import tasks.CheckinTask;

/**
 * The partner's page a check-in leads to: its link is opened.
 */
public class PartnerTask extends CheckinTask {

    private final String link;

    public PartnerTask(@NonNull Loggable loggable, String link) {
        super(loggable);
        this.link = link;
    }

    @Override
    protected DialogFragment createDialog(@NonNull Context context) {
        return null;
    }

    @Override
    protected void onShown(@NonNull Context context) {
        if (!TextUtils.isEmpty(link)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }
}
