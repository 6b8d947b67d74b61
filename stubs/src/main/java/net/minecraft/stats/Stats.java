// Stand-in for Minecraft's Stats (not the real game).
package net.minecraft.stats;

import net.minecraft.resources.Identifier;

public final class Stats {
    public static final StatType<Identifier> CUSTOM = new StatType<>();

    private Stats() {}
}
