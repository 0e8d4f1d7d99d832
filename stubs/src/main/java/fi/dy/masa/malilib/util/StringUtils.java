// Small working replacement for malilib's StringUtils: translation from the en_us.json lang files on the class path, and text sizes.
package fi.dy.masa.malilib.util;

import com.google.gson.JsonParser;

import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;

public class StringUtils {
    private static Map<String, String> translations;

    public static String translate(String key, Object... args) {
        // Only en_us text is used whatever language is selected, unlike Minecraft's I18n, which
        // follows the selected language.
        String value = getTranslations().get(key);
        if (value == null) return key;
        return args.length > 0 ? String.format(value, args) : value;
    }

    public static int getStringWidth(String text) {
        return Minecraft.getInstance().font.width(text);
    }

    public static int getFontHeight() {
        return Minecraft.getInstance().font.lineHeight;
    }

    /** Reads every assets/<namespace>/lang/en_us.json the class loader can see, once. */
    private static synchronized Map<String, String> getTranslations() {
        if (translations != null) return translations;
        translations = new HashMap<>();
        try {
            Enumeration<URL> roots = StringUtils.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URI uri = roots.nextElement().toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                    }
                }
                try (Stream<Path> namespaces = Files.list(Path.of(uri))) {
                    for (Path lang : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                        try (Reader reader = Files.newBufferedReader(lang)) {
                            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                    .forEach(e -> translations.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("Could not read the lang files: " + e);
        }
        return translations;
    }
}
