// Stand-in for the host's AttributeInstance: one entity's value of an attribute, a base plus its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    /** Ids of modifiers that are not saved (effects, equipment). */
    final Map<UUID, Boolean> transientIds = new LinkedHashMap<>();

    AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    Attribute m_22099_() {
        return attribute;
    }

    double m_22115_() {
        return baseValue;
    }

    public void m_22100_(double value) {
        this.baseValue = value;
    }

    @Nullable
    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    /** Adds a modifier that is saved with the entity; an id already present is an error. */
    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    /** Adds a modifier that is not saved (effects, held items). */
    public void m_22125_(AttributeModifier modifier) {
        m_22118_(modifier);
        transientIds.put(modifier.m_22209_(), Boolean.TRUE);
    }

    public void m_22120_(UUID id) {
        modifiers.remove(id);
        transientIds.remove(id);
    }

    java.util.Collection<AttributeModifier> modifiers() {
        return modifiers.values();
    }

    /**
     * The value: base plus every ADDITION, then each MULTIPLY_BASE adds amount × that sum, then each
     * MULTIPLY_TOTAL multiplies by (1 + amount); kept in the attribute's range.
     */
    public double m_22135_() {
        double sum = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) sum += m.m_22218_();
        }
        double value = sum;
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) value += sum * m.m_22218_();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0 + m.m_22218_();
        }
        return attribute.m_6740_(value);
    }
}
