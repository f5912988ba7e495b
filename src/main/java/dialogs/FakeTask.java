package dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.inject.TutorialCompletionDialog;

import events.Loggable;

import ht.spotlig.rcheck.api.model.TutorialMissionCompletion;

import tasks.CheckinTask;

/**
 * The result of a practice check-in in the tutorial: the mission's completion, or its link.
 */
public class FakeTask extends CheckinTask {

    private final String link;
    private final TutorialMissionCompletion completion;

    public FakeTask(@NonNull Loggable loggable, String link, TutorialMissionCompletion completion) {
        super(loggable);
        this.link = link;
        this.completion = completion;
    }

    @Override
    protected DialogFragment createDialog(@NonNull Context context) {
        if (completion == null) {
            return null;
        }
        return TutorialCompletionDialog.Companion.getFACTORY().newInstance(completion.getTitle(), completion);
    }

    @Override
    protected void onShown(@NonNull Context context) {
        if (!TextUtils.isEmpty(link)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }
}
