package uris;

import android.net.Uri;

import app.model.SaveableBase;

/**
 * The content URI that announces a change of a model row: its table, the action and the row's
 * condition.
 */
public final class ModelUris {

    private ModelUris() {
    }

    public static Uri build(Class<?> table, SaveableBase.SaveAction action, String condition) {
        Uri.Builder builder = new Uri.Builder().scheme("dbflow").authority(table.getSimpleName());
        if (action != null) {
            builder.fragment(action.name());
        }
        if (condition != null) {
            builder.appendQueryParameter("where", condition);
        }
        return builder.build();
    }
}
