package webinjection;

import dagger.android.AndroidInjector;
import ht.spotlig.rcheck.lib.web.web.WebWindowFragment;

/**
 * Injection scope of one WebWindowFragment; the graph builds it through its Builder.
 */
public interface WebWindowFragmentSubcomponent extends AndroidInjector<WebWindowFragment> {

    interface Builder extends AndroidInjector.Factory<WebWindowFragment> {
    }
}
