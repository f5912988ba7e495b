/*
 * Broadcasts a model change through the Android content resolver, using a URI built from the model
 * class, the save action and the model's where-condition query, unless observer notifications are
 * currently suppressed.
 */
package app.dbflow;

import app.model.Model;
import app.model.SaveableBase;

import com.raizlabs.android.dbflow.config.FlowManager;

import uris.ModelUris;

/**
 * Description: Sends out model updates
 */
public class ContentModelNotifier implements ModelNotifier {

    @Override
    public <T> void notifyChange(T model, Model<T> modelAdapter, SaveableBase.SaveAction action) {
        if(!ModelObserverBase.isSuppressed()) {
            // A null observer means no observer is left out of the notification.
            FlowManager.getContext().getContentResolver().notifyChange(ModelUris.build(modelAdapter.getModelClass(),
                                                                action,
                                                                modelAdapter.getWhereCondition(model).getQuery()),
                                                null, true);
        }
    }
}
