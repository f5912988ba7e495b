package ht.spotlig.rcheck.internal.di;

/**
 * The graph of the older screens, as their ComponentProvider hands it out.
 */
public interface AppComponent {
    /** The ticket list takes its presenter here; it is the one presenter component. */
    PresenterComponent getBonusTicketsListComponent();

    PresenterComponent presenterComponent();

    ApiComponent getApiComponent();
}
