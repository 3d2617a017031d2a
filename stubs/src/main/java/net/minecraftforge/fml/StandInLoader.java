// Stand-in for the host's FML mod loader: boots the mod the way Forge does, in one plain pass.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The host's loader: {@link #load} sets the side and config dir, constructs the {@code @Mod} class
 * under its mod event bus, fires registration for every registry, loads the registered configs,
 * fires the attribute event (into DefaultAttributes) and, on the client, the client registration
 * events (overlays and key mappings into the client, made here if the host has none yet).
 * A JVM loads the mod once: later calls return the same loader.
 */
public final class StandInLoader {
    private static StandInLoader loaded;

    private final Object mod;
    private final IEventBus modBus;
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes;
    private Map<EntityType<?>, EntityRendererProvider<?>> renderers = Map.of();
    private List<KeyMapping> keyMappings = List.of();
    private Map<String, IGuiOverlay> overlays = Map.of();

    private StandInLoader(Class<?> modClass, Dist dist, Path configDir) {
        if (!modClass.isAnnotationPresent(Mod.class)) {
            throw new IllegalArgumentException(modClass.getName() + " is not a @Mod class");
        }
        FMLEnvironment.dist = dist;
        setConfigDir(configDir);
        modBus = FMLJavaModLoadingContext.get().getModEventBus();
        new ForgeMod(modBus);
        mod = construct(modClass);
        for (ForgeRegistry<?> registry : ForgeRegistries.all()) {
            modBus.post(new RegisterEvent(registry));
        }
        loadConfigs();
        EntityAttributeCreationEvent attributeEvent = new EntityAttributeCreationEvent();
        modBus.post(attributeEvent);
        attributes = attributeEvent.getAttributes();
        attributes.forEach(DefaultAttributes::put);
        if (dist == Dist.CLIENT) {
            // The client exists before mods load, as in the game.
            Minecraft mc = Minecraft.m_91087_() != null ? Minecraft.m_91087_() : new Minecraft();
            EntityRenderersEvent.RegisterRenderers rendererEvent = new EntityRenderersEvent.RegisterRenderers();
            modBus.post(rendererEvent);
            renderers = rendererEvent.getRenderers();
            RegisterKeyMappingsEvent keyEvent = new RegisterKeyMappingsEvent();
            modBus.post(keyEvent);
            keyMappings = keyEvent.getMappings();
            mc.f_91066_.keyMappings.addAll(keyMappings);
            RegisterGuiOverlaysEvent overlayEvent = new RegisterGuiOverlaysEvent();
            modBus.post(overlayEvent);
            overlays = overlayEvent.getOverlays();
            mc.guiOverlays.putAll(overlays);
        }
    }

    /** Boots {@code modClass} (once per JVM) on {@code dist}, with configs in {@code configDir}. */
    public static synchronized StandInLoader load(Class<?> modClass, Dist dist, Path configDir) {
        if (loaded == null) {
            loaded = new StandInLoader(modClass, dist, configDir);
        }
        return loaded;
    }

    /** The loader of this JVM; null before {@link #load}. */
    public static StandInLoader get() {
        return loaded;
    }

    private static Object construct(Class<?> modClass) {
        try {
            return modClass.getConstructor().newInstance();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException re) {
                throw re;
            }
            throw new IllegalStateException("Mod constructor failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass.getName(), e);
        }
    }

    /** Sets (and creates) the config dir that FMLPaths.CONFIGDIR gives. */
    public static void setConfigDir(Path configDir) {
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        FMLPaths.CONFIGDIR.set(configDir);
    }

    /** Reads (and rewrites, corrected) every registered config file in the config dir. */
    public void loadConfigs() {
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            config.getSpec().load(FMLPaths.CONFIGDIR.get().resolve(config.getFileName()));
        }
    }

    /** Builds a creative tab's contents, as the game does each time it shows the tab. */
    public List<ItemLike> tabContents(ResourceKey<CreativeModeTab> tab, boolean hasPermissions) {
        BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab, hasPermissions);
        modBus.post(event);
        return event.getEntries();
    }

    /** The attributes the mod gave its living entity types. */
    public Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributes() {
        return attributes;
    }

    /** Client dist: the entity renderer providers, by type. */
    public Map<EntityType<?>, EntityRendererProvider<?>> getRenderers() {
        return renderers;
    }

    /** Client dist: the HUD overlays by id, in drawing order. */
    public Map<String, IGuiOverlay> getOverlays() {
        return overlays;
    }
}
