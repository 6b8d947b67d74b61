package nl.jalneria.dice.mixin;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the otherwise-protected menu plumbing we need to refresh a crafting output slot client-side.
 */
@Mixin(AbstractContainerMenu.class)
public interface ScreenHandlerAccessor {
    /**
     * Callers cast any menu to this interface, which works because the mixin applies it to every
     * AbstractContainerMenu.
     */
    @Invoker("setRemoteSlot")
    void dice$setRemoteSlot(int slot, ItemStack stack);

    /**
     * Returns the new state id, which the slot packet must carry.
     */
    @Invoker("incrementStateId")
    int dice$incrementStateId();
}
