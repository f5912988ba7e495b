package webinjection;

import dagger.android.AndroidInjector;
import ht.spotlig.rcheck.lib.web.web.WebWindow;

/**
 * Injection scope of one WebWindow; the graph builds it through its Builder.
 */
public interface WebWindowSubcomponent extends AndroidInjector<WebWindow> {

    interface Builder extends AndroidInjector.Factory<WebWindow> {
    }
}
