// Stand-in for Minecraft's ClientLevel (not the real game).
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(RegistryAccess registryAccess) {
        super(true, registryAccess);
    }

    @Override
    public List<? extends Player> players() {
        // Filters all entities into a new list on each call, whereas the game's ClientLevel
        // returns a players list it keeps.
        return getAllEntities().stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }
}
