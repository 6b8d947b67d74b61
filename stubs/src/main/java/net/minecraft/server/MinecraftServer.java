// Stand-in for Minecraft's MinecraftServer (not the real game).
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/**
 * The server is built directly, with no network or loop of its own, and callers advance it by
 * calling tick; the game's server is abstract and runs its own tick loop.
 */
public class MinecraftServer {
    /** Where console output goes: command feedback and the chat players are sent. */
    public Consumer<String> console = line -> {};
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final PlayerList playerList = new PlayerList();
    private final RecipeManager recipeManager;
    private final ServerAdvancementManager advancements;
    private final ServerLevel overworld;
    private final Commands commands;

    /** Loads the data files, builds the loot tables and the commands, and creates the overworld. */
    public MinecraftServer() {
        MappedRegistry<Enchantment> enchantments = registryAccess.add(Registries.ENCHANTMENT);
        // Only three built-in enchantments exist here, each with just a description key and a max
        // level; the game loads every vanilla enchantment from its data pack.
        Map.of("power", 5, "punch", 2, "quick_charge", 3).forEach((name, maxLevel) -> enchantments.registerValue(
                ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(name)), new Enchantment("enchantment.minecraft." + name, maxLevel)));
        readData("enchantment").forEach((id, json) -> enchantments.registerValue(ResourceKey.create(Registries.ENCHANTMENT, id),
                new Enchantment(json.getAsJsonObject("description").get("translate").getAsString(), json.get("max_level").getAsInt())));
        MappedRegistry<DamageType> damageTypes = registryAccess.add(Registries.DAMAGE_TYPE);
        for (String name : new String[] {"arrow", "player_attack"}) {
            damageTypes.registerValue(ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name)), new DamageType(name, 0.1F));
        }
        readData("damage_type").forEach((id, json) -> damageTypes.registerValue(ResourceKey.create(Registries.DAMAGE_TYPE, id),
                new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat())));
        MappedRegistry<LootTable> lootTables = registryAccess.add(Registries.LOOT_TABLE);
        Map<Identifier, LootTable.Builder> vanilla = new LinkedHashMap<>();
        // Only three vanilla loot tables exist here, each pool giving 0 to 2 of one item; the
        // game's tables have more entries and conditions.
        vanilla.put(Identifier.withDefaultNamespace("entities/skeleton"), LootTable.lootTable()
                .withPool(pool(Items.BONE)).withPool(pool(Items.ARROW)));
        vanilla.put(Identifier.withDefaultNamespace("chests/simple_dungeon"), LootTable.lootTable().withPool(pool(Items.BONE)));
        vanilla.put(Identifier.withDefaultNamespace("chests/end_city_treasure"), LootTable.lootTable().withPool(pool(Items.IRON_NUGGET)));
        vanilla.forEach((id, builder) -> lootTables.registerValue(ResourceKey.create(Registries.LOOT_TABLE, id), build(id, builder, LootTableSource.VANILLA)));
        readData("loot_table").forEach((id, json) -> lootTables.registerValue(ResourceKey.create(Registries.LOOT_TABLE, id),
                build(id, LootTable.fromJson(json), LootTableSource.MOD)));
        this.recipeManager = new RecipeManager(readData("recipe"));
        this.advancements = new ServerAdvancementManager(readData("advancement"));
        this.overworld = new ServerLevel(this);
        this.commands = new Commands(Commands.CommandSelection.INTEGRATED, new net.minecraft.commands.CommandBuildContext() {});
    }

    private static LootPool.Builder pool(Item item) {
        return LootPool.lootPool().add(LootItem.lootTableItem(item).apply(SetItemCountFunction.setCount(UniformGenerator.between(0, 2))));
    }

    /** Lets the mods change a table through the loot event before it is built. */
    private LootTable build(Identifier id, LootTable.Builder builder, LootTableSource source) {
        LootTableEvents.MODIFY.invoker().modifyLootTable(ResourceKey.create(Registries.LOOT_TABLE, id), builder, source, registryAccess);
        return builder.build();
    }

    /**
     * Every data/NAMESPACE/KIND/PATH.json in the class path's folders, by NAMESPACE:PATH; a file
     * whose fabric:load_conditions name a mod that is not loaded is left out.
     */
    private static Map<Identifier, JsonObject> readData(String kind) {
        Map<Identifier, JsonObject> files = new LinkedHashMap<>();
        try {
            for (URL root : Collections.list(MinecraftServer.class.getClassLoader().getResources("data"))) {
                Path base = Path.of(root.toURI());
                try (Stream<Path> walk = Files.walk(base)) {
                    for (Path file : walk.filter(p -> p.toString().endsWith(".json")).toList()) {
                        String[] parts = base.relativize(file).toString().replace('\\', '/').split("/", 3);
                        if (parts.length < 3 || !parts[1].equals(kind)) continue;
                        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                        if (conditionsMet(json)) {
                            files.put(Identifier.fromNamespaceAndPath(parts[0], parts[2].substring(0, parts[2].length() - ".json".length())), json);
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return files;
    }

    private static boolean conditionsMet(JsonObject json) {
        if (!json.has("fabric:load_conditions")) return true;
        // Only fabric:all_mods_loaded is checked, and every other condition type counts as met;
        // Fabric API evaluates each condition type it defines.
        for (JsonElement condition : json.getAsJsonArray("fabric:load_conditions")) {
            JsonObject object = condition.getAsJsonObject();
            if (!object.get("condition").getAsString().equals("fabric:all_mods_loaded")) continue;
            for (JsonElement mod : object.getAsJsonArray("values")) {
                if (!FabricLoader.getInstance().isModLoaded(mod.getAsString())) return false;
            }
        }
        return true;
    }

    public RegistryAccess registryAccess() { return registryAccess; }

    public PlayerList getPlayerList() { return playerList; }

    public RecipeManager getRecipeManager() { return recipeManager; }

    public ServerAdvancementManager getAdvancements() { return advancements; }

    public ServerLevel overworld() { return overworld; }

    public Commands getCommands() { return commands; }

    /** The console, with every permission. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, "Server", 4);
    }

    /** One game tick: the overworld ticks its entities, then the end-of-tick event fires. */
    public void tick() {
        // Only the overworld ticks, and only END_SERVER_TICK fires; the game also fires
        // START_SERVER_TICK and ticks every level.
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
