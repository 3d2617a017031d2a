// Stand-in for the host's Forge ForgeGui: the in-game HUD that draws the registered overlays.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
