/*
 * Turns an integer index into an Intent. The index passes through the optional IndexMapper, and
 * the mapped value selects a ParcelableIntentCreator from the injected map. A missing entry falls
 * back to the lazily supplied fallback Intent when one was injected. IntentFactoryInjector sets
 * all three fields after construction.
 */
package fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.util.Map;

import navigation.IntentFactory;

public final class MapIntentFactory implements IntentFactory {
    Map<Integer, IntentFactory.IntentCreator<Object>> factories;
    dagger.Lazy<Intent> fallbackIntentProvider;
    javax.inject.Provider<IntentFactory.IndexMapper> indexMapperProvider;

    // Maps the requested index through the optional mapper, if one is available.
    private int resolveIndex(int index) {
        int newIndex = index;
        if (indexMapperProvider != null && indexMapperProvider.get() != null) {
            newIndex = indexMapperProvider.get().map(index);
        }
        return newIndex;
    }

    @Override
    public Intent createIntent(int index, Context context, Parcelable data) {
        int newIndex = resolveIndex(index);
        IntentFactory.ParcelableIntentCreator creator = (IntentFactory.ParcelableIntentCreator) factories.get(newIndex);
        // Every miss returns the value of the same Lazy, which IntentFactoryProvider memoizes, so
        // all misses on one factory share one Intent object.
        if (creator == null) {
            if (fallbackIntentProvider == null) {
                throw new RuntimeException("TODO");
            } else {
                return fallbackIntentProvider.get();
            }
        }
        return creator.create(context, data);
    }

    MapIntentFactory() {
    }
}
