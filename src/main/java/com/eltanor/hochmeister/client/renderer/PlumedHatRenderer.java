/*
 * Renders the plumed hat as GeckoLib armor using the "armor/plumed_hat" model. clientExtensions
 * returns an IClientItemExtensions whose getHumanoidArmorModel builds one renderer on first use.
 * On every call it prepares that renderer with the wearer, stack, slot and the original humanoid
 * model. It then returns the renderer itself as the model to draw.
 */
package com.eltanor.hochmeister.client.renderer;

import com.eltanor.hochmeister.HochmeisterMod;
import com.eltanor.hochmeister.item.PlumedHatItem;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Рендер плюмажной шляпы на голове: модель GeckoLib
 * (geo/armor/plumed_hat.geo.json). Подключается через {@link #clientExtensions()}.
 */
public class PlumedHatRenderer extends GeoArmorRenderer<PlumedHatItem> {
    public PlumedHatRenderer() {
        super(new DefaultedItemGeoModel<>(HochmeisterMod.id("armor/plumed_hat")));
    }

    /** Клиентские расширения предмета: подставляет рендерер вместо дефолтной модели брони. */
    public static IClientItemExtensions clientExtensions() {
        return new IClientItemExtensions() {
            // Null until the first armor-model request; after that this one renderer serves every
            // wearer, so each call must reload its own entity and slot before returning.
            private PlumedHatRenderer renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack,
                                                          EquipmentSlot slot, HumanoidModel<?> original) {
                // Built on first request, so the GeckoLib model is created only once the hat is
                // actually drawn.
                if (renderer == null) {
                    renderer = new PlumedHatRenderer();
                }
                // Runs on every call, not only at creation, because the shared renderer would
                // otherwise keep the previous wearer's state.
                this.renderer.prepForRender(entity, stack, slot, original);
                return this.renderer;
            }
        };
    }
}
