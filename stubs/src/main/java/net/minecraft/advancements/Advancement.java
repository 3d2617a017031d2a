// Stand-in for the host's Advancement: an id, its display title and the criteria that complete it.
package net.minecraft.advancements;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class Advancement {
    private final ResourceLocation id;
    @Nullable private final Component title;
    /** Every inner list must have one criterion done (all criteria, one per list, by default). */
    private final List<List<String>> requirements;

    public Advancement(ResourceLocation id, @Nullable Component title, List<List<String>> requirements) {
        this.id = id;
        this.title = title;
        this.requirements = requirements;
    }

    public ResourceLocation m_138327_() {
        return id;
    }

    /** Display title, or null for a hidden-from-chat advancement without display. */
    @Nullable
    public Component title() {
        return title;
    }

    public List<List<String>> requirements() {
        return requirements;
    }

    @Override
    public String toString() {
        return "Advancement[" + id + "]";
    }
}
