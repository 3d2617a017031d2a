// Stand-in for the host's MobEffect: a status effect, with the attribute modifiers it applies per level.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    private record Modifier(Attribute attribute, UUID id, double amount, AttributeModifier.Operation operation) {}

    private final String descriptionId;
    /**
     * The game's MobEffect keeps one modifier per attribute in a map, so adding a second one for
     * an attribute replaces the first; this list keeps both and applies both.
     */
    private final List<Modifier> modifiers = new ArrayList<>();

    MobEffect(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        modifiers.add(new Modifier(attribute, UUID.fromString(uuid), amount, operation));
        return this;
    }

    public String m_19481_() {
        return descriptionId;
    }

    /** Puts this effect's modifiers on the entity, scaled by level (amplifier + 1). */
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Modifier m : modifiers) {
            AttributeInstance inst = map.m_22146_(m.attribute);
            if (inst == null) continue;
            inst.m_22120_(m.id);
            inst.m_22125_(new AttributeModifier(m.id, descriptionId + " " + amplifier, m.amount * (amplifier + 1), m.operation));
        }
    }

    /** Takes this effect's modifiers off the entity. */
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Modifier m : modifiers) {
            AttributeInstance inst = map.m_22146_(m.attribute);
            if (inst != null) inst.m_22120_(m.id);
        }
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
