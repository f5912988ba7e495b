package app.checkin.ui;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import events.Loggable;
import navigation.FragmentFactory;
import navigation.IntentFactory;

import javax.inject.Provider;

/**
 * Builds a new CheckinItemFactory for the check-in dialog's fragment on each get().
 */
public final class CheckinViewFactoryImplFactory implements Factory<CheckinItemFactory> {
  private final Provider<Fragment> fragmentProvider;
  private final Provider<? extends FragmentFactory> fragmentFactoryProvider;
  private final Provider<IntentFactory> intentFactoryProvider;
  private final Provider<Loggable> loggableProvider;

  public CheckinViewFactoryImplFactory(Provider<Fragment> fragmentProvider,
      Provider<? extends FragmentFactory> fragmentFactoryProvider,
      Provider<IntentFactory> intentFactoryProvider, Provider<Loggable> loggableProvider) {
    this.fragmentProvider = fragmentProvider;
    this.fragmentFactoryProvider = fragmentFactoryProvider;
    this.intentFactoryProvider = intentFactoryProvider;
    this.loggableProvider = loggableProvider;
  }

  @Override
  public CheckinItemFactory get() {
    return new CheckinItemFactory(fragmentProvider.get(), fragmentFactoryProvider.get(),
        intentFactoryProvider.get(), loggableProvider.get());
  }

  public static CheckinViewFactoryImplFactory create(Provider<Fragment> fragmentProvider,
      Provider<? extends FragmentFactory> fragmentFactoryProvider,
      Provider<IntentFactory> intentFactoryProvider, Provider<Loggable> loggableProvider) {
    return new CheckinViewFactoryImplFactory(fragmentProvider, fragmentFactoryProvider,
        intentFactoryProvider, loggableProvider);
  }
}
