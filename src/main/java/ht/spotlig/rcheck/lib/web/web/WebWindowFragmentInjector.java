package ht.spotlig.rcheck.lib.web.web;

import api.repository2.ApiRepository;

import app.deeplink.UrlRouter;

import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;

/**
 * Writes the package-private fields directly; each must run before onCreateView and onStart use them,
 * or they stay null.
 */
public final class WebWindowFragmentInjector {

	public static void setSessionManager(WebWindowFragment fragment, ApiRepository sessionManager) {
		fragment.sessionManager = sessionManager;
	}

	public static void setUrlRouter(WebWindowFragment fragment, UrlRouter router) {
		fragment.urlRouter = router;
	}

	public static void setUserInfo(WebWindowFragment fragment, UserInfoModule userInfo) {
		fragment.userInfo = userInfo;
	}
}
