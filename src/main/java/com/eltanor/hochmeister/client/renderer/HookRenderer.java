package com.eltanor.hochmeister.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.eltanor.hochmeister.HochmeisterMod;
import com.eltanor.hochmeister.entity.boss.CondotieriEntity;
import com.eltanor.hochmeister.entity.projectile.HookProjectile;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Крюк: модель GeckoLib (geo/condotieri_hook.geo.json) + трос.
 *
 * <p>Трос рисуем сами плоской лентой от крюка до точки крепления у босса,
 * с возможным провисом посередине.
 */
public class HookRenderer extends GeoEntityRenderer<HookProjectile> {
    /**
     * Each pass emits SEGMENTS + 1 vertex pairs, so 24 segments give 25 sample points along the
     * rope.
     */
    private static final int SEGMENTS = 24;
    /**
     * The ribbon's width across the rope, and its height: one edge sits this far above the other.
     */
    private static final float ROPE_WIDTH = 0.035f;
    private static final float ROPE_SAG = 0.35f; // прогиб верёвки посередине

    public HookRenderer(EntityRendererProvider.Context context) {
        super(context, new DefaultedEntityGeoModel<>(HochmeisterMod.id("condotieri_hook")));
        this.f_114477_ = 0.15f;
    }

    @Override
    protected void applyRotations(HookProjectile hook, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        // поворот модели по интерполированным рысканию и тангажу крюка
        float yaw = Mth.m_14189_(partialTick, hook.f_19859_, hook.m_146908_());
        // Yaw is applied before pitch, and pitch is applied with its sign flipped.
        float pitch = Mth.m_14179_(partialTick, hook.f_19860_, hook.m_146909_());
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-pitch));
    }

    @Override
    public void m_7392_(HookProjectile hook, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // The hook model is drawn first. Rope vertices start at 0,0,0 and run by the offset to the
        // anchor.
        super.m_7392_(hook, entityYaw, partialTick, poseStack, buffers, packedLight);

        CondotieriEntity boss = hook.getBoss();
        // Without a boss there is no anchor point, so only the hook is drawn.
        if (boss == null) {
            return;
        }
        Vec3 from = hook.m_20318_(partialTick);
        Vec3 to = boss.ropeAnchor(partialTick);
        // в режиме HOOKED трос натянут без провиса, иначе слегка провисает
        float sag = hook.getMode() == HookProjectile.HOOKED ? 0f : ROPE_SAG;
        renderRope(hook, from, to, sag, poseStack, buffers);
    }

    private static void renderRope(HookProjectile hook, Vec3 from, Vec3 to, float sag, PoseStack poseStack, MultiBufferSource buffers) {
        float dx = (float) (to.f_82479_ - from.f_82479_);
        float dy = (float) (to.f_82480_ - from.f_82480_);
        float dz = (float) (to.f_82481_ - from.f_82481_);

        VertexConsumer vc = buffers.m_6299_(RenderType.m_110475_());
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // две стороны ленты, разнесённые перпендикулярно проекции троса на XZ-плоскость
        float horiz = Mth.m_264536_(dx * dx + dz * dz);
        float halfOx = ROPE_WIDTH * horiz / 2f;
        // The side offset is (-dz, dx) scaled by halfOx, which lies perpendicular to the rope's XZ
        // direction.
        float ox = dz * halfOx;
        float oz = dx * halfOx;

        // Light is sampled only at the two ends and blended along the rope, not per segment.
        BlockPos fromPos = BlockPos.m_274446_(from);
        BlockPos toPos = BlockPos.m_274446_(to);
        int blockA = hook.m_9236_().m_45517_(LightLayer.BLOCK, fromPos);
        int blockB = hook.m_9236_().m_45517_(LightLayer.BLOCK, toPos);
        int skyA = hook.m_9236_().m_45517_(LightLayer.SKY, fromPos);
        int skyB = hook.m_9236_().m_45517_(LightLayer.SKY, toPos);

        // высота ленты и смещения вершин по высоте для двух проходов
        float hi = ROPE_WIDTH;
        // In the first pass the left vertex sits at hi and the right at 0. The second pass swaps
        // them, so the two passes mirror each other.
        float lo = 0.0f;

        // первый проход по возрастанию сегментов, второй — по убыванию, с другим смещением по высоте
        for (int i = 0; i <= SEGMENTS; i++) {
            addPair(vc, matrix, dx, dy, dz, blockA, blockB, skyA, skyB, hi, hi, ox, oz, i, false, sag);
        }
        // The second pass walks back from the anchor end to the hook end, continuing from where
        // the first pass stopped.
        for (int i = SEGMENTS; i >= 0; i--) {
            addPair(vc, matrix, dx, dy, dz, blockA, blockB, skyA, skyB, hi, lo, ox, oz, i, true, sag);
        }
    }

    private static void addPair(VertexConsumer vc, Matrix4f m, float dx, float dy, float dz,
                                int blockA, int blockB, int skyA, int skyB, float width, float yOff,
                                float ox, float oz, int i, boolean inv, float sag) {
        // p runs from 0 at the hook to 1 at the anchor; i = 12 gives p = 0.5.
        float p = i / (float) SEGMENTS;
        // The blended light levels are cast to int, which truncates toward zero.
        int bl = (int) Mth.m_14179_(p, blockA, blockB);
        int sl = (int) Mth.m_14179_(p, skyA, skyB);
        int packed = LightTexture.m_109885_(bl, sl);

        // чередование тонов через сегмент
        float shade = (i % 2 == (inv ? 1 : 0)) ? 0.7f : 1.0f;
        float r = 0.42f * shade;
        float g = 0.33f * shade;
        float b = 0.22f * shade;

        float x = dx * p;
        // The sag term is subtracted, so a positive sag lowers the rope. With sag 0 the rope is a
        // straight line.
        float y = dy * p - sag * Mth.m_14031_(p * 3.1415927F);
        float z = dz * p;

        vc.m_252986_(m, x - ox, y + yOff, z + oz).m_85950_(r, g, b, 1.0f).m_85969_(packed).m_5752_();
        vc.m_252986_(m, x + ox, y + width - yOff, z - oz).m_85950_(r, g, b, 1.0f).m_85969_(packed).m_5752_();
    }

    /** Крюк рендерится всегда, без отсечения по фрустуму. */
    @Override
    public boolean m_5523_(HookProjectile hook, Frustum frustum, double x, double y, double z) {
        // Returning true also keeps the rope drawn when the hook is off-screen but part of the
        // rope is still in view.
        return true;
    }
}
