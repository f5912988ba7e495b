package fragment;

import android.content.Context;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.util.Map;

import factory.FragmentFactory;

/**
 * Looks up fragment creators by index after optional remapping. Its fields are set after
 * construction by FragmentFactoryInjector.
 */
public final class MapFragmentFactory implements FragmentFactory {

    Map<Integer, FragmentFactory.Creator<Object, ? extends Fragment>> factories;
    kj.a_2<FragmentFactory.IndexMapper> indexMapperProvider;

    // Maps the requested index through the optional mapper, if one is available.
    private int resolveIndex(int index) {
        // Without a mapper, or when it yields null, the index is used unchanged.
        int newIndex = index;
        if (indexMapperProvider != null && indexMapperProvider.get() != null) {
            newIndex = indexMapperProvider.get().map(index);
        }
        return newIndex;
    }

    @Override
    public <F extends Fragment, P extends Parcelable> F createFragment(int index, Context context, P data) {
        int newIndex = resolveIndex(index);
        // The creator stored at the index must be a ParcelableCreator, or this cast fails.
        FragmentFactory.ParcelableCreator creator = (FragmentFactory.ParcelableCreator) factories.get(newIndex);
        // An index with no creator has no fallback and throws.
        if (creator == null) {
            throw new RuntimeException("TODO");
        }
        return (F) creator.create(context, data);
    }

    @Override
    public <F extends Fragment> F createFragmentBare(int index, Context context) {
        int newIndex = resolveIndex(index);
        // Bare lookups expect a BareCreator at the index.
        FragmentFactory.BareCreator creator = (FragmentFactory.BareCreator) factories.get(newIndex);
        if (creator == null) {
            throw new RuntimeException("TODO");
        }
        return (F) creator.create(context);
    }

    MapFragmentFactory() {
    }
}
