package provision;

import dagger.internal.Factory;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;

import javax.inject.Provider;

/**
 * Whether the user is signed in (UserInfoModule.isLoggedIn), read again on each get().
 */
public final class UserFlagFactory implements Factory<Boolean> {
  private final Provider<UserInfoModule> userInfoProvider;

  public UserFlagFactory(Provider<UserInfoModule> userInfoProvider) {
    this.userInfoProvider = userInfoProvider;
  }

  @Override
  public Boolean get() {
    return userInfoProvider.get().isLoggedIn();
  }

  public static UserFlagFactory create(Provider<UserInfoModule> userInfoProvider) {
    return new UserFlagFactory(userInfoProvider);
  }
}
