// Stand-in for the host's Forge ForgeConfigSpec: a typed, commented config saved as TOML (night-config).
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /**
     * Host side: reads {@code file} (TOML) if it exists, keeps each valid value, sets a missing,
     * wrong-typed or out-of-range one back to its default, and writes the file again with comments.
     */
    public void load(Path file) {
        Config read = null;
        if (Files.exists(file)) {
            try {
                read = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.READ_NOTHING);
            } catch (RuntimeException e) {
                // An unreadable file is replaced by the defaults.
                read = null;
            }
        }
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (Map.Entry<List<String>, String> e : sectionComments.entrySet()) {
            out.set(e.getKey(), TomlFormat.newConfig(LinkedHashMap::new));
            if (e.getValue() != null) {
                out.setComment(e.getKey(), e.getValue());
            }
        }
        for (ConfigValue<?> v : values) {
            Object raw = read == null ? null : read.get(v.path);
            Object value = raw == null ? null : v.check.apply(raw);
            out.set(v.path, value != null ? value : v.defaultValue);
            if (v.comment != null) {
                out.setComment(v.path, v.comment);
            }
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        TomlFormat.instance().createWriter().write(out, file, WritingMode.REPLACE);
        this.config = out;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> current = new ArrayList<>();
        private String comment;

        /** Each string becomes one comment line of the next value or section. */
        public Builder comment(String... comment) {
            this.comment = String.join("\n", comment);
            return this;
        }

        public Builder push(String path) {
            // The whole string becomes one section key, dots included, unlike Forge's
            // push(String), which splits on dots into nested sections; here push("a.b") makes one
            // table named a.b, while define paths are still split by pathOf.
            current.add(path);
            sectionComments.put(List.copyOf(current), takeComment());
            return this;
        }

        public Builder pop() {
            if (current.isEmpty()) {
                throw new IllegalArgumentException("pop() without a matching push()");
            }
            current.remove(current.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(pathOf(path), defaultValue, takeComment(),
                    raw -> raw instanceof Boolean ? raw : null));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            checkDefault(path, defaultValue, min, max);
            return add(new IntValue(pathOf(path), defaultValue, rangeComment(min, max),
                    raw -> raw instanceof Integer || raw instanceof Long
                            ? inRange(((Number) raw).longValue(), min, max) ? (Object) ((Number) raw).intValue() : null
                            : null));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            checkDefault(path, defaultValue, min, max);
            return add(new DoubleValue(pathOf(path), defaultValue, rangeComment(min, max),
                    raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max
                            ? (Object) n.doubleValue() : null));
        }

        public ForgeConfigSpec build() {
            if (!current.isEmpty()) {
                throw new IllegalStateException("Unbalanced push(): " + current);
            }
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values), sectionComments);
            for (ConfigValue<?> v : values) {
                v.spec = spec;
            }
            return spec;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private List<String> pathOf(String path) {
            List<String> p = new ArrayList<>(current);
            p.addAll(Arrays.asList(path.split("\\.")));
            return List.copyOf(p);
        }

        private String takeComment() {
            String c = comment;
            comment = null;
            return c;
        }

        private String rangeComment(Object min, Object max) {
            String range = "Range: " + min + " ~ " + max;
            String c = takeComment();
            return c == null ? range : c + "\n" + range;
        }

        private static boolean inRange(long v, int min, int max) {
            return v >= min && v <= max;
        }

        private static void checkDefault(String path, double def, double min, double max) {
            if (def < min || def > max) {
                throw new IllegalArgumentException("Default of " + path + " is out of its range");
            }
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        // Returns the value read from the file as this value's type, or null when it is invalid.
        private final Function<Object, Object> check;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment, Function<Object, Object> check) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.check = check;
        }

        /** The loaded value; throws IllegalStateException until the config is loaded. */
        @SuppressWarnings("unchecked")
        public T get() {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            }
            return (T) spec.config.get(path);
        }

        public T getDefault() {
            return defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Boolean def, String comment, Function<Object, Object> check) {
            super(path, def, comment, check);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Integer def, String comment, Function<Object, Object> check) {
            super(path, def, comment, check);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Double def, String comment, Function<Object, Object> check) {
            super(path, def, comment, check);
        }
    }
}
