// Stand-in for Minecraft's Goal (not the real game).
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public abstract boolean canUse();

    public void tick() {
    }
}
