/*
 * Boots the example game and checks what loading produces: the config files on disk, register
 * entry counts, entity sizes, attributes, creative tabs, network message order and the client's
 * registrations. It then drives the config error paths and the castle structure's spawn roll. The
 * small helpers resolve and read files under GameTest.CONFIG. configFields gives the set of keys
 * that hochmeister.json must hold exactly. Any test that edits a config does so inside a try block
 * whose finally calls restoreConfigs, so later tests see freshly written defaults again.
 */
package com.eltanor.hochmeister;

import com.eltanor.hochmeister.client.cinematic.CinematicScreen;
import com.eltanor.hochmeister.config.*;
import com.eltanor.hochmeister.entity.HochmeisterEntity;
import com.eltanor.hochmeister.example.ExampleGame;
import com.eltanor.hochmeister.network.*;
import com.eltanor.hochmeister.registry.*;
import com.eltanor.hochmeister.worldgen.structure.*;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.registries.*;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Loading (configs, registers, attributes, tabs, channel, client half), the config error paths, banners, the castle. */
public class LoadingTest {
    /**
     * Every config path in these tests is relative to GameTest.CONFIG, the directory the tests
     * both write into and reload from.
     */
    static Path file(String name) {
        return GameTest.CONFIG.resolve(name);
    }

    static void write(String name, String content) throws IOException {
        // Files.writeString creates or truncates the file, so a test's content fully replaces
        // whatever the loader wrote before.
        Files.writeString(file(name), content);
    }

    static JsonObject json(String name) throws IOException {
        // Parses the whole file; getAsJsonObject throws if the top level is not a JSON object.
        return JsonParser.parseString(Files.readString(file(name))).getAsJsonObject();
    }

    static Set<String> configFields() {
        // getFields sees only public fields, and statics are filtered out, so a public instance
        // field added to HochmeisterConfig must also show up in the written file or the key-set
        // checks fail.
        return Arrays.stream(HochmeisterConfig.class.getFields()).filter(f -> !Modifier.isStatic(f.getModifiers()))
                .map(f -> f.getName()).collect(Collectors.toSet());
    }

    /** Puts every config back to its defaults, as a fresh start writes them. */
    static void restoreConfigs() throws IOException {
        // Deleting first makes each loader start as if fresh; the .bak is removed too, so the
        // version check in the cinematic test cannot pick up a leftover backup.
        for (String name : List.of("hochmeister.json", "hochmeister_cinematic.json", "hochmeister_cinematic.json.bak",
                "hochmeister-warbands.toml")) {
            Files.deleteIfExists(file(name));
        }
        // HochmeisterConfig.load covers both JSON files, as the cinematic path test shows; the
        // TOML is reloaded separately through the loader.
        HochmeisterConfig.load();
        StandInLoader.get().loadConfigs();
    }

