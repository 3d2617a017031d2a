/*
 * Declares one item register holding four spawn eggs, a block item for the altar, two custom items
 * and four marker items. The four markers all place the same WARBAND_MARKER block, each with a
 * different MarkerType. Spawn eggs and block items reach ModEntities and ModBlocks through
 * RegistryObjects read inside suppliers, so nothing is resolved at class load. Field order
 * matters: REGISTER comes first because every later initializer registers into it. MARKER_ITEMS
 * comes after the four markers it lists.
 */
package com.eltanor.hochmeister.registry;

import com.eltanor.hochmeister.HochmeisterMod;
import com.eltanor.hochmeister.block.WarbandMarkerBlock;
import com.eltanor.hochmeister.block.WarbandMarkerItem;
import com.eltanor.hochmeister.item.PlumedHatItem;
import com.eltanor.hochmeister.item.ZweihanderItem;

import java.util.List;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registro de todos los ítems del mod: huevos de aparición, altar, armas, sombrero y marcadores.
 */
public final class ModItems {

    /**
     * Declared before every registering field; moved below them, it would still be null when they
     * call register and throw a NullPointerException.
     */
    public static final DeferredRegister<Item> REGISTER = DeferredRegister.create(ForgeRegistries.ITEMS, HochmeisterMod.MOD_ID);

    /** Colores de los huevos: blanco, que deja la textura sin teñir. */
    private static final int NO_TINT = 0xFFFFFF;


    // ── Huevo de aparición ──────────────────────────────────────────────────────────────────────

    public static final RegistryObject<Item> HOCHMEISTER_SPAWN_EGG = REGISTER.register("hochmeister_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.HOCHMEISTER, NO_TINT, NO_TINT, new Item.Properties().m_41497_(Rarity.EPIC)));

    /**
     * ForgeSpawnEggItem receives the RegistryObject itself, not its value. The entity type is
     * therefore looked up lazily, after entity registration, instead of when the item is built.
     */
    public static final RegistryObject<Item> IMPERIAL_GUARD_SPAWN_EGG = REGISTER.register("imperial_guard_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.IMPERIAL_GUARD, NO_TINT, NO_TINT, new Item.Properties()));

    // ── Altar Imperial (block-item) ─────────────────────────────────────────────────────────────

    public static final RegistryObject<Item> IMPERIAL_ALTAR = REGISTER.register("imperial_altar",
            () -> new BlockItem(ModBlocks.IMPERIAL_ALTAR.get(), new Item.Properties().m_41497_(Rarity.EPIC)));

    // ── Brecha Imperial ──────────────────────────────────────────────────────────────────────────

    public static final RegistryObject<Item> CONDOTIERI_SPAWN_EGG = REGISTER.register("condotieri_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.CONDOTIERI, NO_TINT, NO_TINT, new Item.Properties().m_41497_(Rarity.EPIC)));

    /**
     * Unlike the Hochmeister and Condotieri eggs, this one sets no Rarity, so it keeps the item
     * default.
     */
    public static final RegistryObject<Item> RODELERO_SPAWN_EGG = REGISTER.register("rodelero_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.RODELERO, NO_TINT, NO_TINT, new Item.Properties()));

    /**
     * The only item here whose properties also call m_41486_.
     */
    public static final RegistryObject<Item> ZWEIHANDER = REGISTER.register("zweihander",
            () -> new ZweihanderItem(new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

    public static final RegistryObject<Item> PLUMED_HAT = REGISTER.register("plumed_hat",
            () -> new PlumedHatItem(new Item.Properties().m_41497_(Rarity.RARE)));

    // ── Marcadores de banda (block-items) ────────────────────────────────────────────────────────

    public static final RegistryObject<Item> MARKER_BOSS = marker("warband_marker_boss", WarbandMarkerBlock.MarkerType.BOSS);
    /**
     * Each marker item is registered under its own name through the marker helper, with a distinct
     * MarkerType.
     */
    public static final RegistryObject<Item> MARKER_GUARD = marker("warband_marker_guard", WarbandMarkerBlock.MarkerType.GUARD);
    public static final RegistryObject<Item> MARKER_SUMMON = marker("warband_marker_summon", WarbandMarkerBlock.MarkerType.SUMMON);
    /**
     * MARKER_ITEMS reads these four fields with List.of, which rejects null elements. Moving that
     * list above the markers would make class initialization throw.
     */
    public static final RegistryObject<Item> MARKER_GATE = marker("warband_marker_gate", WarbandMarkerBlock.MarkerType.GATE);

    /**
     * Every call registers a fresh WarbandMarkerItem for the shared WARBAND_MARKER block, with
     * EPIC rarity. The items differ only in name and MarkerType. The block is fetched inside the
     * supplier, so it is resolved during item registration, which Forge runs after blocks.
     */
    private static RegistryObject<Item> marker(String name, WarbandMarkerBlock.MarkerType type) {
        return REGISTER.register(name, () -> new WarbandMarkerItem(ModBlocks.WARBAND_MARKER.get(), type, new Item.Properties().m_41497_(Rarity.EPIC)));
    }

    /** Todos los ítems marcadores. */
    public static final List<RegistryObject<Item>> MARKER_ITEMS = List.of(MARKER_BOSS, MARKER_GUARD, MARKER_SUMMON, MARKER_GATE);

    private ModItems() {}
}
