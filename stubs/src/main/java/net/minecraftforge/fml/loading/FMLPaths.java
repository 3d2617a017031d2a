// Stand-in for the host's FML FMLPaths: the game's folders (the config dir, set by the host).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private Path path;

    /** Fails until the host has set the folder. */
    public Path get() {
        if (path == null) {
            throw new IllegalStateException(name() + " is not set");
        }
        return path;
    }

    /** Host side: sets the folder. */
    public void set(Path path) {
        this.path = path;
    }
}
