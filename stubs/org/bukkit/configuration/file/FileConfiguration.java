// Stand-in for the Bukkit API (no server can be had here): only what wAntiLag and the example use.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A YAML file's values, falling back to defaults for the paths it does not set. */
public class FileConfiguration {
    private final Object values;
    private final Object defaults;

    public FileConfiguration(File file, InputStream defaults) {
        this.defaults = new Yaml().load(defaults);
        try (InputStream in = file.exists() ? Files.newInputStream(file.toPath()) : null) {
            values = in == null ? null : new Yaml().load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads a dotted path such as "FPS.Hide_Spawner"; false where neither holds a boolean. */
    public boolean getBoolean(String path) {
        Object value = find(values, path);
        return Boolean.TRUE.equals(value == null ? find(defaults, path) : value);
    }

    private static Object find(Object node, String path) {
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }
}
