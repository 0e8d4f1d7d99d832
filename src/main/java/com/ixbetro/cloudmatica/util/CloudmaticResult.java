/*
 * Models one schematic listing from the backend API and fetches pages of such listings. getResults
 * posts the filter, sort, page and search text, then records the page count. On its first
 * successful call it also stores the global tag table. It then builds one CloudmaticResult per
 * entry of the response's schematics object. That constructor resolves the category, tags,
 * farm-rate items and per-file SchematicFile details from the entry's JSON, using the nested enums
 * to map ids to display names and colors. The static num_of_pages and allTags are shared by all
 * instances.
 */
package com.ixbetro.cloudmatica.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.ixbetro.cloudmatica.Cloudmatica;
import com.ixbetro.cloudmatica.gui.WidgetCloudmaticList;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * A class to hold all the information about a cloudmatic.
 */
public class CloudmaticResult {
    public enum DIMENSION {
        @SerializedName("overworld") OVERWORLD("overworld", "Overworld", 0xFF0000FF),
        @SerializedName("nether") NETHER("nether", "Nether", 0xFFFF0000),
        @SerializedName("the_end") THE_END("the_end", "The End", 0xFFFFFF00);

        public String id;
        public String name;
        public int color;

        DIMENSION(String id, String name, int color) {
            this.id = id;
            this.name = name;
            this.color = color;
        }
    }

    /**
     * Biome choices grouped by dimension. SchematicFile looks them up by id alone and does not
     * check that the biome's dimension agrees with the file's dimension.
     */
    public enum BIOME {
        // Overworld biomes
        PLAINS(DIMENSION.OVERWORLD, "plains", "Plains", 0xA2D149),
        FOREST(DIMENSION.OVERWORLD, "forest", "Forest", 0x228B22),
        DESERT(DIMENSION.OVERWORLD, "desert", "Desert", 0xF4A460),
        TAIGA(DIMENSION.OVERWORLD, "taiga", "Taiga", 0x2E8B57),
        SWAMP(DIMENSION.OVERWORLD, "swamp", "Swamp", 0x556B2F),
        JUNGLE(DIMENSION.OVERWORLD, "jungle", "Jungle", 0x006400),
        SAVANNA(DIMENSION.OVERWORLD, "savanna", "Savanna", 0xDAA520),
        MOUNTAINS(DIMENSION.OVERWORLD, "mountains", "Mountains", 0xA9A9A9),
        OCEAN(DIMENSION.OVERWORLD, "ocean", "Ocean", 0x1E90FF),

        // Nether biomes
        NETHER_WASTES(DIMENSION.NETHER, "nether_wastes", "Nether Wastes", 0x8B0000),
        SOUL_SAND_VALLEY(DIMENSION.NETHER, "soul_sand_valley", "Soul Sand Valley", 0xA0522D),
        CRIMSON_FOREST(DIMENSION.NETHER, "crimson_forest", "Crimson Forest", 0xDC143C),
        WARPED_FOREST(DIMENSION.NETHER, "warped_forest", "Warped Forest", 0x00CED1),
        BASALT_DELTAS(DIMENSION.NETHER, "basalt_deltas", "Basalt Deltas", 0x2F4F4F),

        // End biomes
        END_HIGHLANDS(DIMENSION.THE_END, "end_highlands", "End Highlands", 0x8B008B),
        END_MIDLANDS(DIMENSION.THE_END, "end_midlands", "End Midlands", 0x9932CC),
        SMALL_END_ISLANDS(DIMENSION.THE_END, "small_end_islands", "Small End Islands", 0xBA55D3),
        THE_END(DIMENSION.THE_END, "the_end", "The End", 0x9400D3);

        public DIMENSION dimension;
        public String id;
        public String name;
        public int color;

        BIOME(DIMENSION dimension, String id, String name, int color) {
            this.dimension = dimension;
            this.id = id;
            this.name = name;
            this.color = color;
        }
    }



    /**
     * Listing categories. The JSON constructor matches the entry's "category" string against id.
     * toString returns the display name, so string conversion gives "Misc." rather than MISC.
     */
    public enum CATEGORY {
        @SerializedName("farm") FARM("farm", "Farm", 0xFFFFFA00),
        @SerializedName("decoration") DECORATION("decoration", "Decoration", 0xFF00FFBD),
        @SerializedName("redstone") REDSTONE("redstone", "Redstone", 0xFFFF0000),
        @SerializedName("misc") MISC("misc", "Misc.", 0xFFFF00FF);

        public String id;
        public String name;
        public int color;

