/*
 * A value class that pairs a library name with its version string, and both must be non-null at
 * construction. Equality accepts any LibraryVersionBase with the same name and version. The hash
 * uses those same two strings, so instances behave consistently as set members or map keys.
 */
package app.libversion;

import javax.annotation.Nonnull;

final class LibraryVersion extends LibraryVersionBase {
    private final String libraryName;
    private final String version;

    LibraryVersion(String libraryName, String version) {
        // The checks run in field order, so a null name is the one reported even when the version
        // is also null.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    @Nonnull
    public String getLibraryName() {
        return libraryName;
    }

    @Override
    @Nonnull
    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersionBase) {
            LibraryVersionBase that = (LibraryVersionBase) o;
            return libraryName.equals(that.getLibraryName()) && version.equals(that.getVersion());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses only the two fields that equals compares, so equal objects get equal hashes.
        return (libraryName.hashCode() ^ 0xf4243) * 1000003 ^ version.hashCode();
    }

    @Override
    public String toString() {
        return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
    }
}
