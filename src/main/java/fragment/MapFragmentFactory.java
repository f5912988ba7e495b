/*
 * Creates fragments by integer index. The index first passes through an optional IndexMapper, and
 * the result selects a creator from an injected map. That creator then builds the fragment, with
 * or without Parcelable data. FragmentFactoryInjector fills both fields after construction, so
 * factories must be set before either create method runs.
 */
package fragment;

import android.content.Context;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.util.Map;

import navigation.FragmentFactory;

public final class MapFragmentFactory implements FragmentFactory {

    Map<Integer, FragmentFactory.Factory<Object, ? extends Fragment>> factories;
    javax.inject.Provider<FragmentFactory.IndexMapper> indexMapperProvider;

    // Maps the requested index through the optional mapper, if one is available.
    private int resolveIndex(int index) {
        int newIndex = index;
        if (indexMapperProvider != null && indexMapperProvider.get() != null) {
            newIndex = indexMapperProvider.get().map(index);
        }
        return newIndex;
    }

    @Override
    public Fragment createFragment(int index, Context context, Parcelable data) {
        int newIndex = resolveIndex(index);
        // The cast assumes the entry for this index implements ParcelableCreator; an entry of
        // another kind throws ClassCastException here.
        FragmentFactory.ParcelableCreator creator = (FragmentFactory.ParcelableCreator) factories.get(newIndex);
        if (creator == null) {
            throw new RuntimeException("TODO");
        }
        return creator.create(context, data);
    }

    @Override
    public Fragment createFragmentBare(int index, Context context) {
        int newIndex = resolveIndex(index);
        FragmentFactory.BareCreator creator = (FragmentFactory.BareCreator) factories.get(newIndex);
        if (creator == null) {
            throw new RuntimeException("TODO");
        }
        return creator.create(context);
    }

    MapFragmentFactory() {
    }
}
