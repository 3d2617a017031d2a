// Stand-in for the host's BannerPattern: a banner pattern known by its hash name.
package net.minecraft.world.level.block.entity;

public class BannerPattern {
    private final String hashname;

    public BannerPattern(String hashname) {
        this.hashname = hashname;
    }

    /** The short name saved in banner data. */
    public String m_58579_() {
        return hashname;
    }
}
