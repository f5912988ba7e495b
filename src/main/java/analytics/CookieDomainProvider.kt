/*
 * Abstract source of the cookie domain that CookieSyncer writes to.
 */
package analytics

abstract class CookieDomainProvider {
    abstract val domain: String
}
