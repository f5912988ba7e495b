package app.dbflow;

import app.model.Model;
import app.model.SaveableBase;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Description: Delegates to the notifier that is registered for the model's class.
 */
public class FlowModelNotifier implements ModelNotifier {

    /**
     * Created lazily on the first getInstance call.
     */
    private static FlowModelNotifier instance;

    public static FlowModelNotifier getInstance() {
        if (instance == null) {
            instance = new FlowModelNotifier();
        }
        return instance;
    }

    @Override
    public <TModel> void notifyChange(TModel model, Model<TModel> modelAdapter, SaveableBase.SaveAction action) {
        // Forwards to whatever FlowManager.getModelNotifierForTable returns for the model's class, so behavior is chosen
        // per model class.
        FlowManager.getModelNotifierForTable(modelAdapter.getModelClass()).notifyChange(model, modelAdapter, action);
    }
}
