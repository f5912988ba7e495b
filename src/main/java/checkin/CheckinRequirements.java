package checkin;

/**
 * What a dual (session) check-in needs before it can connect.
 */
public final class CheckinRequirements {

    private CheckinRequirements() {
    }

    /**
     * One row of the requirements list, in the list's order.
     */
    public enum RequirementType {
        LOCATION, LOCATION_PERMISSION, BLUETOOTH, BLUETOOTH_PERMISSION
    }
}
