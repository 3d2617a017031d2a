// Stand-in for GeckoLib's AutoGlowingGeoLayer: draws the model again, full bright, with the <texture>_glowmask.png texture when it exists.
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public class AutoGlowingGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    public AutoGlowingGeoLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    protected RenderType getRenderType(T animatable) {
        ResourceLocation texture = renderer.getTextureLocation(animatable);
        String path = texture.m_135815_();
        ResourceLocation glow = new ResourceLocation(texture.m_135827_(),
                path.endsWith(".png") ? path.substring(0, path.length() - 4) + "_glowmask.png" : path + "_glowmask");
        return resourceExists(glow) ? RenderType.eyes(glow) : null;
    }

    @Override
    public void render(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType,
                       MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick,
                       int packedLight, int packedOverlay) {
        RenderType glow = getRenderType(animatable);
        if (glow != null) {
            renderer.reRender(bakedModel, poseStack, bufferSource, animatable, glow, bufferSource.m_6299_(glow),
                    partialTick, LightTexture.FULL_BRIGHT, packedOverlay, 1, 1, 1, 1);
        }
    }
}
