/*
 * Keeps dropped items whose stack BossLoot marks as protected from harm. Both injections run at
 * method head and read the stack afresh through the shadowed m_32055_. Tagged damage sources make
 * m_6469_ return false, and protected stacks make m_5825_ return true.
 */
package com.eltanor.hochmeister.mixin;

import com.eltanor.hochmeister.loot.BossLoot;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Protects dropped boss loot (see {@link BossLoot}): the item entity ignores the immune damage
 * types and is fire immune.
 */
@Mixin(ItemEntity.class)
public abstract class ItemEntityMixin {

    @Shadow
    public abstract ItemStack m_32055_();

    @Inject(method = "m_6469_", at = @At("HEAD"), cancellable = true)
    private void hochmeister$resistDamage(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        if (BossLoot.resists(m_32055_(), source)) {
            // On this cancellable callback, setting a value ends m_6469_ before its body runs;
            // other sources fall through untouched.
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "m_5825_", at = @At("HEAD"), cancellable = true)
    private void hochmeister$fireImmune(CallbackInfoReturnable<Boolean> cir) {
        if (BossLoot.isProtected(m_32055_())) {
            cir.setReturnValue(true);
        }
    }
}
