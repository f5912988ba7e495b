package com.raizlabs.android.dbflow.config;

import java.util.ArrayList;
import java.util.List;

import ht.spotlig.rcheck.lib.discovery.internal.discovery.db.DiscoveryDb_Database;

/**
 * The app's model databases.
 */
final class GeneratedDatabaseHolder {

    private final List<DatabaseDefinition> databases = new ArrayList<>();

    GeneratedDatabaseHolder() {
        databases.add(new DiscoveryDb_Database());
    }

    DatabaseDefinition getDatabaseForTable(Class<?> table) {
        for (DatabaseDefinition database : databases) {
            if (database.hasTable(table)) {
                return database;
            }
        }
        return null;
    }
}
