/*
 * Tests the config file and the /dice commands on a running server, each test starting from a
 * cleared world and a freshly written default config. Commands go through the server's dispatcher
 * either as the console, whose replies land in TestGame.CONSOLE, or as a player, whose replies
 * land in that player's chat list. Assertions then compare the in-memory DiceConfig with the JSON
 * on disk, so every toggle is shown to persist as well as to apply.
 */
package nl.jalneria.dice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod loading, its config file and the /dice commands. */
class DiceCommandTest {
    /**
     * The dice.json in the loader's config directory; tests read, overwrite and delete it directly
     * to check what DiceConfig.load and the commands do with it.
     */
    private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("dice.json");

    @BeforeEach
    void reset() throws IOException {
        TestGame.clear();
        // Deleting the file before load makes load write the defaults again, so no test sees
        // toggles or broken JSON left by an earlier one.
        Files.deleteIfExists(CONFIG);
        DiceConfig.load();
    }

    /**
     * The console source's replies reach CONSOLE because TestGame sets the server console to
     * append there.
     */
    private static void console(String command) {
        TestGame.SERVER.getCommands().performPrefixedCommand(TestGame.SERVER.createCommandSourceStack(), command);
    }

    private static List<String> chat(ServerPlayer player) {
        return player.chat.stream().map(c -> c.getString()).toList();
    }

    @Test
    void modLoadsThroughItsEntrypointsAndWritesItsConfig() throws IOException {
        assertTrue(BuiltInRegistries.ITEM.keySet().toString().contains("dice:slingshot"));
        String json = Files.readString(CONFIG);
        // A config written from defaults is expected to name all three settings.
        assertTrue(json.contains("skeletonsEnabled") && json.contains("announcementsEnabled") && json.contains("skeletonSpawnChance"));
    }

    @Test
    void consoleTogglesSkeletonsAndTheValueSurvivesARestart() throws IOException {
        console("dice skeletons disable");
        assertEquals(List.of("Die-Caster skeleton spawns disabled."), TestGame.CONSOLE);
        // The file is rewritten as soon as the command runs, not only on shutdown.
        assertTrue(Files.readString(CONFIG).contains("\"skeletonsEnabled\": false"));
        // Reloading from disk stands in for a restart: the false value must come back from the
        // file, not from memory.
        DiceConfig.load();
        assertFalse(DiceConfig.get().skeletonsEnabled);
        console("dice skeletons enable");
        assertTrue(Files.readString(CONFIG).contains("\"skeletonsEnabled\": true"));
    }

    @Test
    void onlyOperatorsToggleSkeletonsAndOtherOperatorsSeeIt() {
        ServerPlayer op = TestGame.join("Alice", 0, 0);
        ServerPlayer otherOp = TestGame.join("Bob", 0, 0);
        ServerPlayer guest = TestGame.join("Carol", 0, 0);
        TestGame.SERVER.getPlayerList().op(op);
        TestGame.SERVER.getPlayerList().op(otherOp);
        // For a non-operator the subcommand is not available, so the dispatcher answers with its
        // generic unknown-command error rather than a permission message.
        TestGame.SERVER.getCommands().performPrefixedCommand(guest.createCommandSourceStack(), "dice skeletons disable");
        assertEquals("Unknown or incomplete command, see below for error", chat(guest).get(0));
        assertTrue(DiceConfig.get().skeletonsEnabled);
        TestGame.SERVER.getCommands().performPrefixedCommand(op.createCommandSourceStack(), "dice skeletons disable");
        assertFalse(DiceConfig.get().skeletonsEnabled);
        assertEquals(List.of("Die-Caster skeleton spawns disabled."), chat(op));
        // Other operators get the toggle in the bracketed "[sender: message]" form used for admin
        // broadcasts; the guest does not.
        assertEquals(List.of("[Alice: Die-Caster skeleton spawns disabled.]"), chat(otherOp));
        // The guest holds exactly two lines, its own error and the marker line under it, so the
        // operator's toggle sent it nothing.
        assertEquals(1, chat(guest).size() - 1);
    }

    @Test
    void anyoneTogglesAnnouncementsAndOnlyTheSenderIsTold() throws IOException {
        ServerPlayer guest = TestGame.join("Dave", 0, 0);
        ServerPlayer op = TestGame.join("Erin", 0, 0);
        TestGame.SERVER.getPlayerList().op(op);
        TestGame.SERVER.getCommands().performPrefixedCommand(guest.createCommandSourceStack(), "dice announcements disable");
        // Announcements are a per-server setting any player may change, and only the sender gets a
        // reply, so the operator's chat stays empty.
        assertEquals(List.of("Dice chat announcements disabled."), chat(guest));
        assertTrue(chat(op).isEmpty());
        assertTrue(Files.readString(CONFIG).contains("\"announcementsEnabled\": false"));
        // Cleared so the console assertion sees only the reply to the console's own command.
        TestGame.CONSOLE.clear();
        console("dice announcements enable");
        assertEquals(List.of("Dice chat announcements enabled."), TestGame.CONSOLE);
    }

    @Test
    void configFileIsReadOrRepaired() throws IOException {
        // A file with only some keys is accepted; the missing announcementsEnabled falls back to
        // its default true.
        Files.writeString(CONFIG, "{\"skeletonSpawnChance\": 0.5, \"skeletonsEnabled\": false}");
        DiceConfig.load();
        assertEquals(0.5, DiceConfig.get().skeletonSpawnChance);
        assertFalse(DiceConfig.get().skeletonsEnabled);
        assertTrue(DiceConfig.get().announcementsEnabled);
        // Both an empty file and unparsable JSON reset the chance to the default 0.01 and rewrite
        // the file with it.
        for (String broken : new String[] {"", "{not json"}) {
            Files.writeString(CONFIG, broken);
            DiceConfig.load();
            assertEquals(0.01, DiceConfig.get().skeletonSpawnChance);
            assertTrue(Files.readString(CONFIG).contains("\"skeletonSpawnChance\": 0.01"));
        }
        // A missing file is recreated by load.
        Files.delete(CONFIG);
        DiceConfig.load();
        assertTrue(Files.exists(CONFIG));
    }

    @Test
    void mistypedCommandsAreRefusedAndChangeNothing() throws IOException {
        // Captured so the final check can prove the failed commands wrote nothing.
        String before = Files.readString(CONFIG);
        console("dice skeletons maybe");
        console("dice");
        // Each parse failure prints two lines: the error and the input up to the failing point,
        // cut to its last ten characters with a leading ellipsis, as in "...tons maybe".
        assertEquals(List.of("Unknown or incomplete command, see below for error", "...tons maybe<--[HERE]",
                "Unknown or incomplete command, see below for error", "dice<--[HERE]"), TestGame.CONSOLE);
        assertEquals(before, Files.readString(CONFIG));
    }
}
