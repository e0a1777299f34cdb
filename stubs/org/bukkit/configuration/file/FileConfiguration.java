// Stand-in for Paper's API: values read by dotted paths into nested sections.
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.jetbrains.annotations.NotNull;

public abstract class FileConfiguration {
    protected Map<?, ?> values = Map.of();

    public abstract void loadFromString(@NotNull String contents) throws InvalidConfigurationException;

    public abstract @NotNull String saveToString();

    /**
     * Walks nested maps by the dotted path; unlike Bukkit, it looks in no default section when a
     * path is missing.
     */
    private Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> section)) return null;
            value = section.get(key);
        }
        return value;
    }

    public boolean contains(@NotNull String path) {
        return get(path) != null;
    }

    public String getString(@NotNull String path) {
        return getString(path, null);
    }

    public String getString(@NotNull String path, String defaultValue) {
        Object value = get(path);
        return value != null ? value.toString() : defaultValue;
    }

    public int getInt(@NotNull String path) {
        return getInt(path, 0);
    }

    public int getInt(@NotNull String path, int defaultValue) {
        return get(path) instanceof Number number ? number.intValue() : defaultValue;
    }

    public boolean getBoolean(@NotNull String path) {
        return get(path) instanceof Boolean value && value;
    }
}
