// Stand-in for the host's Forge BuildCreativeModeTabContentsEvent: collects the items a creative tab shows.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final boolean hasPermissions;
    private final List<ItemLike> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, boolean hasPermissions) {
        this.tabKey = tabKey;
        this.hasPermissions = hasPermissions;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    /** Whether the viewer may see operator-only entries. */
    public boolean hasPermissions() {
        return hasPermissions;
    }

    public void accept(Supplier<? extends ItemLike> item) {
        entries.add(item.get());
    }

    /** What the tab got, in order (read by the host's loader). */
    public List<ItemLike> getEntries() {
        return entries;
    }
}