        CATEGORY(String id, String name, int color) {
            this.id = id;
            this.name = name;
            this.color = color;
        }
        public String toString() {
            return this.name;
        }
    }

    /**
     * A tag as defined by the server's tag table. Instances in allTags are shared by every listing
     * that refers to the same id.
     */
    public static class Tag {
        public String id;
        public String name;
        public int color;
        public Tag(String id, String name, int color) {
            this.id = id;
            this.name = name;
            this.color = color;
        }
        public String toString() {
            return this.name;
        }
    }

    /**
     * The amount produced for one item. This is a non-static inner class, so it can only be
     * created with an enclosing CloudmaticResult, as the JSON constructor does.
     */
    public class FarmRate {
        public Item item;
        public int rate;

        public FarmRate(Item item, int rate) {
            this.item = item;
            this.rate = rate;
        }
    }

    /**
     * Details of one schematic file in a listing, read from one element of the "files" array.
     */
    public class SchematicFile {
        public int numberOfBlocks;
        public Vec3i size;

        public DIMENSION dimension;
        public BIOME biome;

        public boolean requiresChunkAlignment;
        public Vec3i chunkAlignment;

        public boolean requiresDirection;
        public String direction;

        public String fileName;
        public String objectName;

        /**
         * numberOfBlocks, and size with width, height and length, are required; if one is missing,
         * the chained get calls throw a NullPointerException. Every other key is optional. Only a
         * missing key counts as absent: Gson returns null just for missing keys, so an explicit
         * JSON null reaches getAs... and throws.
         */
        public SchematicFile(JsonObject jsonFile) {
            Cloudmatica.LOGGER.info(jsonFile.entrySet().toString());
            this.numberOfBlocks = jsonFile.get("numberOfBlocks").getAsInt();
            // Width, height and length map to x, y and z, so {width:3, height:5, length:7} gives
            // Vec3i(3, 5, 7).
            this.size = new Vec3i(
                    jsonFile.get("size").getAsJsonObject().get("width").getAsInt(),
                    jsonFile.get("size").getAsJsonObject().get("height").getAsInt(),
                    jsonFile.get("size").getAsJsonObject().get("length").getAsInt()
            );

            // Left null when the key is missing or its value matches no DIMENSION id; biome below
            // follows the same rule.
            if (jsonFile.get("dimension") != null) {
                for (DIMENSION d : DIMENSION.values()) {
                    if (d.id.equals(jsonFile.get("dimension").getAsString())) {
                        this.dimension = d;
                        break;
                    }
                }
            }

            if (jsonFile.get("biome") != null) {
                for (BIOME b : BIOME.values()) {
                    if (b.id.equals(jsonFile.get("biome").getAsString())) {
                        this.biome = b;
                        break;
                    }
                }
            }

            // Defaults to false when missing. chunkAlignment below is read on its own and stays
            // null without its key, whatever this flag says.
            if (jsonFile.get("requiresChunkAlignment") == null) {
                this.requiresChunkAlignment = false;
            } else {
                this.requiresChunkAlignment = jsonFile.get("requiresChunkAlignment").getAsBoolean();
            }

            if (jsonFile.get("chunkAlignment") != null) {
                this.chunkAlignment = new Vec3i(
                        jsonFile.get("chunkAlignment").getAsJsonObject().get("x").getAsInt(),
                        jsonFile.get("chunkAlignment").getAsJsonObject().get("y").getAsInt(),
                        jsonFile.get("chunkAlignment").getAsJsonObject().get("z").getAsInt()
                );
            }

            if (jsonFile.get("requiresDirection") == null) {
                this.requiresDirection = false;
            } else {
                this.requiresDirection = jsonFile.get("requiresDirection").getAsBoolean();
            }

            if (jsonFile.get("direction") != null) {
                this.direction = jsonFile.get("direction").getAsString();
            }

            // fileName and objectName fall back to the empty string instead of null, so readers
            // get a String even when the key is absent.
            if (jsonFile.get("fileName") == null) {
                this.fileName = "";
            } else {
                this.fileName = jsonFile.get("fileName").getAsString();
            }

            if (jsonFile.get("objectName") == null) {
                Cloudmatica.LOGGER.info("OBJECT NAME NOT FOUND");
                this.objectName = "";
            } else {
                this.objectName = jsonFile.get("objectName").getAsString();
            }
        }
    }


    /**
     * Total page count from the latest successful getResults; an error answer leaves the previous
     * value in place.
     */
    public static int num_of_pages = 0; // This field is set after every getResults call
    /**
     * Server tag table. It is filled by the first successful getResults and not refreshed
     * afterwards. It must be set before the JSON constructor meets a "tags" array, because that
     * loop iterates over it.
     */
    public static Tag[] allTags;

