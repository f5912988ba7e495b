package ht.spotlig.rcheck.cache;

import ht.spotlig.rcheck.api.model.BonusTickets;

/**
 * The ticket types last loaded, shown again at once while the list reloads; cleared once a ticket
 * is issued, as the counts left have changed.
 */
public final class BonusCache {
    private static final BonusCache INSTANCE = new BonusCache();

    private BonusTickets tickets;

    public static BonusCache getInstance() {
        return INSTANCE;
    }

    public synchronized BonusTickets getTickets() {
        return tickets;
    }

    public synchronized void setTickets(BonusTickets tickets) {
        this.tickets = tickets;
    }

    public synchronized void clear() {
        tickets = null;
    }
}
