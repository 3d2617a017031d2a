// Stand-in for the host's DamageSources: the factory of the damage sources entities use.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class DamageSources {
    private final Map<String, DamageType> types = new HashMap<>();

    private DamageType type(String path, String msgId) {
        return types.computeIfAbsent(path, p -> new DamageType(new ResourceLocation("minecraft", p), msgId));
    }

    private DamageSource source(String path, String msgId, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(type(path, msgId), direct, causing);
    }

    /** A player's melee hit. */
    public DamageSource m_269075_(Player attacker) {
        return source("player_attack", "player", attacker, attacker);
    }

    /** A mob's melee hit. */
    public DamageSource m_269333_(LivingEntity attacker) {
        return source("mob_attack", "mob", attacker, attacker);
    }

    /** A projectile thrown by a mob. */
    public DamageSource m_269299_(Entity projectile, @Nullable LivingEntity thrower) {
        return source("mob_projectile", "mob", projectile, thrower);
    }

    /** Slamming into a wall. */
    public DamageSource m_269515_() {
        return source("fly_into_wall", "flyIntoWall", null, null);
    }

    /** Landing from a fall. */
    public DamageSource m_268989_() {
        return source("fall", "fall", null, null);
    }

    /** Struck by lightning. */
    public DamageSource m_269548_() {
        return source("lightning_bolt", "lightningBolt", null, null);
    }

    /**
     * Host: a source of any damage type by its path ("in_fire", "lava", "explosion", "cactus"...),
     * for the host's own hazards.
     */
    public DamageSource ofType(String path, @Nullable Entity direct, @Nullable Entity causing) {
        StringBuilder msgId = new StringBuilder();
        for (String part : path.split("_")) {
            msgId.append(msgId.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return source(path, msgId.toString(), direct, causing);
    }

    /** Damage without a cause. */
    public DamageSource m_269264_() {
        return source("generic", "generic", null, null);
    }
}
