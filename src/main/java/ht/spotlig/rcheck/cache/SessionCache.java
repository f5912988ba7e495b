package ht.spotlig.rcheck.cache;

/**
 * The older dashboard's cache of the current check-in session, which the ticket screens drop when a
 * ticket is issued or refused. Nothing in this program fills it, so clear() finds it empty.
 */
public final class SessionCache {
    private static final SessionCache INSTANCE = new SessionCache();

    public static SessionCache getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
    }
}
