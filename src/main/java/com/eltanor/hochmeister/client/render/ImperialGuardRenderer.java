/*
 * Reuses the stock Vindicator renderer and changes only the texture lookup, so every Vindicator
 * passed to it is drawn with imperial_guard.png.
 */
package com.eltanor.hochmeister.client.render;

import com.eltanor.hochmeister.HochmeisterMod;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.VindicatorRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Vindicator;

/** Переиспользует стандартный рендер Vindicator с текстурой imperial_guard.png. */
public class ImperialGuardRenderer extends VindicatorRenderer {
    /**
     * Built once and shared, since the returned texture never depends on the entity.
     */
    private static final ResourceLocation TEXTURE = HochmeisterMod.id("textures/entity/imperial_guard.png");

    public ImperialGuardRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(Vindicator entity) {
        return TEXTURE;
    }
}
