package app.di

/**
 * An injection graph that features can be built from.
 */
interface Component
