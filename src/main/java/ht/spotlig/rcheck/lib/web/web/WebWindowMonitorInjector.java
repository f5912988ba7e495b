/*
 * Injects a monitor by writing the given AppMonitorModule directly into the WebWindow's appMonitor
 * field.
 */
package ht.spotlig.rcheck.lib.web.web;

import ht.spotlig.rcheck.lib.base.internal.manager.AppMonitorModule;

public final class WebWindowMonitorInjector {
	public static void setMonitor(WebWindow fragment, AppMonitorModule appMonitor) {
		fragment.appMonitor = appMonitor;
	}
}
