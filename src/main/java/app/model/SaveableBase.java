/*
 * save passes this object to its adapter's exists method. The adapter is fetched from FlowManager
 * for the runtime class on first use and kept in a transient field, so it is not serialized.
 */
package app.model;

import com.raizlabs.android.dbflow.config.FlowManager;

public class SaveableBase implements Saveable {
    @Override
    public boolean save() {
        return getModel().exists(this);
    }

    private transient Model model;

    public Model getModel() {
        if(model == null) {
            this.model = FlowManager.getModelAdapter(getClass());
        }
        return model;
    }

    public enum SaveAction {
        SAVE, INSERT, UPDATE, DELETE, CHANGE
    }
}
