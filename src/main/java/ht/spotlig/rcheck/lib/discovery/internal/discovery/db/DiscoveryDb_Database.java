package ht.spotlig.rcheck.lib.discovery.internal.discovery.db;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * The discovery database: the spots and messages already shown.
 */
public final class DiscoveryDb_Database extends DatabaseDefinition {

    public DiscoveryDb_Database() {
        addModelAdapter(new DiscoveredSpotAdapter(this));
        addModelAdapter(new DiscoveryMessageAdapter(this));
    }

    @Override
    public String getDatabaseName() {
        return DiscoveryDb.DB_NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return DiscoveryDb.DB_VERSION;
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return DiscoveryDb.class;
    }
}
