/*
 * Abstract internal base class implementing the CookieSource interface, with no added members.
 */
package analytics

internal abstract class CookieSourceBase : CookieSource
