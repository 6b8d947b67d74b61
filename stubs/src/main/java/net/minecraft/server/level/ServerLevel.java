// Stand-in for Minecraft's ServerLevel (not the real game).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    public final List<SentParticles> particles = new ArrayList<>();
    private final MinecraftServer server;
    private final DamageSources damageSources;

    public ServerLevel(MinecraftServer server) {
        super(false, server.registryAccess());
        this.server = server;
        this.damageSources = new DamageSources(server.registryAccess());
    }

    public record SentParticles(ParticleOptions type, Vec3 pos, int count) {
    }

    @Override
    public MinecraftServer getServer() { return server; }

    public DamageSources damageSources() { return damageSources; }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof ServerPlayer player && !player.isRemoved()) players.add(player);
        }
        return players;
    }

    /**
     * Only records the burst and returns count, ignoring spread and speed; the game sends packets
     * and returns how many players got them.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        particles.add(new SentParticles(type, new Vec3(x, y, z), count));
        return count;
    }
}
