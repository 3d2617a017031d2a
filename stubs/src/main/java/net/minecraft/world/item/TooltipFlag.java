// Stand-in for the host's TooltipFlag: whether tooltips show advanced details.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = () -> false;

    /** Whether advanced tooltips are on. */
    boolean m_7050_();
}
