package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The table configs of one database.
 */
public final class DatabaseConfig {

    private final Map<Class<?>, TableConfig<?>> tableConfigs = new HashMap<>();

    public <T> DatabaseConfig addTableConfig(Class<T> table, TableConfig<T> config) {
        tableConfigs.put(table, config);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> TableConfig<T> getTableConfigForTable(Class<T> table) {
        return (TableConfig<T>) tableConfigs.get(table);
    }
}
