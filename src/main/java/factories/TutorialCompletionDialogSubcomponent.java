package factories;

import dagger.android.AndroidInjector;
import app.inject.TutorialCompletionDialog;

/**
 * Injection scope of one TutorialCompletionDialog; the graph builds it through its Builder.
 */
public interface TutorialCompletionDialogSubcomponent extends AndroidInjector<TutorialCompletionDialog> {

    interface Builder extends AndroidInjector.Factory<TutorialCompletionDialog> {
    }
}
