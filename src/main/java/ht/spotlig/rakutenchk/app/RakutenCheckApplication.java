/*
 * A concrete, final application class that takes all its behaviour from
 * RakutenCheckBaseApplication.
 */
package ht.spotlig.rakutenchk.app;

import ht.spotlig.rcheck.app.app.RakutenCheckBaseApplication;

public final class RakutenCheckApplication extends RakutenCheckBaseApplication {
}
