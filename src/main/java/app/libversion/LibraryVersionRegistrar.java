package app.libversion;

import android.content.Context;

import components.ComponentContainer;
import components.ComponentDescriptor;
import components.Dependency;

public class LibraryVersionRegistrar {

    /** Creates a descriptor for a library version. */
    public static ComponentDescriptor<?> ofLibrary(String libraryName, String version) {
        // Registers a fixed value that is known at registration time.
        LibraryVersionBase value = LibraryVersionBase.of(libraryName, version);
        return ComponentDescriptor.intoSetBuilder(LibraryVersionBase.class)
                .factory(c -> value)
                .build();
    }

    /**
     * Returns a descriptor for a library version which has a dependency on {@link Context}, which
     * will be used in specifying the version.
     */
    public static ComponentDescriptor<?> forContextVersion(
            String libraryName, VersionExtractor<Context> extractor) {
        // Contributes to the same LibraryVersionBase set as ofLibrary. The version is computed
        // only when the container runs the factory, using the container's Context.
        return ComponentDescriptor.intoSetBuilder(LibraryVersionBase.class)
                .add(Dependency.required(Context.class))
                .factory(c -> createVersion(libraryName, extractor, c))
                .build();
    }

    private static LibraryVersionBase createVersion(
            String libraryName, VersionExtractor<Context> extractor, ComponentContainer container) {
        return LibraryVersionBase.of(
                libraryName, extractor.extract(container.get(Context.class)));
    }

    /**
     * Derives a version string from a dependency such as the Context.
     */
    public interface VersionExtractor<T> {
        String extract(T context);
    }
}
