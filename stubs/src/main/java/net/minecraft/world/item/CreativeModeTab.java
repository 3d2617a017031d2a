// Stand-in for the host's CreativeModeTab: a tab of the creative inventory, named by its key.
package net.minecraft.world.item;

public class CreativeModeTab {
    private CreativeModeTab() {}
}
