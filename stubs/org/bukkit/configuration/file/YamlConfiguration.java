// Stand-in for Paper's API: a configuration in YAML, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.jetbrains.annotations.NotNull;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    @Override
    public void loadFromString(@NotNull String contents) throws InvalidConfigurationException {
        try {
            // YAML comments are dropped here, whereas Bukkit keeps them for saving.
            Map<?, ?> loaded = new Yaml().load(contents);
            values = loaded != null ? loaded : Map.of();
        } catch (RuntimeException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }
    }

    @Override
    public @NotNull String saveToString() {
        return new Yaml().dump(values);
    }
}
