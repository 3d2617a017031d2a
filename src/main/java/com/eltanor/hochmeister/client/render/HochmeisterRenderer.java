/*
 * Draws the Hochmeister entity with a GeckoLib model from the id "hochmeister" and an auto-glowing
 * layer over the base model. The visibility check returns false while the entity is dormant and
 * otherwise falls through to the default frustum test. The death tilt is turned off.
 */
package com.eltanor.hochmeister.client.render;

import com.eltanor.hochmeister.HochmeisterMod;
import com.eltanor.hochmeister.entity.HochmeisterEntity;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * Рендер Гочмейстера: модель GeckoLib со слоем свечения.
 */
public class HochmeisterRenderer extends GeoEntityRenderer<HochmeisterEntity> {
    public HochmeisterRenderer(EntityRendererProvider.Context context) {
        super(context, new DefaultedEntityGeoModel<>(HochmeisterMod.id("hochmeister")));
        // Registered in the constructor so the glow pass exists before the first frame and is
        // drawn after the base model each time.
        this.addRenderLayer(new AutoGlowingGeoLayer<>(this));
        this.f_114477_ = 0.7F; // радиус тени
    }

    @Override
    public boolean m_5523_(HochmeisterEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // В спящей фазе не рендерим вовсе.
        if (entity.isDormant()) {
            return false;
        }
        // Only a non-dormant entity reaches the usual frustum and distance culling.
        return super.m_5523_(entity, frustum, camX, camY, camZ);
    }

    /** Без ванильного заваливания на бок при смерти. */
    @Override
    protected float getDeathMaxRotation(HochmeisterEntity animatable) {
        return 0.0f;
    }
}