    @Test
    void bootWritesConfigsFillsRegistersAndJoinsTheClient() throws IOException {
        ExampleGame game = GameTest.start();
        StandInLoader loader = StandInLoader.get();
        JsonObject config = json("hochmeister.json");
        // Comparing whole key sets catches both a field missing from the file and a stray extra
        // key.
        assertEquals(configFields(), config.keySet());
        // Version 4 is also what the migration checks below expect a rewritten file to carry.
        assertEquals(4, config.get("configVersion").getAsInt());
        JsonObject path = json("hochmeister_cinematic.json");
        assertEquals(2, path.get("version").getAsInt());
        // The default path has six keyframes; the error-path test relies on this count when it
        // falls back to defaults.
        assertEquals(6, path.getAsJsonArray("keyframes").size());
        String toml = Files.readString(file("hochmeister-warbands.toml"));
        // These are only substring checks: the four section headers, a comment line and a
        // reference to castles.json.
        for (String part : List.of("[condotieri]", "[cinematic]", "[rodelero]", "[castle]", "#Vida máxima", "castles.json)")) {
            assertTrue(toml.contains(part), part);
        }

        // Each register must hold exactly this many entries; calling get on every entry then fails
        // for any entry that has no registered value.
        Map<DeferredRegister<?>, Integer> counts = Map.of(ModSounds.REGISTER, 39, ModEntities.REGISTER, 5, ModBlocks.BLOCKS, 2,
                ModBlocks.BLOCK_ENTITIES, 2, ModItems.REGISTER, 11, ModBannerPatterns.REGISTER, 2, ModStructures.STRUCTURE_TYPES, 1);
        counts.forEach((register, count) -> {
            assertEquals(count, register.getEntries().size());
            register.getEntries().forEach(RegistryObject::get);
        });
        // Each expected value is the product of two dimensions, for example 0.8 × 2.4 = 1.92 for
        // the hochmeister, compared with 1e-5 tolerance against the product of the entity's two
        // m_20205_ and m_20206_ values.
        Map<String, Float> sizes = Map.of("hochmeister", 0.8F * 2.4F, "imperial_guard", 0.6F * 1.95F,
                "condotieri", 0.8F * 2.0F, "rodelero", 0.6F * 1.95F, "condotieri_hook", 0.4F * 0.4F);
        sizes.forEach((name, size) -> {
            Entity e = ForgeRegistries.ENTITY_TYPES.getValue(HochmeisterMod.id(name)).m_20615_(game.server.m_129783_());
            assertEquals(size, e.m_20205_() * e.m_20206_(), 1e-5, name);
        });

        // Attributes of the four living types; the Hochmeister's health from hochmeister.json.
        assertEquals(4, loader.getAttributes().size());
        assertEquals(HochmeisterConfig.get().maxHealth,
                ((LivingEntity) ModEntities.HOCHMEISTER.get().m_20615_(game.server.m_129783_())).m_21233_(), 1e-6);

        // For the same tab, the boolean flag changes the result from five entries to none.
        assertEquals(4, loader.tabContents(CreativeModeTabs.f_256731_, false).size());
        assertEquals(5, loader.tabContents(CreativeModeTabs.f_256837_, true).size());
        assertTrue(loader.tabContents(CreativeModeTabs.f_256837_, false).isEmpty());
        // The order counts here: the zweihander comes first, then the plumed hat.
        assertEquals(List.of(ModItems.ZWEIHANDER.get(), ModItems.PLUMED_HAT.get()), loader.tabContents(CreativeModeTabs.f_256797_, true));

        // The cinematic session tests depend on this: once the player's remote channels are
        // removed, starting a session fails.
        assertTrue(ModNetwork.canSend(game.player));
        // The list is compared as it stands, so registering a payload in a different position
        // fails this check.
        assertEquals(List.of(CameraShakePayload.class, CinematicPayloads.Start.class, CinematicPayloads.Stop.class,
                CinematicPayloads.Finished.class, CondotieriCinematicPayloads.Start.class, CondotieriCinematicPayloads.Stop.class,
                CondotieriCinematicPayloads.Finished.class), ModNetwork.CHANNEL.messageTypes());

        // The client half: five renderers, the skip key, the storm-flash overlay.
        assertEquals(5, loader.getRenderers().size());
        // The session tests close the cinematic screen by pressing K, so the skip key must be
        // among the client's mappings.
        assertTrue(game.client.f_91066_.keyMappings.contains(CinematicScreen.SKIP_KEY));
        // Overlays are matched by substring of their id, so only the storm_flash part of the name
        // is fixed.
        assertTrue(loader.getOverlays().keySet().stream().anyMatch(id -> id.contains("storm_flash")));
    }

    @Test
    void bannerPatternsAreRegisteredWithTheirHashes() {
        GameTest.start();
        // Each pattern id maps to the string its m_58579_ returns: the path name with an hm_
        // prefix.
        assertEquals(Map.of(HochmeisterMod.id("imperial_eagle"), "hm_imperial_eagle", HochmeisterMod.id("warband_lion"), "hm_warband_lion"),
                ModBannerPatterns.REGISTER.getEntries().stream().collect(Collectors.toMap(RegistryObject::getId, ro -> ro.get().m_58579_())));
    }

