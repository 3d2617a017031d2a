// Stand-in for the host's MobEffects: the status effects the mod applies.
package net.minecraft.world.effect;

import java.util.List;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.jetbrains.annotations.Nullable;

public final class MobEffects {
    /** Slowness: -15% speed per level. */
    public static final MobEffect f_19597_ = new MobEffect("effect.minecraft.slowness")
            .m_19472_(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /** Mining fatigue: -10% attack speed per level. */
    public static final MobEffect f_19599_ = new MobEffect("effect.minecraft.mining_fatigue")
            .m_19472_(Attributes.f_22283_, "55FCED67-E92A-486E-9800-B47F202C4386", -0.1, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /** Nausea: a wobbling view, no attribute change. */
    public static final MobEffect f_19604_ = new MobEffect("effect.minecraft.nausea");
    /** Weakness: -4 attack damage per level. */
    public static final MobEffect f_19613_ = new MobEffect("effect.minecraft.weakness")
            .m_19472_(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0, AttributeModifier.Operation.ADDITION);

    private static final List<MobEffect> ALL = List.of(f_19597_, f_19599_, f_19604_, f_19613_);

    private MobEffects() {}

    /** Host: the effect with this translation key (for loading saved effects). */
    @Nullable
    public static MobEffect byName(String descriptionId) {
        for (MobEffect e : ALL) {
            if (e.m_19481_().equals(descriptionId)) return e;
        }
        return null;
    }
}
