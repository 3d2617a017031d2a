// Stand-in for GeckoLib's BlockAndItemGeoLayer: draws an item stack at the bones that ask for one.
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public class BlockAndItemGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    /** Item models are drawn from the block atlas. */
    public static final RenderType ITEM_RENDER_TYPE = RenderType.itemEntityTranslucentCull(
            new ResourceLocation("minecraft", "textures/atlas/blocks.png"));

    public BlockAndItemGeoLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    /** The stack to draw at this bone, or null for none. */
    protected ItemStack getStackForBone(GeoBone bone, T animatable) {
        return null;
    }

    /** Draws the stack as a flat item: a unit square around the current pose's origin. */
    protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, T animatable,
                                      MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
        VertexConsumer vc = bufferSource.m_6299_(ITEM_RENDER_TYPE);
        Matrix4f m = poseStack.m_85850_().m_252922_();
        float[] corners = {-0.5f, -0.5f, 0.5f, -0.5f, 0.5f, 0.5f, -0.5f, 0.5f};
        for (int i = 0; i < 8; i += 2) {
            vc.m_252986_(m, corners[i], corners[i + 1], 0f).m_85950_(1f, 1f, 1f, 1f).m_85969_(packedLight).m_5752_();
        }
    }

    @Override
    public void renderForBone(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType,
                              MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick,
                              int packedLight, int packedOverlay) {
        ItemStack stack = getStackForBone(bone, animatable);
        if (stack == null) {
            return;
        }
        poseStack.m_85836_();
        poseStack.m_252880_(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f);
        renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
        poseStack.m_85849_();
    }
}
