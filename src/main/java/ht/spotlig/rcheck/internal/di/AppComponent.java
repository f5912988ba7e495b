package ht.spotlig.rcheck.internal.di;

/**
 * The graph of the older screens, as their ComponentProvider hands it out.
 */
public interface AppComponent {
}
