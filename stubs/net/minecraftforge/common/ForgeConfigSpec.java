// Stand-in for Forge's ForgeConfigSpec (and its config tracker): values with defaults, comments and ranges, kept in a TOML file.
package net.minecraftforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<String, String> comments;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<String, String> comments) {
        this.values = values;
        this.comments = comments;
    }

    public List<ConfigValue<?>> getValues() { return values; }

    // Reads the file (an unreadable one counts as empty), puts the default in place of a missing or invalid value, and writes it back with comments.
    public void load(Path file) {
        try (CommentedFileConfig config = CommentedFileConfig.of(file, TomlFormat.instance())) {
            if (Files.exists(file)) {
                try {
                    config.load();
                } catch (RuntimeException e) {
                    System.err.println("Unreadable config " + file + ", using defaults: " + e.getMessage());
                    config.clear();
                }
            }
            comments.forEach(config::setComment);
            for (ConfigValue<?> value : values) {
                Object raw = config.get(value.path);
                // An out-of-range number is reset to the default here, where Forge clamps it to
                // the nearer bound; a missing or wrongly typed value gets the default in both.
                if (!value.valid.test(raw)) config.set(value.path, raw = value.defaultValue);
                config.setComment(value.path, value.comment);
                value.value = value.defaultValue instanceof Double ? ((Number) raw).doubleValue() : raw;
            }
            config.save();
        }
    }

    public static class ConfigValue<T> {
        private String path;
        private T defaultValue;
        private String comment;
        private Predicate<Object> valid;
        private Object value;

        @SuppressWarnings("unchecked")
        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return (T) value;
        }

        public String getPath() { return path; }
    }

    public static class DoubleValue extends ConfigValue<Double> {
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<String, String> comments = new LinkedHashMap<>();
        private String comment = "";

        public Builder comment(String... lines) {
            comment = " " + String.join("\n ", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (!comment.isEmpty()) comments.put(String.join(".", path), comment);
            comment = "";
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        /**
         * The saved comment lacks the range line that Forge appends.
         */
        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return define(new DoubleValue(), name, defaultValue,
                    o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return define(new BooleanValue(), name, defaultValue, o -> o instanceof Boolean);
        }

        private <T, V extends ConfigValue<T>> V define(V defined, String name, T defaultValue, Predicate<Object> valid) {
            ConfigValue<T> value = defined;
            value.path = String.join(".", path) + (path.isEmpty() ? "" : ".") + name;
            value.defaultValue = defaultValue;
            value.comment = comment;
            value.valid = valid;
            comment = "";
            values.add(value);
            return defined;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values, comments); }
    }
}
