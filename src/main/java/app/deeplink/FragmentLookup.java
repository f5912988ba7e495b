package app.deeplink;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Finds a fragment of an activity by the tag it was added under.
 */
public final class FragmentLookup {

    private FragmentLookup() {
    }

    /**
     * Null when no fragment carries the tag.
     */
    public static Fragment findFragment(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
