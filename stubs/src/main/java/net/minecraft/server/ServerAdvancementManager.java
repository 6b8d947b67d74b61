// Stand-in for Minecraft's ServerAdvancementManager (not the real game).
package net.minecraft.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> advancements = new HashMap<>();

    public ServerAdvancementManager(Map<Identifier, JsonObject> files) {
        // Only the criterion names are kept; the game parses the whole advancement.
        files.forEach((id, json) -> advancements.put(id, new AdvancementHolder(id, json.getAsJsonObject("criteria").keySet())));
    }

    public AdvancementHolder get(Identifier id) { return advancements.get(id); }
}
