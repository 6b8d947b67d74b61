// Stand-in for Minecraft's GoalSelector (not the real game).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;

public class GoalSelector {
    private final List<Goal> goals = new ArrayList<>();

    /**
     * The priority is ignored, and tick runs every usable goal, unlike the game, which starts and
     * stops goals by priority and control flags.
     */
    public void addGoal(int priority, Goal goal) { goals.add(goal); }

    public void removeGoal(Goal goal) { goals.remove(goal); }

    public List<Goal> getGoals() { return goals; }

    public void tick() {
        for (Goal goal : new ArrayList<>(goals)) {
            if (goal.canUse()) goal.tick();
        }
    }
}
