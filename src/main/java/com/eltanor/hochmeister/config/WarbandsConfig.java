package com.eltanor.hochmeister.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/** Configuración de las Warbands. */
public final class WarbandsConfig {
    /**
     * Built once in the static block below. It holds every value declared in this class and is
     * registered as COMMON in hochmeister-warbands.toml.
     */
    public static final ForgeConfigSpec SPEC;

    // === condotieri ===
    /** Vida máxima. */
    public static final ForgeConfigSpec.DoubleValue CONDOTIERI_HEALTH;
    /** Daño base del mandoble (Minecraft lo escala según la dificultad). */
    public static final ForgeConfigSpec.DoubleValue CONDOTIERI_DAMAGE;
    /** Armadura (20 = diamante completo). */
    public static final ForgeConfigSpec.DoubleValue CONDOTIERI_ARMOR;
    /** Velocidad base de movimiento. */
    public static final ForgeConfigSpec.DoubleValue CONDOTIERI_SPEED;
    /** Fracción de vida a la que empieza la fase 2. */
    public static final ForgeConfigSpec.DoubleValue PHASE2_THRESHOLD;
    /** Multiplicador de cooldowns en fase 2 (0.7 = un 30% menos). */
    public static final ForgeConfigSpec.DoubleValue PHASE2_COOLDOWN_MULTIPLIER;
    /** Multiplicador de velocidad en fase 2. */
    public static final ForgeConfigSpec.DoubleValue PHASE2_SPEED_MULTIPLIER;
    /** Pausa mínima entre dos ataques. */
    public static final ForgeConfigSpec.IntValue GLOBAL_COOLDOWN;

    /** Cooldown del tajo de mandoble. */
    public static final ForgeConfigSpec.IntValue SLASH_COOLDOWN;
    /** Alcance del tajo (bloques). */
    public static final ForgeConfigSpec.DoubleValue SLASH_RANGE;

    /** Cooldown de "Llamar a la guardia" (600 = 30 s). */
    public static final ForgeConfigSpec.IntValue SUMMON_COOLDOWN;
    /**
     * Lower and upper counts for one summon, outside and inside phase 2. Each value is
     * range-checked on its own, from 0 to 16.
     */
    public static final ForgeConfigSpec.IntValue SUMMON_MIN;
    public static final ForgeConfigSpec.IntValue SUMMON_MAX;
    public static final ForgeConfigSpec.IntValue SUMMON_MIN_PHASE2;
    public static final ForgeConfigSpec.IntValue SUMMON_MAX_PHASE2;
    /** Máximo de rodeleros invocados vivos a la vez. */
    public static final ForgeConfigSpec.IntValue MAX_GUARDS_ALIVE;

    /** Cooldown del pisotón. */
    public static final ForgeConfigSpec.IntValue STOMP_COOLDOWN;
    /** Radio de la onda del pisotón. */
    public static final ForgeConfigSpec.DoubleValue STOMP_RADIUS;
    /** Daño del pisotón en el centro (baja con la distancia). */
    public static final ForgeConfigSpec.DoubleValue STOMP_DAMAGE;

    /** Cooldown del gancho. */
    public static final ForgeConfigSpec.IntValue HOOK_COOLDOWN;
    /** Distancia mínima/máxima del gancho. */
    public static final ForgeConfigSpec.DoubleValue HOOK_MIN_DISTANCE;
    /**
     * Allowed ranges differ: the minimum accepts 2 to 32 and the maximum accepts 4 to 48.
     */
    public static final ForgeConfigSpec.DoubleValue HOOK_MAX_DISTANCE;

    /** Cooldown del agarre y lanzamiento contra la pared. */
    public static final ForgeConfigSpec.IntValue GRAB_COOLDOWN;
    /** Velocidad de la carga (bloques/tick). */
    public static final ForgeConfigSpec.DoubleValue GRAB_CHARGE_SPEED;
    /** Daño extra al chocar contra la pared (a velocidad máxima). */
    public static final ForgeConfigSpec.DoubleValue GRAB_WALL_DAMAGE;

    /**
     * Toggles the camera shake on the stomp and on impacts.
     */
    public static final ForgeConfigSpec.BooleanValue CAMERA_SHAKE;

    // === cinemática ===
    /** false = el Condotieri se gira y ataca sin cinemática. */
    public static final ForgeConfigSpec.BooleanValue CINEMATIC_ENABLED;
    /** Permite saltarla con ESC / la tecla configurada. */
    public static final ForgeConfigSpec.BooleanValue CINEMATIC_SKIPPABLE;
    /** Distancia al jefe que la dispara (también se dispara al entrar en la sala). */
    public static final ForgeConfigSpec.DoubleValue CINEMATIC_TRIGGER_RADIUS;
    /** Música de combate (ambos jefes): se toca desde la cinemática hasta el final de la pelea. */
    public static final ForgeConfigSpec.BooleanValue COMBAT_MUSIC;

