package dialogs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.checkin3.MissionsClearedDialog;

import events.Loggable;

import ht.spotlig.rcheck.api.model.Mission;

import java.util.ArrayList;
import java.util.List;

import tasks.CheckinTask;

/**
 * The missions a check-in cleared and their rewards.
 */
public class MissionsTask extends CheckinTask {

    private final List<Mission> missions;

    public MissionsTask(@NonNull Loggable loggable, List<Mission> missions) {
        super(loggable);
        this.missions = missions;
    }

    @Override
    protected DialogFragment createDialog(@NonNull Context context) {
        if (missions == null || missions.isEmpty()) {
            return null;
        }
        return MissionsClearedDialog.newInstance(new ArrayList<>(missions));
    }
}