    @Test
    void hochmeisterJsonEditsMigrationsBoundsAndUnreadableFile() throws IOException {
        ExampleGame game = GameTest.start();
        try {
            // Four values break their rules: summonMax 1 is below summonMin 3, phase3Threshold 0.7
            // is above phase2Threshold 0.5, and crossWarnTicks 5 and cinematicDurationSeconds 30
            // are out of range.
            write("hochmeister.json", "{\"configVersion\": 4, \"maxHealth\": 321.0, \"summonMin\": 3, \"summonMax\": 1,"
                    + " \"phase2Threshold\": 0.5, \"phase3Threshold\": 0.7, \"crossWarnTicks\": 5, \"cinematicDurationSeconds\": 30}");
            // The reload command must run before the summon so that the new boss picks up
            // maxHealth 321.
            game.command("/hochmeister reload");
            game.command("/summon imperial-pillaguers-hochmeister:hochmeister 0.5 0 12.5");
            assertEquals(321.0F, game.server.m_129783_().m_6443_(HochmeisterEntity.class,
                    new AABB(-64, -64, -64, 64, 64, 64), e -> true).get(0).m_21233_());
            HochmeisterConfig cfg = HochmeisterConfig.get();
            // summonMax 1 is raised to summonMin 3, and crossWarnTicks 5 becomes 10.
            assertEquals(List.of(3, 10), List.of(cfg.summonMax, cfg.crossWarnTicks));
            // phase3Threshold 0.7 is lowered to phase2Threshold 0.5, and cinematicDurationSeconds
            // 30 becomes 12.0.
            assertEquals(List.of(0.5, 12.0), List.of(cfg.phase3Threshold, cfg.cinematicDurationSeconds));
            // The edit held only eight keys, yet the file now lists every field, so loading
            // rewrites it in full.
            assertEquals(configFields(), json("hochmeister.json").keySet());

            // Version 1 gets every migration; version 3 only the last one.
            String old = ", \"summonMin\": 2, \"summonMax\": 4, \"summonCooldown\": 100, \"exposedTicks\": 5, \"arenaReleaseTicks\": 10}";
            write("hochmeister.json", "{\"configVersion\": 1" + old);
            HochmeisterConfig.load();
            cfg = HochmeisterConfig.get();
            // From version 1, every input value is replaced: 2, 4, 100, 5 and 10 become 1, 1, 600,
            // 80 and 60.
            assertEquals(List.of(1, 1, 600, 80, 60), List.of(cfg.summonMin, cfg.summonMax, cfg.summonCooldown, cfg.exposedTicks, cfg.arenaReleaseTicks));
            // The migrated file is saved back at the current version 4.
            assertEquals(4, json("hochmeister.json").get("configVersion").getAsInt());
            write("hochmeister.json", "{\"configVersion\": 3" + old);
            HochmeisterConfig.load();
            cfg = HochmeisterConfig.get();
            // From version 3, only arenaReleaseTicks moves (10 to 60), so the last migration step
            // touches that field alone.
            assertEquals(List.of(2, 4, 100, 5, 60), List.of(cfg.summonMin, cfg.summonMax, cfg.summonCooldown, cfg.exposedTicks, cfg.arenaReleaseTicks));

            // Unparseable JSON makes the loader use the default maxHealth of 500 and write
            // defaults over the file.
            write("hochmeister.json", "{ not json");
            HochmeisterConfig.load();
            assertEquals(500.0, HochmeisterConfig.get().maxHealth);
            assertEquals(500.0, json("hochmeister.json").get("maxHealth").getAsDouble());
        } finally {
            restoreConfigs();
        }
    }

    @Test
    void cinematicPathAndTomlErrorPaths() throws IOException {
        GameTest.start();
        try {
            JsonObject path = json("hochmeister_cinematic.json");
            // Setting the first keyframe's t to 0.5 puts it out of order; the loaded path comes
            // back sorted, with 0.5 between 0.46 and 0.64.
            path.getAsJsonArray("keyframes").get(0).getAsJsonObject().addProperty("t", 0.5);
            write("hochmeister_cinematic.json", path.toString());
            HochmeisterConfig.load();
            assertEquals(List.of(0.24, 0.46, 0.5, 0.64, 0.82, 1.0), CinematicPath.get().keyframes.stream().map(k -> k.t).toList());

            // Fewer than two keyframes: defaults used, the file kept. Another version: moved to .bak, defaults written.
            String broken = "{\"version\": 2, \"keyframes\": [{\"t\": 0, \"pos\": {}, \"look\": {}}]}";
            write("hochmeister_cinematic.json", broken);
            HochmeisterConfig.load();
            assertEquals(6, CinematicPath.get().keyframes.size());
            assertEquals(broken, Files.readString(file("hochmeister_cinematic.json")));
            String old = "{\"version\": 1, \"keyframes\": []}";
            write("hochmeister_cinematic.json", old);
            HochmeisterConfig.load();
            assertEquals(old, Files.readString(file("hochmeister_cinematic.json.bak")));
            assertEquals(2, json("hochmeister_cinematic.json").get("version").getAsInt());

            // A TOML value out of its range is set back to its default; a valid one is used.
            write("hochmeister-warbands.toml", "[condotieri]\nhealth = 0.5\nslashCooldown = 45\n[castle]\nspawnChance = 2.0\n");
            // The WarbandsConfig readers only reflect the new file after loadConfigs has run.
            StandInLoader.get().loadConfigs();
            assertEquals(600.0, WarbandsConfig.readDouble(WarbandsConfig.CONDOTIERI_HEALTH));
            assertEquals(45, WarbandsConfig.readInt(WarbandsConfig.SLASH_COOLDOWN));
            assertEquals(1.0, WarbandsConfig.readDouble(WarbandsConfig.CASTLE_SPAWN_CHANCE));
        } finally {
            restoreConfigs();
        }
        // Before a spec is loaded its readers give the declared default.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        ForgeConfigSpec.DoubleValue d = b.defineInRange("d", 0.25, 0.0, 1.0);
        ForgeConfigSpec.IntValue i = b.defineInRange("i", 7, 0, 10);
        ForgeConfigSpec.BooleanValue bool = b.define("b", true);
        // The spec is built but never passed to the loader.
        b.build();
        assertEquals(0.25, WarbandsConfig.readDouble(d));
        assertEquals(7, WarbandsConfig.readInt(i));
        assertTrue(WarbandsConfig.readBoolean(bool));
    }

