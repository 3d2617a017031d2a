// Stand-in for the host's ServerAdvancementManager: the server's advancements, read from data/<ns>/advancements/** on the classpath.
package net.minecraft.server;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Reads each advancement lazily from the classpath on first lookup and caches misses as well,
 * whereas the game loads all of them when data is reloaded.
 */
public class ServerAdvancementManager {
    /** Loaded advancements by id; an empty entry means the file is missing or unreadable. */
    private final Map<ResourceLocation, Optional<Advancement>> loaded = new HashMap<>();

    /** The advancement with this id, or null when the data has none. */
    @Nullable
    public Advancement m_136041_(ResourceLocation id) {
        return loaded.computeIfAbsent(id, ServerAdvancementManager::read).orElse(null);
    }

    private static Optional<Advancement> read(ResourceLocation id) {
        String[] ns = id.toString().split(":", 2);
        String path = "data/" + ns[0] + "/advancements/" + ns[1] + ".json";
        ClassLoader loader = ServerAdvancementManager.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            List<List<String>> requirements = new ArrayList<>();
            if (json.has("requirements")) {
                for (JsonElement group : json.getAsJsonArray("requirements")) {
                    List<String> any = new ArrayList<>();
                    for (JsonElement c : group.getAsJsonArray()) any.add(c.getAsString());
                    requirements.add(any);
                }
            } else if (json.has("criteria")) {
                for (String c : json.getAsJsonObject("criteria").keySet()) requirements.add(List.of(c));
            }
            return Optional.of(new Advancement(id, title(json), requirements));
        } catch (Exception e) {
            return Optional.empty();
        }
    }

    @Nullable
    private static Component title(JsonObject json) {
        if (!json.has("display")) return null;
        JsonElement t = json.getAsJsonObject("display").get("title");
        if (t == null) return null;
        // Only a plain string, a translate key or a text key is read as a title, and any other
        // component form gives null, unlike the game's full component parsing.
        if (t.isJsonPrimitive()) return Component.m_237113_(t.getAsString());
        JsonObject o = t.getAsJsonObject();
        if (o.has("translate")) return Component.m_237115_(o.get("translate").getAsString());
        if (o.has("text")) return Component.m_237113_(o.get("text").getAsString());
        return null;
    }
}
