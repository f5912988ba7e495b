package abtesting;

/**
 * Where the experiments gateway is and whose experiments it serves.
 */
public interface ExperimentsStore {

    String getEndpoint();

    String getOrgIdentifier();
}
