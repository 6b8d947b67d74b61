// Stand-in for Minecraft's AbstractContainerMenu (not the real game).
package net.minecraft.world.inventory;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private static int nextContainerId = 1;
    /**
     * Ids come from one global counter that never wraps, whereas the game's server player cycles
     * its own menu ids from 1 to 100.
     */
    public final int containerId = nextContainerId++;
    private final Map<Integer, ItemStack> remoteSlots = new HashMap<>();
    private int stateId;

    public void slotsChanged(Container container) {
    }

    public void setRemoteSlot(int slot, ItemStack stack) {
        remoteSlots.put(slot, stack.copy());
    }

    public int incrementStateId() {
        stateId = stateId + 1 & 32767;
        return stateId;
    }
}
