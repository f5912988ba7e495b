/*
 * Produces a one-line description of the registered library versions. Its component descriptor
 * asks the container for the set of every LibraryVersionBase entry. The factory joins that set
 * once into a fixed string. describe then appends the versions from the current LibraryInfo when
 * it has any. Each entry reads as name/version, and single spaces separate the entries.
 */
package app.libversion;

import java.util.Iterator;
import java.util.Set;

import components.ComponentContainer;
import components.ComponentDescriptor;
import components.Dependency;

public class LibraryVersionSummary implements LibraryDescription {
    private final String versionList;
    private final LibraryInfo info;

    LibraryVersionSummary(Set<LibraryVersionBase> versions, LibraryInfo info) {
        this.versionList = joinVersions(versions);
        this.info = info;
    }

    /** Returns the component descriptor that provides the description. */
    public static ComponentDescriptor<LibraryDescription> getComponent() {
        return ComponentDescriptor.builder(LibraryDescription.class)
                .add(Dependency.setOf(LibraryVersionBase.class))
                .factory(LibraryVersionSummary::create)
                .build();
    }

    private static LibraryDescription create(ComponentContainer container) {
        return new LibraryVersionSummary(
                container.getSetOf(LibraryVersionBase.class), LibraryInfo.current());
    }

    /**
     * For entries a/1 and b/2 the result is "a/1 b/2", with no trailing space. An empty set gives
     * an empty string, and the order follows the set's iterator.
     */
    private static String joinVersions(Set<LibraryVersionBase> versions) {
        StringBuilder versionString = new StringBuilder();
        Iterator<LibraryVersionBase> iterator = versions.iterator();
        while (iterator.hasNext()) {
            LibraryVersionBase version = iterator.next();
            versionString.append(version.getLibraryName());
            versionString.append('/');
            versionString.append(version.getVersion());
            if (iterator.hasNext()) {
                versionString.append(' ');
            }
        }
        return versionString.toString();
    }

    @Override
    public String describe() {
        // The container's set is joined once at construction, but the info versions are joined
        // again on every call.
        if (info.getVersions().isEmpty()) {
            return versionList;
        }
        return versionList + " " + joinVersions(info.getVersions());
    }
}
