/*
 * Singleton lookup of theme colors grouped by name, where each group maps attribute names to color
 * ints.
 */
package com.quararen.frame.theme;

import java.util.HashMap;
import java.util.Map;

/**
 * describe：主题帮助类
 **/

public class ThemeHelper {

    private final static ThemeHelper instance = new ThemeHelper();

    public static ThemeHelper getInstance() {
        return instance;
    }

    private ThemeHelper() {
    }

    private Map<String, ThemeGroup> groups = new HashMap<>();

    public static class ThemeGroup {

        private Map<String, Integer> values = new HashMap<>(3);

        public int getColor(String attr) {
            return values.get(attr);
        }

        public void putColor(String attr, int color) {
            values.put(attr, color);
        }
    }


    public int getColor(String attr, String name) {
        // The first argument selects the group and the second selects the color inside it; an
        // unknown group gives 0.
        ThemeGroup group = groups.get(attr);
        if (group == null) {
            return 0;
        }
        return group.getColor(name);
    }
}
