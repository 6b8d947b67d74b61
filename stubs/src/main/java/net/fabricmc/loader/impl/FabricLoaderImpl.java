// Stand-in for Fabric Loader (not the real loader).
package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    /** The system property that moves the game dir; it defaults to the working directory. */
    public static final String GAME_DIR_PROPERTY = "fabric.gameDir";

    private final List<JsonObject> mods = new ArrayList<>();

    private FabricLoaderImpl() {
        try {
            // Only fabric.mod.json files on the class path count, whereas Fabric Loader also scans
            // the mods folder and adds built-in mods such as minecraft and fabricloader.
            Enumeration<URL> found = FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json");
            while (found.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(found.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
    }

    @Override
    public Path getGameDir() {
        return Path.of(System.getProperty(GAME_DIR_PROPERTY, System.getProperty("user.dir"))).toAbsolutePath();
    }

    @Override
    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    @Override
    public boolean isModLoaded(String id) {
        return mods.stream().anyMatch(mod -> mod.get("id").getAsString().equals(id));
    }

    /** The mixin configs the mods name, less those meant for a dedicated server only. */
    public List<String> getMixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : mods) {
            for (JsonElement entry : mod.has("mixins") ? mod.getAsJsonArray("mixins") : new JsonArray()) {
                if (entry.isJsonPrimitive()) configs.add(entry.getAsString());
                else if (!entry.getAsJsonObject().has("environment") || !entry.getAsJsonObject().get("environment").getAsString().equals("server")) {
                    configs.add(entry.getAsJsonObject().get("config").getAsString());
                }
            }
        }
        return configs;
    }

    /** Creates each class that the mods list under this entrypoint key. */
    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(key)) continue;
            for (JsonElement entry : all.getAsJsonArray(key)) {
                // The adapter field is ignored and only a no-argument constructor is tried;
                // Fabric's default adapter also accepts Class::member references to static fields
                // or methods.
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                try {
                    entrypoints.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + name, e);
                }
            }
        }
        return entrypoints;
    }
}
