// Stand-in for Fabric Loader (not served here): only the config folder that src/ asks for.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The folder "config" under the working directory, created if missing. */
    public Path getConfigDir() {
        Path dir = Paths.get("config").toAbsolutePath();
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create config folder " + dir, e);
        }
        return dir;
    }
}
