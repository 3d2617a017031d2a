package com.eltanor.hochmeister.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.eltanor.hochmeister.HochmeisterMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.util.Mth;
import net.minecraftforge.fml.loading.FMLPaths;

/** Config data-driven en {@code hochmeister.json}. {@code /hochmeister reload} la recarga. */
public class HochmeisterConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Holds the defaults until load() runs.
     */
    private static HochmeisterConfig instance = new HochmeisterConfig();

    // --- Stats ---
    public double maxHealth = 500.0;
    public double sabreDamage = 10.0;
    public double armor = 18.0;
    public double armorToughness = 8.0;
    public double movementSpeed = 0.27;
    public double followRange = 40.0;

    // --- Fases ---
    public double phase2Threshold = 0.60;
    public double phase3Threshold = 0.30;
    public double phase2SpeedMultiplier = 1.2;
    public double phase3SpeedMultiplier = 1.4;
    public double phase3CooldownMultiplier = 0.6;

    // --- Sablazo ---
    public int globalCooldown = 25;
    public int sabreTelegraphTicks = 10;
    public int sabreCooldown = 40;
    public double sabreRange = 4.2;
    public double sabreArcDegrees = 70.0;
    public double sabreKnockback = 0.9;

    // --- Zarpazo (pisotón) ---
    public int slamCooldown = 160;
    public int slamTelegraphTicks = 20;
    public double slamRadius = 6.5;
    public double slamDamage = 12.0;
    public double slamKnockback = 1.6;

    public boolean cameraShake = true;

    // --- Invocación de guardias ---
    /** Versión de la config presente en el json (para migraciones). */
    public static final int CONFIG_VERSION = 4;
    /**
     * Gson keeps this initialiser when the key is absent. For that reason, load() reads the
     * version from the raw json.
     */
    public int configVersion = CONFIG_VERSION;
    /** Ticks entre invocaciones de guardias (~30 s). */
    public int summonCooldown = 600;
    public int summonMin = 1;
    public int summonMax = 1;
    /** Máximo de guardias vivos. */
    public int maxGuardsAlive = 8;

    // --- Agarrón + estampado ---
    public int grabCooldown = 360;
    /** Multiplicador del cooldown del agarrón en fase 3. */
    public double grabCooldownMultiplierPhase3 = 0.5;
    /** Ticks de amenaza antes de lanzarse. */
    public int grabTelegraphTicks = 16;
    /** Velocidad de la embestida (m/t). */
    public double grabDashSpeed = 1.15;
    /** Ticks máximos de embestida. */
    public int grabDashMaxTicks = 14;
    /** Alcance mínimo al lanzarse. */
    public double grabMinDistance = 3.0;
    public double grabMaxDistance = 14.0;
    /** Daño base por el agarrón. */
    public double grabHitDamage = 4.0;
    /** Daño extra si lo estampa contra el pilar. */
    public double grabWallDamage = 10.0;
    /** Ticks de aturdimiento. */
    public int grabStunTicks = 40;
    /** Ventana tras el aturdimiento en la que recibe daño extra. */
    public int exposedTicks = 80;
    /** Agarrones máximos. */
    public int grabAttempts = 3;

    // --- Disparo en cruz y arena ---
    public int crossCooldown = 500;
    /** Ticks de aviso antes de disparar. */
    public int crossWarnTicks = 60;
    public double crossLength = 20.0;
    public double crossHalfWidth = 1.5;
    public double crossDamage = 36.5;
    public double arenaRadius = 45.0;
    public int arenaReleaseTicks = 60;
    public double exposedDamageMultiplier = 1.5;

    // --- Vigía y altar ---
    public int returnHomeDelay = 100;
    public double returnHomeTeleportDistance = 48.0;
    public double altarTriggerRadius = 20.0;

    // --- Cinemática ---
    public boolean cinematicEnabled = true;
    public double cinematicTriggerRadius = 20.0;
    /** Duración de la cinemática en segundos (8-12). */
    public double cinematicDurationSeconds = 10.0;
    /** Fracción de la cinemática (0..1) en la que se revela el boss. */
    public double cinematicRevealAt = 0.7;

    public boolean stormEnabled = true;
    public double stormLightningPerMinute = 8.0;
    /** Volumen del retumbo local (0..1; 0 = silencioso). */
    public double stormThunderVolume = 0.8;
    /** Radio (bloques) de los truenos locales. */
    public double stormRadius = 48.0;

    public static HochmeisterConfig get() {
        return instance;
    }

    private static Path path() {
        return FMLPaths.CONFIGDIR.get().resolve("hochmeister.json");
    }

    /**
     * Order: parse, migrate, fall back to defaults, stamp the version, sanitize, save, load the
     * cinematic path. Save always runs, so new fields and clamped values are written back. A file
     * that fails to parse is replaced by the defaults.
     */
    public static void load() {
        Path path = path();
        HochmeisterConfig loaded = null;
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                // A top-level value that is not an object throws here, and the catch handles it.
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                loaded = GSON.fromJson(json, HochmeisterConfig.class);
                // A missing key counts as version 1, so such a file gets every migration.
                int version = json.has("configVersion") ? json.get("configVersion").getAsInt() : 1;
                // Migrations add up: a version 1 file goes through all three. Each one overwrites
                // whatever the user had set.
                if (loaded != null && version < 2) {
                    // Migración: una sola guardia por invocación.
                    loaded.summonMin = 1;
                    loaded.summonMax = 1;
                }
                if (loaded != null && version < 3) {
                    // Migración: nuevos valores de invocación y de ventana expuesta.
                    loaded.summonCooldown = 600;
                    loaded.exposedTicks = 80;
                }
                if (loaded != null && version < 4) {
                    // Migración: nuevo tiempo de liberación de la arena.
                    loaded.arenaReleaseTicks = 60;
                }
                if (loaded != null && version < CONFIG_VERSION) {
                    HochmeisterMod.LOGGER.info("[Hochmeister] Config actualizada de la versión {} a la {}", version, CONFIG_VERSION);
                }
            } catch (Exception e) {
                HochmeisterMod.LOGGER.error("[Hochmeister] No se pudo leer {}: {}. Se usan valores por defecto.", path, e.toString());
            }
        }
        instance = loaded != null ? loaded : new HochmeisterConfig();
        // Siempre al día: los valores nuevos quedan visibles en el json.
        instance.configVersion = CONFIG_VERSION;
        instance.sanitize();
        save();
        CinematicPath.load();
    }

    public static void save() {
        try {
            Files.createDirectories(path().getParent());
            try (Writer writer = Files.newBufferedWriter(path())) {
                GSON.toJson(instance, writer);
            }
        } catch (IOException e) {
            HochmeisterMod.LOGGER.error("[Hochmeister] No se pudo guardar la config: {}", e.toString());
        }
    }

    /**
     * Bounds the values read from json. Values below a minimum are raised to it.
     */
    private void sanitize() {
        maxHealth = Math.max(1.0, maxHealth);
        summonMin = Math.max(0, summonMin);
        // Runs after summonMin is fixed. Example: min 3, max 1 becomes min 3, max 3.
        summonMax = Math.max(summonMin, summonMax);
        grabAttempts = Math.max(1, grabAttempts);
        crossWarnTicks = Mth.m_14045_(crossWarnTicks, 10, 200);
        crossLength = Mth.m_14008_(crossLength, 3.0, 48.0);
        crossHalfWidth = Mth.m_14008_(crossHalfWidth, 0.5, 6.0);
        arenaRadius = Mth.m_14008_(arenaRadius, 8.0, 128.0);
        maxGuardsAlive = Math.max(0, maxGuardsAlive);
        sabreTelegraphTicks = Math.max(4, sabreTelegraphTicks);
        slamTelegraphTicks = Math.max(6, slamTelegraphTicks);
        grabTelegraphTicks = Math.max(6, grabTelegraphTicks);
        // Keeps phase 3 no higher than phase 2. For 0.7 and 0.6, phase3Threshold becomes 0.6.
        phase3Threshold = Math.min(phase3Threshold, phase2Threshold);
        cinematicDurationSeconds = Mth.m_14008_(cinematicDurationSeconds, 8.0, 12.0);
        cinematicRevealAt = Mth.m_14008_(cinematicRevealAt, 0.0, 1.0);
        cinematicTriggerRadius = Math.max(1.0, cinematicTriggerRadius);
        stormLightningPerMinute = Mth.m_14008_(stormLightningPerMinute, 0.0, 120.0);
        stormThunderVolume = Mth.m_14008_(stormThunderVolume, 0.0, 1.0);
        stormRadius = Math.max(8.0, stormRadius);
    }

    /**
     * At 20 ticks per second, 10.0 s gives 200 ticks and 8.5 s gives 170. After sanitize the
     * result falls within 160..240.
     */
    public int cinematicDurationTicks() {
        return (int) Math.round(cinematicDurationSeconds * 20.0);
    }
}
