package teldera;

import app.beacon2.BleAvailability;

public final class EvnoRaActivityBinder {

    /**
     * Assigns the package-private field, so this class must stay in teldera.
     */
    public static void setChecker(EvnoRaActivity activity, BleAvailability checker) {
        activity.connectionChecker = checker;
    }
}
