/*
 * Callbacks a presenter uses to drive a login screen: loading, errors, success, and a profile
 * dialog whose answers come back through ProfileInput.
 */
package app.logout;

import mvp.MvpView;

public interface SettingsView extends MvpView {

  interface ProfileInput {
    boolean isGenderRequired();

    boolean isBirthdayRequired();

    void onCancelled();

    void onProfileEntered(String gender, String birthday);
  }

  void onClientError();

  void onLoggedIn(boolean alreadyRegistered);

  void showServerError();

  void onValidationError();

  void showDialog(ProfileInput profileInput);

  void finishLogin();

  void onNoResults();

  void showLoading();
}
