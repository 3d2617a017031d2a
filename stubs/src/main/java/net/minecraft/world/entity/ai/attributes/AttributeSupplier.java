// Stand-in for the host's AttributeSupplier: the attributes (with base values) an entity type starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    final Map<Attribute, Double> bases;

    private AttributeSupplier(Map<Attribute, Double> bases) {
        this.bases = Map.copyOf(bases);
    }

    public static Builder m_22244_() {
        return new Builder();
    }

    /** Collects attributes and their base values. */
    public static class Builder {
        private final Map<Attribute, Double> bases = new LinkedHashMap<>();

        /** Adds (or re-bases) an attribute. */
        public Builder m_22268_(Attribute attribute, double base) {
            bases.put(attribute, base);
            return this;
        }

        /** Adds an attribute at its default value. */
        public Builder m_22266_(Attribute attribute) {
            return m_22268_(attribute, attribute.m_22082_());
        }

        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(bases);
        }
    }
}