    /** Which of 200 candidate chunks get a castle, for the world seed 42. */
    private static List<Boolean> roll(Structure castle) {
        // Candidate i maps to chunk x = i % 20 − 10 and z = i / 20, a 20 × 10 grid from x −10 to 9
        // and z 0 to 9; for example, i = 45 gives chunk (−5, 2).
        List<Boolean> kept = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            // A candidate counts as kept when m_262864_ returns a present value for that chunk
            // with seed 42.
            kept.add(castle.m_262864_(new Structure.GenerationContext(42L, new ChunkPos(i % 20 - 10, i / 20))).isPresent());
        }
        return kept;
    }

    private static void castleChance(double value) throws IOException {
        // Only the castle section is written; the other warbands values are left to the spec's
        // corrections.
        write("hochmeister-warbands.toml", "[castle]\nspawnChance = " + value + "\n");
        StandInLoader.get().loadConfigs();
    }

    @Test
    void castleIsReadThroughItsTypeAndRollsItsSpawnChanceByPosition() throws IOException {
        GameTest.start();
        String file = "/data/imperial-pillaguers-hochmeister/worldgen/structure/warbands_castle.json";
        // Reads the castle data from the test classpath; getResourceAsStream returns null for a
        // missing resource, so the reader would then fail.
        JsonObject data = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream(file), StandardCharsets.UTF_8))
                .getAsJsonObject();
        // The data's type names the registered structure type, whose codec reads the castle.
        assertEquals(new ResourceLocation(data.get("type").getAsString()), ModStructures.WARBANDS_CASTLE.getId());
        StructureType<?> type = ModStructures.WARBANDS_CASTLE.get();
        // Decoding through the type's own codec must give a WarbandsCastleStructure, and m_213658_
        // on it must give back that same type.
        WarbandsCastleStructure castle = assertInstanceOf(WarbandsCastleStructure.class, type.m_226881_().decode(data));
        assertEquals(type, castle.m_213658_());
        // Re-encoding the decoded castle must reproduce start_pool exactly, which round-trips that
        // field.
        assertEquals(data.get("start_pool"), WarbandsCastleStructure.CODEC.encode(castle).getAsJsonObject().get("start_pool"));
        try {
            // With the restored default spawnChance of 1.0, all 200 candidates are kept.
            assertTrue(roll(castle).stream().allMatch(k -> k));
            castleChance(0.0);
            assertTrue(roll(castle).stream().noneMatch(k -> k));
            // Between them: some candidates kept, the same ones every time.
            castleChance(0.5);
            List<Boolean> half = roll(castle);
            long kept = half.stream().filter(k -> k).count();
            // About 100 of the 200 are expected at 0.5; the 60–140 band allows for spread but
            // catches a roll that ignores the chance.
            assertTrue(kept > 60 && kept < 140, "kept " + kept);
            // The outcome depends only on seed and chunk, so a second roll over the same grid must
            // match the first list exactly.
            assertEquals(half, roll(castle));
        } finally {
            restoreConfigs();
        }
    }
}
