package factories;

import dagger.android.AndroidInjector;
import app.inject.TutorialStartDialog;

/**
 * Injection scope of one TutorialStartDialog; the graph builds it through its Builder.
 */
public interface TutorialStartDialogSubcomponent extends AndroidInjector<TutorialStartDialog> {

    interface Builder extends AndroidInjector.Factory<TutorialStartDialog> {
    }
}
