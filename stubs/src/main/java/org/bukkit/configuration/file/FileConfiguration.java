// Stand-in of the Bukkit API: settings read from a YAML file, with defaults behind them.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

public class FileConfiguration {

    protected Map<?, ?> values = new LinkedHashMap<>();
    private FileConfiguration defaults;

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    /** Walks the dot-separated keys of path; a value not found comes from the defaults. */
    public String getString(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        if (value == null) {
            return defaults == null ? null : defaults.getString(path);
        }
        return value.toString();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getValues(boolean deep) {
        return new LinkedHashMap<>((Map<String, Object>) values);
    }
}
