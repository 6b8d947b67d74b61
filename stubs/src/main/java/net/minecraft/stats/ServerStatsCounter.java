// Stand-in for Minecraft's ServerStatsCounter (not the real game).
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

public class ServerStatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    public int getValue(Stat<?> stat) { return values.getOrDefault(stat, 0); }

    public void setValue(Player player, Stat<?> stat, int value) { values.put(stat, value); }

    /**
     * Adds without the game's cap at Integer.MAX_VALUE.
     */
    public void increment(Player player, Stat<?> stat, int amount) { setValue(player, stat, getValue(stat) + amount); }
}
