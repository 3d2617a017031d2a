/*
 * Bootstraps the mod when Forge constructs it. It loads both configs, attaches each deferred
 * register to the mod event bus, and wires the listeners that finish setup later. Entity
 * attributes and creative-tab contents come from static handlers on the mod bus. Commands attach
 * to the global Forge bus, and the client-only setup runs only on the client distribution.
 * Configuration is loaded before anything else, and the closing log line reads the boss health
 * from it.
 */
package com.eltanor.hochmeister;

import com.eltanor.hochmeister.cinematic.ArenaProtection;
import com.eltanor.hochmeister.cinematic.CinematicManager;
import com.eltanor.hochmeister.cinematic.CondotieriCinematic;
import com.eltanor.hochmeister.client.HochmeisterModClient;
import com.eltanor.hochmeister.command.HochmeisterCommands;
import com.eltanor.hochmeister.command.WarbandsCommands;
import com.eltanor.hochmeister.config.HochmeisterConfig;
import com.eltanor.hochmeister.config.WarbandsConfig;
import com.eltanor.hochmeister.entity.HochmeisterEntity;
import com.eltanor.hochmeister.entity.ImperialGuardEntity;
import com.eltanor.hochmeister.entity.boss.CondotieriEntity;
import com.eltanor.hochmeister.entity.rodelero.RodeleroEntity;
import com.eltanor.hochmeister.network.ModNetwork;
import com.eltanor.hochmeister.registry.ModBannerPatterns;
import com.eltanor.hochmeister.registry.ModBlocks;
import com.eltanor.hochmeister.registry.ModEntities;
import com.eltanor.hochmeister.registry.ModItems;
import com.eltanor.hochmeister.registry.ModSounds;
import com.eltanor.hochmeister.worldgen.structure.ModStructures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(HochmeisterMod.FORGE_MOD_ID)
public class HochmeisterMod {

    public static final String MOD_ID = "imperial-pillaguers-hochmeister";
    public static final String FORGE_MOD_ID = "imperial_pillaguers_hochmeister";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public HochmeisterMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        HochmeisterConfig.load();
        WarbandsConfig.register();

        // Each deferred register must be attached to the mod bus during construction; one left out
        // here would never create its entries.
        ModSounds.REGISTER.register(modBus);
        ModEntities.REGISTER.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        ModBlocks.BLOCK_ENTITIES.register(modBus);
        ModItems.REGISTER.register(modBus);
        ModBannerPatterns.REGISTER.register(modBus);
        ModStructures.STRUCTURE_TYPES.register(modBus);

        modBus.addListener(HochmeisterMod::onAttributes);
        modBus.addListener(HochmeisterMod::onCreativeTabs);

        ModNetwork.register();
        CinematicManager.init();
        ArenaProtection.init();
        CondotieriCinematic.init();

        // Commands go on the game bus, so both command trees are added to the dispatcher each time
        // the server fires the event.
        MinecraftForge.EVENT_BUS.addListener((RegisterCommandsEvent e) -> {
            HochmeisterCommands.register(e.getDispatcher());
            WarbandsCommands.register(e.getDispatcher());
        });

        // The nested supplier keeps the client class from loading on a dedicated server; the inner
        // lambda runs only on Dist.CLIENT.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> HochmeisterModClient.init(modBus));

        LOGGER.info("[Hochmeister] Contenido registrado (vida del jefe: {})",
                HochmeisterConfig.get().maxHealth);
    }

    /**
     * Each of the four mob types gets the attribute set built by a static method on its own class;
     * a type missing here could not be spawned with attributes.
     */
    private static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.HOCHMEISTER.get(), HochmeisterEntity.createAttributes().m_22265_());
        event.put(ModEntities.IMPERIAL_GUARD.get(), ImperialGuardEntity.m_34104_().m_22265_());
        event.put(ModEntities.CONDOTIERI.get(), CondotieriEntity.createAttributes().m_22265_());
        event.put(ModEntities.RODELERO.get(), RodeleroEntity.createAttributes().m_22265_());
    }

    /**
     * Items go to one vanilla tab chosen by key: spawn eggs, then altar and markers, then the two
     * gear items. The middle branch also needs event.hasPermissions(), so players without
     * permissions don't get those blocks.
     */
    private static void onCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256731_) {
            event.accept(ModItems.HOCHMEISTER_SPAWN_EGG);
            event.accept(ModItems.IMPERIAL_GUARD_SPAWN_EGG);
            event.accept(ModItems.CONDOTIERI_SPAWN_EGG);
            event.accept(ModItems.RODELERO_SPAWN_EGG);
        } else if (event.getTabKey() == CreativeModeTabs.f_256837_ && event.hasPermissions()) {
            event.accept(ModItems.IMPERIAL_ALTAR);
            ModItems.MARKER_ITEMS.forEach(event::accept);
        } else if (event.getTabKey() == CreativeModeTabs.f_256797_) {
            event.accept(ModItems.ZWEIHANDER);
            event.accept(ModItems.PLUMED_HAT);
        }
    }

    /**
     * For example, id("altar") gives imperial-pillaguers-hochmeister:altar.
     */
    public static ResourceLocation id(String path) {
        return new ResourceLocation(MOD_ID, path);
    }
}
