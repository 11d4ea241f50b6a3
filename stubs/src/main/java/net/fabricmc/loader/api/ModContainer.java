// Stand-in for Fabric Loader's ModContainer: one loaded mod, rooted at its classes folder or jar.
package net.fabricmc.loader.api;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

public final class ModContainer {
    private final Path root;

    public ModContainer(Path root) {
        this.root = root;
    }

    /** The file at a path inside the mod, when it exists there. */
    public Optional<Path> findPath(String file) {
        Path path = root.resolve(file);
        return Files.exists(path) ? Optional.of(path) : Optional.empty();
    }
}
