package com.ixbetro.cloudmatica.util;

import fi.dy.masa.malilib.gui.widgets.WidgetBase;

import java.util.ArrayList;
import java.util.List;

public class TextUtils {
    /**
     * Splits on single spaces and leaves each line with a trailing space. With width 5, "ab cd ef"
     * gives "ab cd " and "ef ". An empty string gives one line.
     */
    public static List<String> getHoverLines(String string, int width) {
        String[] words = string.split(" ");

        List<String> lines = new ArrayList<>();

        int i = 0;
        int w = 0;
        while (w < words.length) {
            lines.add("");
            // A word longer than the width still gets a line of its own
            while (lines.get(i).isEmpty() || lines.get(i).length() + words[w].length() <= width) {
                lines.set(i, lines.get(i) + words[w] + " ");
                w ++;
                if (w >= words.length) {
                    break;
                }
            }
            i++;
        }

        return lines;
    }

    // Counts how many 'a' characters fit into the given width at the given scale
    public static int calculateMaxStringLength(int width, float scale, WidgetBase base) {
        String s = "";

        // The width is compared after scaling, and the count of 'a' characters is returned.
        while (base.getStringWidth(s + "a") * scale <= width) {
            s += "a";
        }

        return s.length();
    }
}
