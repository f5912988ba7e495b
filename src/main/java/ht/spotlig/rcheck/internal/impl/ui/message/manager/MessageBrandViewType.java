package ht.spotlig.rcheck.internal.impl.ui.message.manager;

/**
 * The rows of the brand list: a brand, or the one row after them (more loading, nothing to show,
 * an error).
 */
public enum MessageBrandViewType {
    BRAND,
    LOAD_MORE,
    EMPTY,
    ERROR
}
