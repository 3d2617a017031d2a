// Stand-in for the host's DamageType: a kind of damage; its tags come from the game's data or the mod's.
package net.minecraft.world.damagesource;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class DamageType {
    /** The game's own damage-type tags (its data), by tag path, listing member type paths. */
    private static final Map<String, Set<String>> VANILLA_TAGS = Map.of(
            "bypasses_invulnerability", Set.of("fell_out_of_world", "generic_kill"),
            "bypasses_armor", Set.of("fall", "fly_into_wall", "generic", "fell_out_of_world", "generic_kill", "magic"),
            "bypasses_shield", Set.of("fall", "fly_into_wall", "generic", "fell_out_of_world", "generic_kill", "magic"),
            "is_explosion", Set.of("explosion", "player_explosion"),
            "is_fall", Set.of("fall"),
            "is_fire", Set.of("in_fire", "on_fire", "lava"),
            "is_lightning", Set.of("lightning_bolt"),
            "is_projectile", Set.of("mob_projectile", "arrow"));
    /** Tags read from data files on the classpath, by tag id. */
    private static final Map<ResourceLocation, Set<String>> DATA_TAGS = new HashMap<>();

    private final ResourceLocation id;
    final String msgId;

    DamageType(ResourceLocation id, String msgId) {
        this.id = id;
        this.msgId = msgId;
    }

    /**
     * The game's DamageType has no id and no tag check of its own, since its tags are looked up
     * through the registry holder, while this stub reads them from a fixed table or from the
     * classpath.
     */
    boolean is(TagKey<DamageType> tag) {
        return members(tag.location()).contains(id.toString());
    }

    /** Full ids of the types in a tag: the game's table, or the data file data/ns/tags/damage_type/path.json. */
    private static synchronized Set<String> members(ResourceLocation tag) {
        Set<String> cached = DATA_TAGS.get(tag);
        if (cached != null) return cached;
        Set<String> out = new HashSet<>();
        DATA_TAGS.put(tag, out);
        // This table holds only part of the game's tag data, which also lists hot_floor and
        // fireballs under is_fire and many more types under bypasses_armor.
        if (tag.m_135827_().equals("minecraft") && VANILLA_TAGS.containsKey(tag.m_135815_())) {
            for (String p : VANILLA_TAGS.get(tag.m_135815_())) out.add("minecraft:" + p);
            return out;
        }
        String file = "/data/" + tag.m_135827_() + "/tags/damage_type/" + tag.m_135815_() + ".json";
        try (InputStream in = DamageType.class.getResourceAsStream(file)) {
            if (in == null) return out;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : json.getAsJsonArray("values")) {
                String v = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                if (v.startsWith("#")) {
                    out.addAll(members(new ResourceLocation(v.substring(1))));
                } else {
                    out.add(new ResourceLocation(v).toString());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad damage type tag " + file, e);
        }
        return out;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
