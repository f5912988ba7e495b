/*
 * Empty final class with no fields or methods.
 */
package ht.spotlig.rcheck.lib.checkin.internal.checkin.widget.textview;

public final class Holder {
}
