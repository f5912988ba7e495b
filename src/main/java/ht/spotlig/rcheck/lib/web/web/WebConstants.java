/*
 * Holds the bundle keys and the file-chooser request code that the web window fragment uses for
 * its arguments, saved state and results.
 */
package ht.spotlig.rcheck.lib.web.web;

public final class WebConstants {
    static final String EX_ARG_URL = "EX_ARG_URL";
    static final String EX_ARG_HDRS = "EX_ARG_HDRS";
    static final String EX_ARG_FILEURI = "file_uri";
    static final String EX_ARG_TRIGGER = "EX_ARG_TRIGGER";

    static final int REQUEST_SELECT_FILE = 1;

    private WebConstants() {
    }
}
