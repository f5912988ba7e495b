package app.dbflow;

import app.model.Model;
import app.model.SaveableBase;

/**
 * Description: Defines how notifications on changes take place.
 *
 */
public interface ModelNotifier {

    /**
     * Called when change occurs
     *
     * @param model the model that changed
     * @param modelAdapter the adapter that modifies it
     * @param action the action taken
     */
    <T> void notifyChange(T model, Model<T> modelAdapter, SaveableBase.SaveAction action);
}
