// Stand-in for GeckoLib's GeoEntityRenderer: turns the entity to its body yaw, animates, draws its bones and layers into the buffers.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected T animatable;
    /** The pose at the start of the frame: tracked bones are measured from it. */
    protected Matrix4f entityRenderTranslations = new Matrix4f();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public T getAnimatable() {
        return animatable;
    }

    @Override
    public List<GeoRenderLayer<T>> getRenderLayers() {
        return renderLayers;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    @Override
    public ResourceLocation m_5478_(T animatable) {
        return getTextureLocation(animatable);
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        this.animatable = entity;
        defaultRender(poseStack, entity, bufferSource, partialTick, packedLight, 0);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource,
                          VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight,
                          int packedOverlay, float red, float green, float blue, float alpha) {
        if (!isReRender) {
            this.entityRenderTranslations = new Matrix4f(poseStack.m_85850_().m_252922_());
        }
    }

    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType,
                               MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                               float partialTick, int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        LivingEntity living = animatable instanceof LivingEntity l ? l : null;
        float bodyYaw = living != null ? Mth.m_14189_(partialTick, living.f_20884_, living.f_20883_)
                : Mth.m_14189_(partialTick, animatable.f_19859_, animatable.m_146908_());
        float headYaw = living != null ? Mth.m_14189_(partialTick, living.f_20886_, living.f_20885_) : bodyYaw;
        float headPitch = Mth.m_14179_(partialTick, animatable.f_19860_, animatable.m_146909_());
        float ageInTicks = animatable.f_19797_ + partialTick;
        applyRotations(animatable, poseStack, ageInTicks, bodyYaw, partialTick);
        if (!isReRender) {
            Vec3 motion = animatable.m_20184_();
            AnimationState<T> state = new AnimationState<>(animatable, 0, 0, partialTick,
                    motion.m_165924_() > 0.015);
            float netHeadYaw = wrapDegrees(headYaw - bodyYaw);
            state.setData(DataTickets.ENTITY_MODEL_DATA, new EntityModelData(false, false, netHeadYaw, headPitch));
            this.model.handleAnimations(animatable, animatable.m_19879_(), state, ageInTicks);
        }
        GeoRenderer.super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer,
                isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }

    /** Turns the model to the body yaw; a dying living entity tips over up to getDeathMaxRotation. */
    protected void applyRotations(T animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        poseStack.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(180f - rotationYaw)));
        if (animatable instanceof LivingEntity living && living.f_20919_ > 0) {
            float progress = (living.f_20919_ + partialTick - 1f) / 20f * 1.6f;
            progress = Math.min(1f, (float) Math.sqrt(Math.max(0f, progress)));
            poseStack.m_252781_(new Quaternionf().rotationZ((float) Math.toRadians(progress * getDeathMaxRotation(animatable))));
        }
    }

    protected float getDeathMaxRotation(T animatable) {
        return 90f;
    }

    /** World position = the entity's position + the pivot as placed by the poses since the frame start. */
    @Override
    public void trackBone(PoseStack poseStack, GeoBone bone, float partialTick) {
        Matrix4f local = new Matrix4f(entityRenderTranslations).invert().mul(poseStack.m_85850_().m_252922_());
        Vector3f p = local.transformPosition(new Vector3f(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f));
        Vec3 origin = animatable.m_20318_(partialTick);
        bone.setWorldPosition(origin.f_82479_ + p.x, origin.f_82480_ + p.y, origin.f_82481_ + p.z);
    }

    private static float wrapDegrees(float degrees) {
        float d = degrees % 360f;
        if (d >= 180f) {
            d -= 360f;
        }
        if (d < -180f) {
            d += 360f;
        }
        return d;
    }
}
