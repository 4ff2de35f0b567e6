// Stand-in for Forge 47's config spec (not the real Forge): values with defaults and comments, kept in a TOML file by night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ForgeConfigSpec {

    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        for (ConfigValue<?> v : values) v.spec = this;
    }

    /** Reads the file, a missing or invalid value taking its default, and writes it back whole. */
    public void load(Path path) {
        // Forge has no public load method and hands the parsed file to the spec itself once the
        // config is registered.
        try {
            Files.createDirectories(path.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        file = CommentedFileConfig.builder(path, TomlFormat.instance()).preserveInsertionOrder().build();
        file.load();
        for (ConfigValue<?> v : values) {
            Object read = file.get(v.path);
            // Here an out-of-range number falls back to the default, whereas Forge clamps it to
            // the nearest bound.
            v.value = v.valid.test(read) ? read : v.def;
        }
        save();
    }

    public void save() {
        for (ConfigValue<?> v : values) {
            file.set(v.path, v.value);
            file.setComment(v.path, " " + v.comment);
        }
        file.save();
    }

    public static class ConfigValue<T> {
        private final String path, comment;
        private final T def;
        private final Predicate<Object> valid;
        private ForgeConfigSpec spec;
        private Object value;

        ConfigValue(String path, String comment, T def, Predicate<Object> valid) {
            this.path = path;
            this.comment = comment;
            this.def = def;
            this.valid = valid;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            if (spec.file == null) throw new IllegalStateException("Cannot get config value before config is loaded");
            return (T) value;
        }

        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String comment, boolean def) { super(path, comment, def, v -> v instanceof Boolean); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, String comment, int def, int min, int max) {
            super(path, comment, def, v -> v instanceof Integer i && i >= min && i <= max);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        /** The comment of the next value defined. */
        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String path, boolean def) { return add(new BooleanValue(path, comment, def)); }

        public IntValue defineInRange(String path, int def, int min, int max) {
            return add(new IntValue(path, comment, def, min, max));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = "";
            return value;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }
}
