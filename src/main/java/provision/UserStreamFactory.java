package provision;

import dagger.internal.Factory;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import io.reactivex.Observable;

import javax.inject.Provider;

/**
 * The signed-in user's id as it changes (UserInfoModule.observeUserId).
 */
public final class UserStreamFactory implements Factory<Observable<String>> {
  private final Provider<UserInfoModule> userInfoProvider;

  public UserStreamFactory(Provider<UserInfoModule> userInfoProvider) {
    this.userInfoProvider = userInfoProvider;
  }

  @Override
  public Observable<String> get() {
    return userInfoProvider.get().observeUserId();
  }

  public static UserStreamFactory create(Provider<UserInfoModule> userInfoProvider) {
    return new UserStreamFactory(userInfoProvider);
  }
}
