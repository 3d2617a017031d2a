// Stand-in for the host's MutableComponent: text that can take styles.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    /** en_us translations per namespace, read once from assets/NS/lang/en_us.json. */
    private static final Map<String, Map<String, String>> LANG = new HashMap<>();

    private final String text;
    private final String key;
    private final Object[] args;
    private final List<ChatFormatting> styles = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        styles.add(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        Collections.addAll(styles, formats);
        return this;
    }

    @Override
    public String getString() {
        if (key == null) return text;
        String pattern = translate(key);
        if (args.length == 0) return pattern;
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            plain[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        try {
            return String.format(pattern, plain);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    private static String translate(String key) {
        // The namespace is one of the key's dot-separated parts ("item.NS.name").
        for (String part : key.split("\\.")) {
            String value = lang(part).get(key);
            if (value != null) return value;
        }
        return key;
    }

    private static synchronized Map<String, String> lang(String namespace) {
        return LANG.computeIfAbsent(namespace, ns -> {
            Map<String, String> map = new HashMap<>();
            String path = "assets/" + ns + "/lang/en_us.json";
            try (InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream(path)) {
                if (in != null) {
                    JsonObject obj = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : obj.entrySet()) map.put(e.getKey(), e.getValue().getAsString());
                }
            } catch (Exception e) {
                // An unreadable lang file leaves the keys untranslated.
            }
            return map;
        });
    }

    @Override
    public String toString() {
        return getString();
    }
}