    // === rodelero ===
    public static final ForgeConfigSpec.DoubleValue RODELERO_HEALTH;
    /**
     * Rodelero damage, then the health used by captains in place of RODELERO_HEALTH.
     */
    public static final ForgeConfigSpec.DoubleValue RODELERO_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue CAPTAIN_HEALTH;
    /** Probabilidad de que un rodelero nuevo sea capitán (penacho rojo). */
    public static final ForgeConfigSpec.DoubleValue CAPTAIN_CHANCE;
    /** Reducción del daño frontal con la rodela (0.6 = −60%). */
    public static final ForgeConfigSpec.DoubleValue SHIELD_BLOCK_REDUCTION;

    // === castle ===
    /** Probabilidad de que un castillo se genere en cada punto candidato (1 = siempre, 0 = nunca). */
    public static final ForgeConfigSpec.DoubleValue CASTLE_SPAWN_CHANCE;

    static {
        // Every push() must be matched by a pop() before build(). Keys are relative to the open
        // section, so "health" under condotieri and under rodelero are separate entries.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.comment("Condotieri, líder de las Warbands (jefe de la 0.5)").push("condotieri");
        // Each defineInRange gives the default, minimum and maximum in that order. A value in the
        // file outside the range fails validation, and Forge corrects it back to the default.
        CONDOTIERI_HEALTH = b.comment("Vida máxima").defineInRange("health", 600.0, 1.0, 100000.0);
        CONDOTIERI_DAMAGE = b.comment("Daño base del mandoble (Minecraft lo escala según la dificultad)")
            .defineInRange("damage", 18.0, 0.0, 1000.0);
        CONDOTIERI_ARMOR = b.comment("Armadura (20 = diamante completo)")
            .defineInRange("armor", 12.0, 0.0, 30.0);
        CONDOTIERI_SPEED = b.comment("Velocidad base de movimiento")
            .defineInRange("movementSpeed", 0.28, 0.05, 1.0);
        // With the defaults, phase 2 starts at 0.5 × 600 = 300 health.
        PHASE2_THRESHOLD = b.comment("Fracción de vida a la que empieza la fase 2")
            .defineInRange("phase2Threshold", 0.5, 0.0, 1.0);
        // Example: at 0.7, a 160-tick stomp cooldown becomes 112 ticks.
        PHASE2_COOLDOWN_MULTIPLIER = b.comment("Multiplicador de cooldowns en fase 2 (0.7 = un 30% menos)")
            .defineInRange("phase2CooldownMultiplier", 0.7, 0.1, 2.0);
        PHASE2_SPEED_MULTIPLIER = b.comment("Multiplicador de velocidad en fase 2")
            .defineInRange("phase2SpeedMultiplier", 1.25, 0.5, 3.0);
        // Cooldowns and pauses are in ticks at 20 per second: 18 = 0.9 s, slash 30 = 1.5 s, stomp
        // 160 = 8 s, hook 200 = 10 s, grab 300 = 15 s.
        GLOBAL_COOLDOWN = b.comment("Pausa mínima entre dos ataques")
            .defineInRange("globalCooldown", 18, 0, 400);

        SLASH_COOLDOWN = b.comment("Cooldown del tajo de mandoble")
            .defineInRange("slashCooldown", 30, 0, 1200);
        SLASH_RANGE = b.comment("Alcance del tajo (bloques)")
            .defineInRange("slashRange", 4.0, 1.0, 10.0);

        SUMMON_COOLDOWN = b.comment("Cooldown de 'Llamar a la guardia' (600 = 30 s)")
            .defineInRange("summonCooldown", 600, 20, 12000);
        SUMMON_MIN = b.defineInRange("summonMin", 2, 0, 16);
        SUMMON_MAX = b.defineInRange("summonMax", 4, 0, 16);
        SUMMON_MIN_PHASE2 = b.defineInRange("summonMinPhase2", 3, 0, 16);
        SUMMON_MAX_PHASE2 = b.defineInRange("summonMaxPhase2", 6, 0, 16);
        MAX_GUARDS_ALIVE = b.comment("Máximo de rodeleros invocados vivos a la vez")
            .defineInRange("maxGuardsAlive", 8, 0, 32);

        STOMP_COOLDOWN = b.comment("Cooldown del pisotón")
            .defineInRange("stompCooldown", 160, 20, 12000);
        STOMP_RADIUS = b.comment("Radio de la onda del pisotón")
            .defineInRange("stompRadius", 6.0, 1.0, 16.0);
        STOMP_DAMAGE = b.comment("Daño del pisotón en el centro (baja con la distancia)")
            .defineInRange("stompDamage", 14.0, 0.0, 1000.0);

        HOOK_COOLDOWN = b.comment("Cooldown del gancho")
            .defineInRange("hookCooldown", 200, 20, 12000);
        HOOK_MIN_DISTANCE = b.defineInRange("hookMinDistance", 6.0, 2.0, 32.0);
        HOOK_MAX_DISTANCE = b.defineInRange("hookMaxDistance", 20.0, 4.0, 48.0);

        GRAB_COOLDOWN = b.comment("Cooldown del agarre y lanzamiento contra la pared")
            .defineInRange("grabCooldown", 300, 20, 12000);
        GRAB_CHARGE_SPEED = b.comment("Velocidad de la carga (bloques/tick)")
            .defineInRange("grabChargeSpeed", 0.85, 0.2, 3.0);
        GRAB_WALL_DAMAGE = b.comment("Daño extra al chocar contra la pared (a velocidad máxima)")
            .defineInRange("grabWallDamage", 12.0, 0.0, 1000.0);

        CAMERA_SHAKE = b.comment("Sacudida de cámara en el pisotón y los impactos").define("cameraShake", true);
        b.pop();

        b.comment("Cinemática de encuentro").push("cinematic");
        CINEMATIC_ENABLED = b.comment("false = el Condotieri se gira y ataca sin cinemática")
            .define("enabled", true);
        CINEMATIC_SKIPPABLE = b.comment("Permite saltarla con ESC / la tecla configurada")
            .define("skippable", true);
        CINEMATIC_TRIGGER_RADIUS = b.comment("Distancia al jefe que la dispara (también se dispara al entrar en la sala)")
            .defineInRange("triggerRadius", 14.0, 2.0, 48.0);
        COMBAT_MUSIC = b.comment("Música de combate de los jefes (Hochmeister y Condotieri): desde la cinemática hasta el final de la pelea")
            .define("combatMusic", true);
        b.pop();

        b.comment("Rodeleros (infantería de espada y rodela)").push("rodelero");
        RODELERO_HEALTH = b.defineInRange("health", 30.0, 1.0, 1000.0);
        RODELERO_DAMAGE = b.defineInRange("damage", 6.0, 0.0, 100.0);
        CAPTAIN_HEALTH = b.defineInRange("captainHealth", 50.0, 1.0, 1000.0);
        CAPTAIN_CHANCE = b.comment("Probabilidad de que un rodelero nuevo sea capitán (penacho rojo)")
            .defineInRange("captainChance", 0.12, 0.0, 1.0);
        SHIELD_BLOCK_REDUCTION = b.comment("Reducción del daño frontal con la rodela (0.6 = −60%)")
            .defineInRange("shieldBlockReduction", 0.6, 0.0, 1.0);
        b.pop();

        // Each string passed to comment() becomes its own comment line in the file.
        b.comment("Castillo de las Warbands (rareza: además de esto, spacing/separation en",
            "data/imperial-pillaguers-hochmeister/worldgen/structure_set/warbands_castles.json)").push("castle");
        CASTLE_SPAWN_CHANCE = b.comment("Probabilidad de que un castillo se genere en cada punto candidato (1 = siempre, 0 = nunca)")
            .defineInRange("spawnChance", 1.0, 0.0, 1.0);
        b.pop();

        // Must come after the last pop(). Every final field above has been assigned by this point.
        SPEC = b.build();
    }

    private WarbandsConfig() {
    }

    /**
     * Values become readable only after Forge loads this file. Until then, use readDouble, readInt
     * and readBoolean below.
     */
    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC, "hochmeister-warbands.toml");
    }

    /**
     * ConfigValue.get() throws IllegalStateException while the spec is not loaded. These readers
     * return the declared default instead of failing.
     */
    public static double readDouble(ForgeConfigSpec.DoubleValue v) {
        try {
            return v.get();
        } catch (IllegalStateException e) {
            return v.getDefault();
        }
    }

    public static int readInt(ForgeConfigSpec.IntValue v) {
        try {
            return v.get();
        } catch (IllegalStateException e) {
            return v.getDefault();
        }
    }

    public static boolean readBoolean(ForgeConfigSpec.BooleanValue v) {
        try {
            return v.get();
        } catch (IllegalStateException e) {
            return v.getDefault();
        }
    }
}
