package app.logout;

import mvp.MvpView;

/**
 * Settings screen view; every method here is a command the presenter issues to the screen.
 */
public interface SettingsView extends MvpView {

  /**
   * What a dialog opened through showDialog needs from its caller.
   */
  interface Callback2 {
    boolean isEnabled();

    boolean isVisible();

    void onConfirm();

    void showMessage(String title, String message);
  }

  void openPrivacyPolicy();

  void setNotificationsEnabled(boolean enabled);

  void showProgress();

  void dismissDialog();

  void showDialog(Callback2 callback);

  void showNotifications();

  void refreshSettings();

  void showEmptyState();
}
