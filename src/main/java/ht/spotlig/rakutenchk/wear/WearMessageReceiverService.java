/*
 * Concrete, final WearListenerService subclass that adds nothing of its own; all behavior is
 * inherited.
 */
package ht.spotlig.rakutenchk.wear;

import app.wear.WearListenerService;

public final class WearMessageReceiverService extends WearListenerService {
}
