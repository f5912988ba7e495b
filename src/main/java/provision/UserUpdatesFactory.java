package provision;

import dagger.internal.Factory;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import io.reactivex.Observable;

import javax.inject.Provider;

/**
 * The user's encoded name as it changes (UserInfoModule.observeUserName), the token the beacon
 * detectors send with a check-in.
 */
public final class UserUpdatesFactory implements Factory<Observable<String>> {
  private final Provider<UserInfoModule> userInfoProvider;

  public UserUpdatesFactory(Provider<UserInfoModule> userInfoProvider) {
    this.userInfoProvider = userInfoProvider;
  }

  @Override
  public Observable<String> get() {
    return userInfoProvider.get().observeUserName();
  }

  public static UserUpdatesFactory create(Provider<UserInfoModule> userInfoProvider) {
    return new UserUpdatesFactory(userInfoProvider);
  }
}