    public String id;

    public String title;
    public String owner;
    public String timeStamp;
    public long downloads;
    public String filePath;

    public int difficulty;
    public String version;
    public String description;
    public String minVersion;
    public String maxVersion;
    public CATEGORY category;

    public Tag[] tags;
    public FarmRate[] farmRates;

    public SchematicFile[] files;

    /**
     * Sets only these four fields; id, owner, category, tags, farmRates and files stay null.
     */
    public CloudmaticResult(String title, String timeStamp, long downloads, String filePath) {
        this.title = title;
        this.timeStamp = timeStamp;
        this.downloads = downloads;
        this.filePath = filePath;
    }

    /**
     * Builds a listing from one entry of the response's schematics object, using the entry key as
     * id. title, ownerName, createdAt, rating, version, description, category and files are
     * required, and a missing one throws a NullPointerException.
     */
    public CloudmaticResult(String id, JsonObject json) {
        this.id = id;
        this.title = json.get("title").getAsString();
        this.owner = json.get("ownerName").getAsString();
        // createdAt must be an ISO-8601 instant for Instant.parse. It is shown as a medium-length
        // US-style date in the system time zone, so the calendar day can differ from the UTC day.
        this.timeStamp = DateTimeFormatter
                .ofLocalizedDate(FormatStyle.MEDIUM)
                .withLocale(Locale.US)
                .withZone(ZoneId.systemDefault())
                .format(Instant.parse(json.get("createdAt").getAsString()));

        if (json.get("downloads") == null) {
            this.downloads = 0L;
        } else {
            this.downloads = json.get("downloads").getAsLong();
        }

        // The JSON "rating" value is stored as difficulty.
        this.difficulty = json.get("rating").getAsInt();
        this.version = json.get("version").getAsString();
        this.description = json.get("description").getAsString();

        // Missing version bounds read as "Any".
        if (json.get("minVersion") == null) {
            this.minVersion = "Any";
        } else {
            this.minVersion = json.get("minVersion").getAsString();
        }

        if (json.get("maxVersion") == null) {
            this.maxVersion = "Any";
        } else {
            this.maxVersion = json.get("maxVersion").getAsString();
        }

        // category stays null when no CATEGORY id matches.
        for (CATEGORY c : CATEGORY.values()) {
            if (c.id.equals(json.get("category").getAsString())) {
                this.category = c;
                break;
            }
        }

        if (json.get("tags") == null) {
            this.tags = new Tag[0];
        } else {
            // Each JSON tag id becomes either the shared Tag from allTags or a fresh "Unknown"
            // tag. Both branches advance i, so every slot is filled in JSON order: ["a", "zz"]
            // with only "a" known gives [tag a, Unknown].
            this.tags = new Tag[json.get("tags").getAsJsonArray().size()];
            int i = 0;
            for (JsonElement tag : json.get("tags").getAsJsonArray()) {
                boolean tag_found = false;
                for (Tag t : CloudmaticResult.allTags) {
                    if (t.id.equals(tag.getAsString())) {
                        this.tags[i] = t;
                        i += 1;
                        tag_found = true;
                        break;
                    }
                }
                if (!tag_found) {
                    this.tags[i] = new Tag("unknown", "Unknown", 0xFFFFFFFF);
                    i += 1;
                }
            }
        }

        if (json.get("farmRates") == null) {
            this.farmRates = new FarmRate[0];
        } else  {
            int i = 0;
            this.farmRates = new FarmRate[json.get("farmRates").getAsJsonArray().size()];
            for (JsonElement rate : json.get("farmRates").getAsJsonArray()) {
                // Each entry needs "item" and "rate". Only the path of each registry key is
                // compared and the namespace is ignored, so "iron_ingot" takes the first
                // registered item whose path is iron_ingot. Each lookup scans the whole item
                // registry.
                String itemId = rate.getAsJsonObject().get("item").getAsString();
                int num = rate.getAsJsonObject().get("rate").getAsInt();
                // An item id that this game doesn't know becomes air, like an unknown tag
                Item item = BuiltInRegistries.ITEM
                        .entrySet()
                        .stream()
                        .filter(it -> it.getKey().identifier().getPath().equals(itemId))
                        .map(it -> it.getValue())
                        .findFirst().orElse(Items.AIR);
                this.farmRates[i] = new FarmRate(item, num);
                i++;
            }
        }

        // Files keep the order of the JSON array, and each element must be an object for
        // SchematicFile to parse.
        this.files = new SchematicFile[json.get("files").getAsJsonArray().size()];
        for (int i = 0; i < this.files.length; i++) {
            this.files[i] = new SchematicFile(json.get("files").getAsJsonArray().get(i).getAsJsonObject());
        }
    }

