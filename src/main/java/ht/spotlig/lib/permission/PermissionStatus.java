package ht.spotlig.lib.permission;

public enum PermissionStatus {

    GRANTED,
    DENIED,
    UNKNOWN;

    /**
     * Any grant result other than 0 or -1 becomes UNKNOWN.
     */
    static PermissionStatus fromGrantResult(int grantResult) {
        switch(grantResult) {
            case 0:
                return GRANTED;
            case -1:
                return DENIED;
            default:
                return UNKNOWN;
        }
    }
}
