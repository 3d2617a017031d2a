/*
 * Wires up the client side. Renderers, the skip key and the storm flash overlay are registered on
 * the mod bus passed to init. Logout and per-tick listeners go on the global Forge bus. Logout
 * resets every cinematic, music and storm effect, and each client tick then drives shake, both
 * cameras, boss music and the storm in a fixed order. An optional smoke test is started by
 * reflection.
 */
package com.eltanor.hochmeister.client;

import com.eltanor.hochmeister.HochmeisterMod;
import com.eltanor.hochmeister.client.cinematic.CinematicCamera;
import com.eltanor.hochmeister.client.cinematic.CinematicScreen;
import com.eltanor.hochmeister.client.cinematic.CondotieriCamera;
import com.eltanor.hochmeister.client.render.HochmeisterRenderer;
import com.eltanor.hochmeister.client.render.ImperialGuardRenderer;
import com.eltanor.hochmeister.client.renderer.CondotieriRenderer;
import com.eltanor.hochmeister.client.renderer.HookRenderer;
import com.eltanor.hochmeister.client.renderer.RodeleroRenderer;
import com.eltanor.hochmeister.client.storm.LocalStorm;
import com.eltanor.hochmeister.registry.ModEntities;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Puntos de entrada del cliente: renderers, teclas, overlays y ticks.
 */
public final class HochmeisterModClient {
    private HochmeisterModClient() {
    }

    public static void init(IEventBus modBus) {
        modBus.addListener((EntityRenderersEvent.RegisterRenderers event) -> {
            event.registerEntityRenderer(ModEntities.HOCHMEISTER.get(), HochmeisterRenderer::new);
            event.registerEntityRenderer(ModEntities.IMPERIAL_GUARD.get(), ImperialGuardRenderer::new);
            event.registerEntityRenderer(ModEntities.CONDOTIERI.get(), CondotieriRenderer::new);
            event.registerEntityRenderer(ModEntities.RODELERO.get(), RodeleroRenderer::new);
            event.registerEntityRenderer(ModEntities.HOOK.get(), HookRenderer::new);
        });
        modBus.addListener((RegisterKeyMappingsEvent event) ->
                event.register(CinematicScreen.SKIP_KEY));
        // registerBelowAll draws the flash under every other overlay, as a full-screen tinted
        // fill.
        modBus.addListener((RegisterGuiOverlaysEvent event) ->
                event.registerBelowAll("storm_flash", (gui, graphics, partialTick, width, height) -> {
                    // Con la interfaz oculta no se pinta el destello
                    if (Minecraft.m_91087_().f_91066_.f_92062_) {
                        return;
                    }
                    float alpha = LocalStorm.flashAlpha(partialTick);
                    // Skips near-invisible fills: alpha 0.004 gives round(1.02) = 1 of 255.
                    if (alpha > 0.004f) {
                        graphics.m_280509_(0, 0, width, height, ClientColors.argb(Math.round(alpha * 255), 0xE8EEFF));
                    }
                }));

        // Al salir del mundo se detiene todo lo que siga activo
        MinecraftForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> {
            // Each reset stops at once; CinematicCamera.reset calls stop(false, false), so the
            // server is not notified.
            CinematicCamera.reset();
            CondotieriCamera.reset();
            BossMusic.reset();
            LocalStorm.reset();
        });
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent event) -> {
            // Client tick events fire in both START and END phases, so the rest is filtered to END
            // so it runs once per tick.
            if (event.phase != TickEvent.Phase.END) {
                return;
            }
            CameraShake.tick();
            // The cameras tick before BossMusic, so a cinematic that ends this tick no longer
            // counts as a fight for the music.
            CinematicCamera.tick();
            CondotieriCamera.tick();
            BossMusic.tick(Minecraft.m_91087_());
            LocalStorm.tick(Minecraft.m_91087_());
        });

        // Modo prueba de humo (-Dhochmeister.smoketest=true): se carga por reflexion
        if (Boolean.getBoolean("hochmeister.smoketest")) {
            try {
                // Calls a static no-argument init. A missing class or method is only logged, so
                // client setup still completes.
                Class.forName("com.eltanor.hochmeister.test.ClientSmokeTest")
                        .getMethod("init").invoke(null);
            } catch (ReflectiveOperationException e) {
                HochmeisterMod.LOGGER.error("[Hochmeister] No se pudo iniciar la prueba de humo", e);
            }
        }
        HochmeisterMod.LOGGER.info("[Hochmeister] Cliente inicializado");
    }
}
