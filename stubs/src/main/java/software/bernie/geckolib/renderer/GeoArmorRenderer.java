// Stand-in for GeckoLib's GeoArmorRenderer: an armor piece's geo model, drawn as the humanoid armor model for one slot.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoArmorRenderer<T extends Item & GeoItem> extends HumanoidModel<LivingEntity> implements GeoRenderer<T> {
    /** The bones each slot shows (the others are hidden when the model has them). */
    private static final Map<String, List<String>> SLOT_BONES = Map.of(
            "HEAD", List.of("armorHead"),
            "CHEST", List.of("armorBody", "armorRightArm", "armorLeftArm"),
            "LEGS", List.of("armorRightLeg", "armorLeftLeg"),
            "FEET", List.of("armorRightBoot", "armorLeftBoot"));

    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected T animatable;
    protected Entity currentEntity;
    protected ItemStack currentStack;
    protected EquipmentSlot currentSlot;
    protected HumanoidModel<?> baseModel;

    public GeoArmorRenderer(GeoModel<T> model) {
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

    public Entity getCurrentEntity() {
        return currentEntity;
    }

    public ItemStack getCurrentStack() {
        return currentStack;
    }

    public EquipmentSlot getCurrentSlot() {
        return currentSlot;
    }

    /** Points the renderer at the wearer, stack and slot of the next render. */
    @SuppressWarnings("unchecked")
    public void prepForRender(Entity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> baseModel) {
        this.currentEntity = entity;
        this.currentStack = stack;
        this.animatable = (T) stack.m_41720_();
        this.currentSlot = slot;
        this.baseModel = baseModel;
    }

    /** Draws the bones of the current slot into the given buffer. */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable));
        long id = currentEntity == null ? 0 : currentEntity.m_19879_();
        model.handleAnimations(animatable, id, new AnimationState<>(animatable, 0, 0, 0, false),
                currentEntity == null ? 0 : currentEntity.f_19797_);
        List<String> shown = currentSlot == null ? List.of() : SLOT_BONES.getOrDefault(currentSlot.name(), List.of());
        for (List<String> names : SLOT_BONES.values()) {
            for (String name : names) {
                GeoBone bone = baked.bones().get(name);
                if (bone != null) {
                    bone.setHidden(!shown.contains(name));
                }
            }
        }
        poseStack.m_85836_();
        preRender(poseStack, animatable, baked, null, buffer, false, 0, packedLight, packedOverlay, red, green, blue, alpha);
        actuallyRender(poseStack, animatable, baked, null, null, buffer, false, 0, packedLight, packedOverlay, red, green, blue, alpha);
        postRender(poseStack, animatable, baked, null, buffer, false, 0, packedLight, packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }
}
