/*
 * Gives the four possible outcomes of a match: found, not found, not matching, or unknown.
 */
package app.state;

public enum MatchResult {
    FOUND, NOTFOUND, NOTMATCH, UNKNOWN
}
