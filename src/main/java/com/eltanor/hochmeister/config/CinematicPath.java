/*
 * Holds the boss cinematic's camera path as timed keyframes, with a single shared instance that
 * get returns and load replaces. load reads the JSON from the config directory with Gson. It moves
 * a file of another version aside as .bak, and accepts a path only if it has at least two
 * keyframes that each carry pos and look, sorting them by t. Anything else falls back to defaults.
 * If no file exists at the end, the active path is written out so it can be edited by hand.
 */
package com.eltanor.hochmeister.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.eltanor.hochmeister.HochmeisterMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraftforge.fml.loading.FMLPaths;

/** Ruta de la cinemática en {@code hochmeister_cinematic.json}. */
public class CinematicPath {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Usable before load ever runs; load swaps in a new object rather than mutating this one.
     */
    private static CinematicPath instance = defaults();

    /** Versión del formato de la ruta. */
    public static final int CURRENT_VERSION = 2;

    /**
     * The class has no initializer for this field, so a JSON without "version" reads as 0 and is
     * treated as another version.
     */
    public int version;

    /**
     * The no-arg constructors here and in Keyframe let Gson build instances from JSON.
     */
    public static class Point {
        public double forward;
        public double up;
        public double side;

        public Point() {
        }

        public Point(double forward, double up, double side) {
            this.forward = forward;
            this.up = up;
            this.side = side;
        }
    }

    public static class Keyframe {
        public double t;
        public Point pos;
        public Point look;

        public Keyframe() {
        }

        Keyframe(double t, Point pos, Point look) {
            this.t = t;
            this.pos = pos;
            this.look = look;
        }
    }

    /** Texto de ayuda para quien edite el json a mano. */
    public String _ayuda = "Puntos relativos al altar: forward = hacia la puerta, up = altura, side = derecha mirando al altar. t = instante (0..1). Recarga con /hochmeister reload; prueba con /hochmeister cinematic.";

    /**
     * A file with "keyframes": null leaves this null, which isValid rejects.
     */
    public List<Keyframe> keyframes = new ArrayList<>();

    /** Ruta por defecto. */
    public static CinematicPath defaults() {
        CinematicPath p = new CinematicPath();
        p.version = CURRENT_VERSION;
        // Six keyframes from t 0 to 1. The camera moves from forward 36 to 3.2 while climbing from
        // -0.5 to 3.1, and ends looking at (0, 3.05, 0).
        p.keyframes.add(new Keyframe(0.00, new Point(36, -0.5, 0), new Point(0, 3, 0)));
        p.keyframes.add(new Keyframe(0.24, new Point(27, 2, -1.8), new Point(21, 3.5, -8)));
        p.keyframes.add(new Keyframe(0.46, new Point(15, 3.5, 1), new Point(13, 4, 8)));
        p.keyframes.add(new Keyframe(0.64, new Point(9.5, 4.5, 0), new Point(-5, 3.5, 0)));
        p.keyframes.add(new Keyframe(0.82, new Point(6, 3.2, 0.3), new Point(0, 3, 0)));
        p.keyframes.add(new Keyframe(1.00, new Point(3.2, 3.1, 0.5), new Point(0, 3.05, 0)));
        return p;
    }

    public static CinematicPath get() {
        return instance;
    }

    private static Path path() {
        return FMLPaths.CONFIGDIR.get().resolve("hochmeister_cinematic.json");
    }

    public static void load() {
        Path path = path();
        CinematicPath loaded = null;
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                // An empty file makes Gson return null. A parse error is logged and also leaves
                // loaded null, so both paths end in defaults.
                loaded = GSON.fromJson(reader, CinematicPath.class);
            } catch (Exception e) {
                HochmeisterMod.LOGGER.error("[Hochmeister] No se pudo leer {}: {}. Se usa la ruta por defecto.", path, e.toString());
            }
        }

        // Un json de otra versión se aparta como .bak y se usa la ruta por defecto.
        if (loaded != null && loaded.version != CURRENT_VERSION) {
            HochmeisterMod.LOGGER.warn("[Hochmeister] {} es de otra versión ({} != {}): se guarda como .bak y se usa la ruta nueva.",
                    path, loaded.version, CURRENT_VERSION);
            try {
                // REPLACE_EXISTING overwrites an older .bak. After the move the file no longer
                // exists, so the final check writes the defaults in its place.
                Files.move(path, path.resolveSibling(path.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                HochmeisterMod.LOGGER.error("[Hochmeister] No se pudo renombrar {}: {}", path, e.toString());
            }
            loaded = null;
        }

        if (loaded != null && loaded.isValid()) {
            // Sorts the loaded list in place, so keyframes written out of order in the file still
            // run in increasing t.
            loaded.keyframes.sort(Comparator.comparingDouble(k -> k.t));
            instance = loaded;
        } else {
            if (loaded != null) {
                HochmeisterMod.LOGGER.warn("[Hochmeister] {} necesita al menos 2 puntos con pos y look. Se usa la ruta por defecto.", path);
            }
            instance = defaults();
        }
        // An existing file is never overwritten here, so an invalid file of the current version
        // stays on disk for the user to fix.
        if (!Files.exists(path)) save();
    }

    private boolean isValid() {
        if (keyframes == null || keyframes.size() < 2) return false;
        for (Keyframe k : keyframes) {
            if (k == null || k.pos == null || k.look == null) return false;
        }
        return true;
    }

    /**
     * Writes the shared instance, not any freshly loaded object; failures are only logged.
     */
    private static void save() {
        try {
            Files.createDirectories(path().getParent());
            try (Writer writer = Files.newBufferedWriter(path())) {
                GSON.toJson(instance, writer);
            }
        } catch (IOException e) {
            HochmeisterMod.LOGGER.error("[Hochmeister] No se pudo guardar la ruta de la cinemática: {}", e.toString());
        }
    }
}