    public String getName() {
        return this.title;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    public long getDownloads() {
        return this.downloads;
    }

    /**
     * filePath is set only by the four-argument constructor; listings built from JSON return null.
     */
    public String getFilePath() {
        return this.filePath;
    }



    /**
     * Posts {"id": id} to the download-log endpoint with the cached session key. client.send
     * blocks until the response arrives, and the response is not read.
     */
    public void logDownload() {
        try {
            HttpClient client = HttpClient.newHttpClient();
            HashMap<String, String> bodyMap = new HashMap<>();
            bodyMap.put("id", this.id);

            String json = new Gson().toJson(bodyMap);

            HttpRequest request = HttpRequest.newBuilder()
                    .uri(URI.create(Cloudmatica.BASE_URL + "/api/download-log"))
                    .header("Content-Type", "application/json")
                    .header("Authorization", "Mojang " + CloudmaticaAuth.getOrAuth())
                    .POST(HttpRequest.BodyPublishers.ofString(json))
                    .build();

            client.send(request, HttpResponse.BodyHandlers.ofString());
        } catch (IOException | InterruptedException e) {
            // Not logging the download isn't important enough
            // to error out the client for
        }
    }


    /**
     * Fetches one page of listings. The call blocks on the HTTP request, and IOException or
     * InterruptedException reach the caller, unlike in logDownload.
     */
    public static List<CloudmaticResult> getResults(WidgetCloudmaticList.CloudmaticFilter filter, WidgetCloudmaticList.SORT_METHODS sort, int page, String filterText) throws IOException, InterruptedException {
        HttpClient client = HttpClient.newHttpClient();

        // The body is a FilterBody serialized by Gson, so its field names become the JSON keys and
        // sort is sent as sort.toString().
        HttpRequest schematicsRequest = HttpRequest.newBuilder()
                .uri(URI.create(Cloudmatica.BASE_URL + "/api/get-schematics"))
                .header("Content-Type", "application/json")
                .header("Authorization", "Mojang " + CloudmaticaAuth.getOrAuth())
                .POST(HttpRequest.BodyPublishers.ofString(new Gson().toJson(new FilterBody(filter, sort.toString(), page, filterText))))
                .build();
        HttpResponse<String> schematicsResponse = client.send(schematicsRequest, HttpResponse.BodyHandlers.ofString());
        JsonObject jsonFetched = JsonParser.parseString(schematicsResponse.body()).getAsJsonObject();

        List<CloudmaticResult> results = new ArrayList<>();

        Cloudmatica.LOGGER.info(jsonFetched.toString());

        // An error answer returns an empty list before pages, tags or schematics are read.
        if (jsonFetched.keySet().contains("error")) {
            return results;
        }

        CloudmaticResult.num_of_pages = jsonFetched.get("pages").getAsInt();

        // The tag table is read only while allTags is null. It must come before the schematics
        // loop, because that constructor resolves tags against it. Each entry's key is the tag id,
        // and its value holds name and color.
        if (CloudmaticResult.allTags == null) {
            CloudmaticResult.allTags = new Tag[jsonFetched.get("tags").getAsJsonObject().entrySet().size()];
            int i = 0;
            for (var entry : jsonFetched.get("tags").getAsJsonObject().entrySet()) {
                CloudmaticResult.allTags[i] = new Tag(entry.getKey(), entry.getValue().getAsJsonObject().get("name").getAsString(), entry.getValue().getAsJsonObject().get("color").getAsInt());
                i ++;
            }
        }

        // Listings appear in the order of the schematics object's keys, which Gson keeps as
        // parsed.
        for (var entry : jsonFetched.get("schematics").getAsJsonObject().entrySet()) {
            results.add(new CloudmaticResult(entry.getKey(), entry.getValue().getAsJsonObject()));
        }


        return results;
    }

    /**
     * Exists only to be serialized by Gson. With Gson's default settings a null field such as
     * filterText is left out of the JSON rather than sent as null.
     */
    private static class FilterBody {
        WidgetCloudmaticList.CloudmaticFilter filter;
        String sort;
        int page;
        String filterText;

        private FilterBody(WidgetCloudmaticList.CloudmaticFilter filter, String sort, int page, String filterText) {
            this.filter = filter;
            this.sort = sort;
            this.page = page;
            this.filterText = filterText;
        }
    }
}
