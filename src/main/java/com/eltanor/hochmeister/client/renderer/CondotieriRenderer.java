/*
 * Draws the condotieri boss with CondotieriModel, a glow layer and an item layer that puts an item
 * stack on the "emerald" bone while the boss holds it. On passes that are not re-renders,
 * preRender turns on matrix tracking for the two hand bones. postRender then copies their world
 * positions into the boss's clientLeftHand and clientRightHand fields. Tracking is switched on
 * before super.preRender, and positions are read only after super.postRender has run.
 */
package com.eltanor.hochmeister.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.eltanor.hochmeister.client.model.CondotieriModel;
import com.eltanor.hochmeister.entity.boss.CondotieriEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

/** Модель с чертежа (geo/condotieri.geo.json), скин condotieri.png. */
public class CondotieriRenderer extends GeoEntityRenderer<CondotieriEntity> {
    public CondotieriRenderer(EntityRendererProvider.Context context) {
        super(context, new CondotieriModel());
        this.addRenderLayer(new AutoGlowingGeoLayer<>(this));
        this.addRenderLayer(new BlockAndItemGeoLayer<>(this) {
            // One stack per layer instance, reused every frame instead of allocating a new one per
            // bone.
            private final ItemStack emerald = new ItemStack(Items.f_42616_);

            @Override
            protected ItemStack getStackForBone(GeoBone bone, CondotieriEntity boss) {
                // Returning null for any other bone, or when the boss is not holding it, makes the
                // layer draw nothing there; CondotieriModel also hides the emerald bone in that
                // case.
                return "emerald".equals(bone.getName()) && boss.isHoldingEmerald() ? emerald : null;
            }

            @Override
            protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack,
                                              CondotieriEntity boss, MultiBufferSource buffer,
                                              float partialTick, int packedLight, int packedOverlay) {
                // Paired with the pop after super, so the offset and the 0.42 scale apply only to
                // this item and do not carry over into later bones.
                poseStack.m_85836_();
                // чуть вниз — между костяшек, не над ними
                poseStack.m_85837_(0.0, -0.05, -0.02);
                poseStack.m_85841_(0.42F, 0.42F, 0.42F); // не слишком маленький, но и не булыжник в кулаке
                super.renderStackForBone(poseStack, bone, stack, boss, buffer, partialTick, packedLight, packedOverlay);
                poseStack.m_85849_();
            }
        });
        this.f_114477_ = 0.7F; // радиус тени
    }

    @Override
    public void preRender(PoseStack poseStack, CondotieriEntity animatable, BakedGeoModel model,
                          MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                          float partialTick, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {
        // Re-render passes use the same bones, so tracking is switched on only in the main pass.
        if (!isReRender) {
            // трэкаем только кисти: их мировые позиции снимаются в postRender
            model.getBone("left_hand").ifPresent(b -> b.setTrackingMatrices(true));
            model.getBone("right_hand").ifPresent(b -> b.setTrackingMatrices(true));
        }
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public void postRender(PoseStack poseStack, CondotieriEntity animatable, BakedGeoModel model,
                           MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                           float partialTick, int packedLight, int packedOverlay,
                           float red, float green, float blue, float alpha) {
        super.postRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        if (!isReRender) {
            // getWorldPosition returns what was recorded while this frame was drawn, so this runs
            // after super.postRender; each hand is stored only if the model has that bone.
            model.getBone("left_hand").ifPresent(b -> animatable.clientLeftHand = toVec(b.getWorldPosition()));
            model.getBone("right_hand").ifPresent(b -> animatable.clientRightHand = toVec(b.getWorldPosition()));
        }
    }

    /**
     * Copies the three components into a new Vec3, so the entity holds its own value rather than
     * the bone's JOML vector.
     */
    private static Vec3 toVec(Vector3d v) {
        return new Vec3(v.x, v.y, v.z);
    }

    @Override
    protected float getDeathMaxRotation(CondotieriEntity animatable) {
        return 0.0f; // без vanilla-завала по боку
    }
}
