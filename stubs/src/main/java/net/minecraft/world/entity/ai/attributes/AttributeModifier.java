// Stand-in for the host's AttributeModifier: an id'd amount added to an attribute by one of three operations.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    /** How the amount changes the value: added to the base, times the base, or times the total. */
    public enum Operation {
        ADDITION,
        MULTIPLY_BASE,
        MULTIPLY_TOTAL
    }

    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID m_22209_() {
        return id;
    }

    String m_22214_() {
        return name;
    }

    public double m_22218_() {
        return amount;
    }

    Operation m_22217_() {
        return operation;
    }

    @Override
    public String toString() {
        return "AttributeModifier[" + name + " " + operation + " " + amount + "]";
    }
}
