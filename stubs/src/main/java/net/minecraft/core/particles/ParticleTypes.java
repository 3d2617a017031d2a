// Stand-in for the host's ParticleTypes: the particle types the mod sends (recorded, not rendered).
package net.minecraft.core.particles;

/**
 * Each field is a bare object that carries only its name, and toString gives that name. In the
 * host, these types are entries registered in the built-in particle registry.
 */
public final class ParticleTypes {
    public static final SimpleParticleType f_123744_ = simple("flame");
    public static final SimpleParticleType f_123745_ = simple("large_smoke");
    public static final SimpleParticleType f_123746_ = simple("ash");
    public static final SimpleParticleType f_123747_ = simple("flash");
    public static final SimpleParticleType f_123748_ = simple("happy_villager");
    public static final SimpleParticleType f_123755_ = simple("soul");
    public static final SimpleParticleType f_123756_ = simple("lava");
    public static final SimpleParticleType f_123759_ = simple("poof");
    public static final SimpleParticleType f_123762_ = simple("enchant");
    public static final SimpleParticleType f_123765_ = simple("witch");
    public static final SimpleParticleType f_123766_ = simple("sweep_attack");
    public static final SimpleParticleType f_123771_ = simple("portal");
    public static final SimpleParticleType f_123777_ = simple("soul_fire_flame");
    public static final SimpleParticleType f_123789_ = simple("dragon_breath");
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("block");
    public static final SimpleParticleType f_123796_ = simple("cloud");
    public static final SimpleParticleType f_123797_ = simple("crit");
    public static final SimpleParticleType f_123808_ = simple("angry_villager");
    public static final SimpleParticleType f_123809_ = simple("reverse_portal");
    public static final SimpleParticleType f_123810_ = simple("glow");
    public static final SimpleParticleType f_123811_ = simple("explosion_emitter");
    public static final SimpleParticleType f_123813_ = simple("explosion");
    public static final SimpleParticleType f_175829_ = simple("wax_on");
    public static final SimpleParticleType f_175830_ = simple("electric_spark");
    public static final SimpleParticleType f_235902_ = simple("sonic_boom");

    private ParticleTypes() {}

    private static SimpleParticleType simple(String name) {
        return new SimpleParticleType(name);
    }
}
