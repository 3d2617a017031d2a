/*
 * Declares two deferred registers, one for blocks and one for block entity types, and fills them
 * with two matching pairs: the altar and the marker, each with its block entity type. Every block
 * entity type is built from its block's RegistryObject via get(). That only works once the block
 * registry has been filled, which Forge does before block entity types. Nothing here takes effect
 * until both registers are attached to the mod event bus.
 */
package com.eltanor.hochmeister.registry;

import com.eltanor.hochmeister.HochmeisterMod;
import com.eltanor.hochmeister.block.ImperialAltarBlock;
import com.eltanor.hochmeister.block.ImperialAltarBlockEntity;
import com.eltanor.hochmeister.block.WarbandMarkerBlock;
import com.eltanor.hochmeister.block.WarbandMarkerBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Registro de los bloques del mod y sus block entities. */
public final class ModBlocks {

    private ModBlocks() {}

    // ── Registros ───────────────────────────────────────────────────────────────────────────────

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, HochmeisterMod.MOD_ID);
    /**
     * Its suppliers call get() on entries of BLOCKS. They are only safe to run after blocks are
     * registered; called earlier, get() has no value to return.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, HochmeisterMod.MOD_ID);

    // ── Altar Imperial ──────────────────────────────────────────────────────────────────────────

    public static final RegistryObject<Block> IMPERIAL_ALTAR = BLOCKS.register("imperial_altar",
            () -> new ImperialAltarBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_)
                    .m_60913_(-1.0F, 3_600_000F) // irrompible
                    .m_60918_(SoundType.f_154680_)
                    .m_60953_(state -> 7)
                    .m_60955_()));

    /**
     * Binds ImperialAltarBlockEntity::new to the single block IMPERIAL_ALTAR. The block is looked
     * up inside the supplier, so it resolves at registration time rather than at class load.
     */
    public static final RegistryObject<BlockEntityType<ImperialAltarBlockEntity>> IMPERIAL_ALTAR_BE =
            BLOCK_ENTITIES.register("imperial_altar", () -> BlockEntityType.Builder
                    .m_155273_(ImperialAltarBlockEntity::new, IMPERIAL_ALTAR.get())
                    .m_58966_(null));

    // ── Marcador ────────────────────────────────────────────────────────────────────────────────

    public static final RegistryObject<Block> WARBAND_MARKER = BLOCKS.register("warband_marker",
            () -> new WarbandMarkerBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283808_)
                    .m_60913_(-1.0F, 3_600_000F) // irrompible
                    .m_60910_() // sin colisión
                    .m_60955_()
                    .m_222994_()
                    .m_278166_(PushReaction.BLOCK))); // los pistones no lo mueven

    /**
     * Same pattern as the altar: WarbandMarkerBlockEntity is tied only to WARBAND_MARKER. ModItems
     * places that one block through four different marker items.
     */
    public static final RegistryObject<BlockEntityType<WarbandMarkerBlockEntity>> WARBAND_MARKER_BE =
            BLOCK_ENTITIES.register("warband_marker", () -> BlockEntityType.Builder
                    .m_155273_(WarbandMarkerBlockEntity::new, WARBAND_MARKER.get())
                    .m_58966_(null));

}
