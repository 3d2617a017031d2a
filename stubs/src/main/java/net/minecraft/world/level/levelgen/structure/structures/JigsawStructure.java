// Stand-in for the host's JigsawStructure: a structure assembled from template pools (no pieces are built here).
package net.minecraft.world.level.levelgen.structure.structures;

import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public final class JigsawStructure extends Structure {
    /** The fields of the settings; every other field of the data is the jigsaw's own. */
    private static final java.util.List<String> SETTINGS = java.util.List.of("biomes", "spawn_overrides", "step", "terrain_adaptation");

    /** Reads and writes a jigsaw structure as the fields of a JSON object. */
    public static final Codec<JigsawStructure> f_227604_ = MapCodec.of(JigsawStructure::write, JigsawStructure::read).codec();

    private static final StructureType<JigsawStructure> TYPE = () -> f_227604_;

    /** The jigsaw's own fields (start pool, size, start height...). */
    private final JsonObject jigsaw;

    private JigsawStructure(Structure.StructureSettings settings, JsonObject jigsaw) {
        super(settings);
        this.jigsaw = jigsaw;
    }

    private static JigsawStructure read(JsonObject from) {
        if (!from.has("start_pool") || !from.get("start_pool").isJsonPrimitive()) {
            throw new IllegalArgumentException("No key start_pool in " + from);
        }
        JsonObject own = new JsonObject();
        from.entrySet().forEach(e -> {
            if (!SETTINGS.contains(e.getKey()) && !"type".equals(e.getKey())) {
                own.add(e.getKey(), e.getValue().deepCopy());
            }
        });
        Structure.StructureSettings settings = new Structure.StructureSettings(
                from.has("biomes") ? from.get("biomes").deepCopy() : JsonNull.INSTANCE,
                from.has("spawn_overrides") ? from.get("spawn_overrides").deepCopy() : new JsonObject(),
                from.has("step") ? from.get("step").getAsString() : "surface_structures",
                from.has("terrain_adaptation") ? from.get("terrain_adaptation").getAsString() : "none");
        return new JigsawStructure(settings, own);
    }

    private static void write(JigsawStructure s, JsonObject into) {
        into.add("biomes", s.m_226559_().deepCopy());
        into.add("spawn_overrides", s.m_226612_().deepCopy());
        into.addProperty("step", s.m_226619_());
        into.addProperty("terrain_adaptation", s.m_226620_());
        s.jigsaw.entrySet().forEach(e -> into.add(e.getKey(), e.getValue().deepCopy()));
    }

    /** The start: the chunk's corner, at the data's absolute start height (0 when it has none). */
    @Override
    protected Optional<Structure.GenerationStub> m_214086_(Structure.GenerationContext context) {
        int y = 0;
        JsonElement h = jigsaw.get("start_height");
        if (h != null && h.isJsonObject() && h.getAsJsonObject().has("absolute")) {
            y = h.getAsJsonObject().get("absolute").getAsInt();
        }
        BlockPos start = new BlockPos(context.f_226628_().f_45578_ << 4, y, context.f_226628_().f_45579_ << 4);
        return Optional.of(new Structure.GenerationStub(start));
    }

    @Override
    public StructureType<?> m_213658_() {
        return TYPE;
    }
}
