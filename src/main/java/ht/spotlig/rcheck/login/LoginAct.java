/*
 * Concrete login activity over LoginActImpl; it gets its AppComponent by casting the Application
 * to ComponentProvider, so the Application must implement that interface.
 */
package ht.spotlig.rcheck.login;

import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.impl.ui.login.LoginActImpl;

public class LoginAct extends LoginActImpl {
    @Override
    public AppComponent getAppComponent() {
        return ((ComponentProvider) getApplication()).getAppComponent();
    }
}
