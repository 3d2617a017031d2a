// Stand-in for the host's Attribute: a named entity stat with a default value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    /** The value an entity starts with when its supplier gives none. */
    double m_22082_() {
        return defaultValue;
    }

    /** Keeps a computed value inside the attribute's allowed range. */
    double m_6740_(double value) {
        return value;
    }

    /** The translation key, also used as the attribute's name in saved data. */
    String m_22087_() {
        return descriptionId;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
