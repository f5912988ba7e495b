package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The configs of the databases, by database class; a database without one uses the defaults.
 */
public final class FlowConfig {

    private final Map<Class<?>, DatabaseConfig> databaseConfigs = new HashMap<>();

    public FlowConfig addDatabaseConfig(Class<?> database, DatabaseConfig config) {
        databaseConfigs.put(database, config);
        return this;
    }

    public DatabaseConfig getConfigForDatabase(Class<?> database) {
        return databaseConfigs.get(database);
    }
}
