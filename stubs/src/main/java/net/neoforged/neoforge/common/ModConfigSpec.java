// Stand-in for NeoForge's ModConfigSpec: sections, defaults, ranges and lists; a loaded file's value
// replaces the default when it is valid, as NeoForge corrects an invalid one back to its default.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import java.util.*;
import java.util.function.Predicate;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    @Override public void acceptConfig(UnmodifiableConfig data) {
        for (ConfigValue<?> v : values) v.load(data);
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * Comments are dropped here; NeoForge writes them above the entry in the file.
         */
        public Builder comment(String comment) { return this; }
        public Builder comment(String... comment) { return this; }
        public Builder push(String path) { section.add(path); return this; }
        public Builder pop() { section.remove(section.size() - 1); return this; }

        private <V extends ConfigValue<?>> V add(V value) { values.add(value); return value; }
        private List<String> path(String key) { List<String> p = new ArrayList<>(section); p.add(key); return p; }

        public <T> ConfigValue<T> define(String key, T defaultValue) { return add(new ConfigValue<>(path(key), defaultValue, v -> true)); }
        public BooleanValue define(String key, boolean defaultValue) { return add(new BooleanValue(path(key), defaultValue)); }
        public IntValue defineInRange(String key, int defaultValue, int min, int max) { return add(new IntValue(path(key), defaultValue, min, max)); }

        public <T> ConfigValue<List<? extends T>> defineList(String key, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(key), defaultValue, v -> v instanceof List<?> l && l.stream().allMatch(elementValidator)));
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> valid) {
            this.path = path;
            this.defaultValue = value = defaultValue;
            this.valid = valid;
        }

        public List<String> getPath() { return path; }
        /**
         * Returns the default before any load, where NeoForge throws.
         */
        public T get() { return value; }
        public T getDefault() { return defaultValue; }
        public void set(T value) { this.value = value; }

        @SuppressWarnings("unchecked")
        void load(UnmodifiableConfig data) {
            Object v = data.get(path);
            boolean typed = v != null && (defaultValue instanceof List<?> ? v instanceof List<?> : defaultValue.getClass().isInstance(v));
            value = typed && valid.test(v) ? (T) v : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) { super(path, defaultValue, v -> true); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) { super(path, defaultValue, v -> (Integer) v >= min && (Integer) v <= max); }
    }
}
