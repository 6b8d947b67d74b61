// Stand-in for Minecraft's Player (not the real game).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.id());
    }

    public GameProfile getGameProfile() { return gameProfile; }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public ItemCooldowns getCooldowns() { return cooldowns; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : inventory.getOffhand();
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.getSelectedSlot(), stack);
        else inventory.setOffhand(stack);
    }

    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        // throwRandomly is ignored and the item gets no motion or pickup delay, unlike the game's
        // drop.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }

    public void awardStat(Identifier stat) { awardStat(Stats.CUSTOM.get(stat)); }

    public void awardStat(Stat<?> stat) { awardStat(stat, 1); }

    public void awardStat(Stat<?> stat, int amount) {
    }

    /** A right click with the item in hand, as the game's use-item packet does. */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || cooldowns.isOnCooldown(stack)) return InteractionResult.PASS;
        InteractionResult result = stack.getItem().use(level(), this, hand);
        if (getItemInHand(hand).isEmpty()) setItemInHand(hand, ItemStack.EMPTY);
        return result;
    }

    /** A right click at an entity. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        return entity.interact(this, hand, entity.position());
    }

    /** A left click at an entity. */
    public void attack(Entity target) {
        // The damage is fixed at 1, with no attack-damage attribute, critical hits or attack
        // cooldown as in the game.
        if (level() instanceof ServerLevel server) target.hurtServer(server, server.damageSources().playerAttack(this), 1.0F);
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }
}
