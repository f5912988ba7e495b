/*
 * Declares the login screen contract: credential submit, navigation to register, forgot password,
 * invitation and terms, and state restore. Parameters keeps every argument in one Bundle under
 * keys prefixed with LoginPresenter's canonical name, so they do not clash with other extras.
 * Setters return this for chaining. The Bundle is the entire parcel: writeToParcel writes it and
 * the Parcel constructor reads it back.
 */
package ht.spotlig.rcheck.internal.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rcheck.internal.mvp.contract.LoginContract;

public interface LoginPresenter extends BasePresenter<LoginContract, LoginPresenter.Parameters> {
    void onViewStopped(Activity activity);

    void restoreState(Activity activity, Bundle outState);

    void submitCredentials(String login, String password, String inviteCode);

    void showRegister(Activity activity);

    void showForgotPassword(Activity activity);

    void openInvitation(Activity activity);

    void showTerms(Activity activity);

    void login();

    final class Parameters implements Parcelable {
        /**
         * All keys share the LoginPresenter prefix; changing a key string makes values saved under
         * the old key unreadable.
         */
        private final static String FULL_AUTH_KEY = LoginPresenter.class.getCanonicalName() + ".EX_FULL_AUTH";
        private final static String LOGIN_ID_KEY = LoginPresenter.class.getCanonicalName() + ".EX_LOGIN_ID";
        private final static String INVITATION_CODE_KEY = LoginPresenter.class.getCanonicalName() + ".EX_INVITATION_CODE";
        private final static String REQUEST_ID_KEY = LoginPresenter.class.getCanonicalName() + ".EX_REQUEST_ID";
        private final static String NODE_ID_KEY = LoginPresenter.class.getCanonicalName() + ".EX_NODE_ID";

        public static Parameters create() {
            return new Parameters();
        }

        public static final Parcelable.Creator<Parameters> CREATOR = new Creator<Parameters>() {
            @Override
            public Parameters createFromParcel(Parcel source) {
                return new Parameters(source);
            }

            @Override
            public Parameters[] newArray(int size) {
                return new Parameters[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBundle(bundle);
        }

        /**
         * Copies full-auth, login id, node id and invitation code, but not the request id, which
         * keeps this object's current value. A null source leaves this object unchanged. Because
         * setLoginId ignores empty input, copying from a source without a login id keeps any login
         * id already set here.
         */
        public Parameters copyFrom(final Parameters parameters) {
            if(parameters!=null)
                setFullAuth(parameters.isFullAuth()).
                        setLoginId(parameters.getLoginId()).
                        setNodeId(parameters.getNodeId()).
                        setInvitationCode(parameters.getInvitationCode());
            return this;
        }

        private final Bundle bundle;
        /**
         * Private, so instances come only from create() or CREATOR.
         */
        private Parameters() {
            bundle = new Bundle();
        }

        protected Parameters(Parcel in) {
            bundle = in.readBundle(Parameters.class.getClassLoader());
        }

        /**
         * Defaults to false when the key was never set.
         */
        public boolean isFullAuth() {
            return bundle.getBoolean(FULL_AUTH_KEY);
        }

        public Parameters setFullAuth(boolean fullAuth) {
            bundle.putBoolean(FULL_AUTH_KEY,fullAuth);
            return this;
        }

        public String getLoginId() {
            return bundle.getString(LOGIN_ID_KEY);
        }

        /**
         * Null or empty ids are ignored rather than stored, so an earlier id survives; for example
         * setLoginId("a").setLoginId("") still reads back "a".
         */
        public Parameters setLoginId(String loginId) {
            if(!TextUtils.isEmpty(loginId))
                bundle.putString(LOGIN_ID_KEY,loginId);
            return this;
        }

        public String getInvitationCode() {
            return bundle.getString(INVITATION_CODE_KEY);
        }

        /**
         * Unlike setLoginId, null is stored as is and replaces a previous code.
         */
        public Parameters setInvitationCode(String invite) {
            bundle.putString(INVITATION_CODE_KEY,invite);
            return this;
        }

        public String getNodeId() {
            return bundle.getString(NODE_ID_KEY);
        }

        public Parameters setNodeId(String nodeId) {
            bundle.putString(NODE_ID_KEY,nodeId);
            return this;
        }

        /**
         * Returns 0 when no request id was set, so an unset id reads the same as an explicit 0.
         */
        public long getRequestId() {
            return bundle.getLong(REQUEST_ID_KEY,0);
        }

        public Parameters setRequestId(long requestId) {
            bundle.putLong(REQUEST_ID_KEY,requestId);
            return this;
        }
    }
}
