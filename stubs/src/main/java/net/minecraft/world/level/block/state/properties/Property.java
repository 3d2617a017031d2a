// Stand-in for the host's block-state Property: a named value with a fixed set of choices.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    /** The property's name. */
    public String m_61708_() {
        return name;
    }

    /** The values it can take; the first is the default. */
    public List<T> m_6908_() {
        return values;
    }

    @Override
    public String toString() {
        return name;
    }
}
