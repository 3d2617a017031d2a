// Stand-in for the host's VindicatorRenderer: the vindicator model with its texture.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Vindicator;

/**
 * Renders nothing, unlike the game; texture and shadow match.
 */
public class VindicatorRenderer extends EntityRenderer<Vindicator> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/entity/illager/vindicator.png");

    public VindicatorRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.5F;
    }

    @Override
    public ResourceLocation m_5478_(Vindicator entity) {
        return TEXTURE;
    }
}
