// Stand-in for the host's MapColor: the colour a block shows on maps (maps are not drawn).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283808_ = new MapColor();
    public static final MapColor f_283927_ = new MapColor();

    private MapColor() {}
}
