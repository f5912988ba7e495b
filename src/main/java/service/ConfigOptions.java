/*
 * Immutable Flagged value carrying one debug flag; ServiceContainerBuilder creates it and passes
 * it to every service factory.
 */
package service;

import app.options.Flagged;

public final class ConfigOptions implements Flagged {

    private final boolean flag;

    ConfigOptions(boolean flag) {
        this.flag = flag;
    }

    @Override
    public boolean isEnabled() {
        return flag;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only exact ConfigOptions instances compare equal, and then only by flag, which matches
        // hashCode returning 1 or 0.
        if ((obj == null) || (ConfigOptions.class != obj.getClass())) {
            return false;
        }
        Flagged that = (Flagged) obj;
        return this.isEnabled() == that.isEnabled();
    }

    @Override
    public int hashCode() {
        return flag ? 1 : 0;
    }
}
