/*
 * Declares an empty final class with no members or behavior of its own.
 */
package ht.spotlig.rcheck.lib.web.web;

public final class WebPackageMarker {}
