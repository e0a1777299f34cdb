/*
 * Wraps an existing Bukkit configuration and sends loading, saving and lookups to it, using the
 * plugin's logger to report missing or bad values. Text values become Adventure components in two
 * passes: legacy ampersand codes are read first, then MiniMessage tags. Color names map to named
 * colors, with a fallback when a name is unknown. The typed getters return a caller-supplied
 * default when a path is absent.
 */
package obrador.utils;

import obrador.MiningProgress;

import java.util.Optional;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.jetbrains.annotations.NotNull;

public class FileManager extends FileConfiguration {
    private final MiningProgress plugin;
    /**
     * The wrapped configuration behind every read, load and save here; the storage this class
     * inherits is not read by these methods.
     */
    private final FileConfiguration fileConfiguration;

    public FileManager(MiningProgress plugin, FileConfiguration fileConfiguration) {
        this.plugin = plugin;
        this.fileConfiguration = fileConfiguration;
    }

    @Override
    public void loadFromString(@NotNull String contents) throws InvalidConfigurationException {
        fileConfiguration.loadFromString(contents);
    }

    @Override
    public @NotNull String saveToString() {
        return fileConfiguration.saveToString();
    }

    /**
     * Returns an empty text component when the path is missing, holds an empty string or fails to
     * parse, and each of those cases reaches the severe log below.
     */
    public TextComponent getColoredString(String path) {
        Optional<String> rawString = Optional.ofNullable(fileConfiguration.getString(path));
        if (rawString.isPresent() && !rawString.get().isEmpty()) {
            // An exception from either pass logs a warning and then drops through to the empty
            // fallback; the "(?s).+" pattern matches the whole text of each part, newlines
            // included, so MiniMessage parses each legacy-styled segment as one string.
            try {
                // Step 1: Deserialize legacy string (&6Hello &e&lWorld!) into Component
                TextComponent translatedLegacyComponent = LegacyComponentSerializer.legacy('&').deserialize(rawString.get());

                // Step 2: Use MiniMessage to format the text of each part and return a Component
                return (TextComponent) translatedLegacyComponent.replaceText(builder -> builder.match("(?s).+")
                        .replacement((match, text) -> MiniMessage.miniMessage().deserialize(match.group()))).compact();
            } catch (Exception e) {
                // Log the exception and return a fallback component
                plugin.getLogger().warning("Failed to deserialize string at path \"" + path + "\": " + e.getMessage());
            }
        }

        // Fallback if deserialization fails or string is null or empty
        plugin.getLogger().severe("Config doesn't contain \"" + path + "\" or it's empty!");
        return Component.text("");
    }

    /**
     * The name is lowercased first, so "GOLD" and "gold" give the same color; an unknown name logs
     * a warning and returns the named color nearest to the default.
     */
    public TextColor parseColor(String colorName, TextColor defaultColor) {
        return Optional.ofNullable(NamedTextColor.NAMES.value(colorName.toLowerCase()))
                .orElseGet(() -> {
                    plugin.getLogger().warning("Invalid color '" + colorName + "' in configuration. Defaulting to " + defaultColor + ".");
                    return NamedTextColor.nearestTo(defaultColor);
                });
    }

    @Override
    public String getString(@NotNull String path, String defaultValue) {
        return fileConfiguration.getString(path, defaultValue);
    }

    public int getInt(@NotNull String path, int defaultValue) {
        // The default applies only when the path is absent; a path holding a non-numeric value
        // still goes to getInt, which gives Bukkit's own 0.
        return fileConfiguration.contains(path) ? fileConfiguration.getInt(path) : defaultValue;
    }

    public boolean getBoolean(@NotNull String path, boolean defaultValue) {
        // Same rule as getInt: a present but non-boolean value yields Bukkit's false, not the
        // default.
        return fileConfiguration.contains(path) ? fileConfiguration.getBoolean(path) : defaultValue;
    }
}
