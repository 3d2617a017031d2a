/*
 * Defines a helmet armor item drawn through PlumedHatRenderer with GeckoLib. A static anonymous
 * armor material feeds fixed values to the ArmorItem constructor, and each item instance builds
 * its own GeckoLib cache. The client hook hands the renderer's extensions to Forge, no animation
 * controllers are registered, and the tooltip adds one gold italic line.
 */
package com.eltanor.hochmeister.item;

import com.eltanor.hochmeister.client.renderer.PlumedHatRenderer;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Plumed hat helmet, rendered through {@link PlumedHatRenderer}.
 */
public class PlumedHatItem extends ArmorItem implements GeoItem {

    /**
     * Every method returns a constant, and the two taking a slot type ignore it, so each slot gets
     * the same value; being static, one material serves every instance.
     */
    public static final ArmorMaterial MATERIAL = new ArmorMaterial() {
        @Override
        public int m_266425_(ArmorItem.Type slot) {
            return 260;
        }

        @Override
        public int m_7366_(ArmorItem.Type slot) {
            return 1;
        }

        @Override
        public int m_6646_() {
            return 25;
        }

        @Override
        public SoundEvent m_7344_() {
            return SoundEvents.f_11678_;
        }

        @Override
        public Ingredient m_6230_() {
            return Ingredient.m_43929_(Items.f_42402_);
        }

        @Override
        public String m_6082_() {
            return "imperial-pillaguers-hochmeister:plumed_hat";
        }

        @Override
        public float m_6651_() {
            return 0.0F;
        }

        @Override
        public float m_6649_() {
            return 0.0F;
        }
    };

    /**
     * Built once per item at construction with this item as owner; getAnimatableInstanceCache
     * returns this same object every time.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public PlumedHatItem(Item.Properties properties) {
        // The slot is fixed to HELMET, so callers only choose the item properties.
        super(MATERIAL, ArmorItem.Type.HELMET, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Supplying the renderer's extensions here is how the hat gets drawn through
        // PlumedHatRenderer.
        consumer.accept(PlumedHatRenderer.clientExtensions());
    }

    /**
     * With nothing registered, no controller exists to drive an animation for this item.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        // Adds the same line for every stack, ignoring level and flag; a missing language entry
        // shows the raw key.
        tooltip.add(Component.m_237115_("item.imperial-pillaguers-hochmeister.plumed_hat.desc")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.ITALIC));
    }
}
