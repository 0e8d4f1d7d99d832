/*
 * Downloads Litematica schematics from the mod's backend by object name and keeps them in memory.
 * On a cache miss it asks the API for a download URL, authenticated through CloudmaticaAuth. It
 * then fetches the gzip-compressed NBT from that URL and stores the raw tag in tagMap. Next it
 * builds a LitematicaSchematic through a reflected constructor and fills it via the mixed-in
 * cloudmatica$init before storing it in schematicMap. Both maps are static, keyed by object name
 * and grow with each new download.
 */
package com.ixbetro.cloudmatica.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbetro.cloudmatica.Cloudmatica;

import fi.dy.masa.litematica.schematic.LitematicaSchematic;
import fi.dy.masa.litematica.util.FileType;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;

public class SchematicCache {
    /**
     * Only successful downloads are put here, so a name that failed is requested again on the next
     * call.
     */
    public static Map<String, LitematicaSchematic> schematicMap = new HashMap<>();
    /**
     * The raw tag is stored before the schematic is built, so a reflection failure leaves a tag
     * here with no matching schematic.
     */
    public static Map<String, CompoundTag> tagMap = new HashMap<>();

    /**
     * Retrieves a schematic from the cache, or downloads it.
     * @param objectName Object name in the DB
     * @return The schematic, or null if it could not be downloaded.
     */
    public static LitematicaSchematic getOrDownload(String objectName) {
        if (SchematicCache.schematicMap.containsKey(objectName)) {
            return SchematicCache.schematicMap.get(objectName);
        } else {
            try {

                HttpClient client = HttpClient.newHttpClient();
                HashMap<String, String> bodyMap = new HashMap<>();
                bodyMap.put("objectName", objectName);
                String json = new Gson().toJson(bodyMap);
                Cloudmatica.LOGGER.info("JSON: " + json);

                HttpRequest request = HttpRequest.newBuilder()
                        .uri(URI.create(Cloudmatica.BASE_URL + "/api/download-url"))
                        .header("Content-Type", "application/json")
                        .header("Authorization", "Mojang " + CloudmaticaAuth.getOrAuth())
                        .POST(HttpRequest.BodyPublishers.ofString(json))
                        .build();

                // Blocks the calling thread until the API answers.
                HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
                Cloudmatica.LOGGER.info(response.body());
                JsonObject jsonFetched = JsonParser.parseString(response.body()).getAsJsonObject();
                // An error answer has no download URL
                if (jsonFetched.get("downloadUrl") == null) return null;
                String downloadUri = jsonFetched.get("downloadUrl").getAsString();


                HttpRequest downloadRequest = HttpRequest.newBuilder()
                        .uri(URI.create(downloadUri))
                        .GET()
                        .build();

                HttpResponse<InputStream> downloadResponse = client.send(downloadRequest, HttpResponse.BodyHandlers.ofInputStream());
                try (InputStream in = downloadResponse.body()) {
                    // Use NbtIo to read the .litematic NBT
                    CompoundTag tag = NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());
                    SchematicCache.tagMap.put(objectName, tag);

                    // Uses the (Path, FileType) constructor with a null path, because the
                    // schematic comes from memory rather than a file; its contents come from the
                    // NBT through cloudmatica$init.
                    Constructor<LitematicaSchematic> ctor = LitematicaSchematic.class.getDeclaredConstructor(Path.class, FileType.class);
                    ctor.setAccessible(true);
                    LitematicaSchematic schematic = ctor.newInstance(null, FileType.LITEMATICA_SCHEMATIC);
                    ((LitematicaSchematicExt) schematic).cloudmatica$init(tag);

                    SchematicCache.schematicMap.put(objectName, schematic);
                    return schematic;
                } catch (InvocationTargetException | NoSuchMethodException | InstantiationException | IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            } catch (IOException | InterruptedException e) {
                return null;
            }
        }
    }
}
