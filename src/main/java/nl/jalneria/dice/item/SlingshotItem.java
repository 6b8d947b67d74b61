/*
 * Slingshot that fires dice. use only starts a draw when ammo exists or the player is in creative
 * mode. On release, releaseUsing works on the server and only after at least MIN_DRAW_TICKS of
 * drawing. It turns draw time into speed and reads the enchantment levels. It then spawns one die
 * through DiceEntity.fire, copying the ammo's colour and weighted face. After a shot, one survival
 * ammo die and one point of durability are used up, followed by an 8-tick cooldown. Ammo is the
 * off-hand stack if it holds dice, else the first inventory slot that does. coloredDieCaster and
 * diceColor keep a die colour in the slingshot's own custom data; the firing path here never reads
 * it.
 */
package nl.jalneria.dice.item;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import nl.jalneria.dice.Dice;
import nl.jalneria.dice.DiceItems;
import nl.jalneria.dice.compat.SoulColorCompat;
import nl.jalneria.dice.entity.DiceEntity;

/**
 * A chargeable slingshot that fires dice from the player's inventory on
 * release (creative players need none). The draw time sets the speed and its
 * enchantments shape the shot:
 * <ul>
 *   <li>{@code minecraft:power} extra damage,</li>
 *   <li>{@code minecraft:quick_charge} shorter charge-up,</li>
 *   <li>{@code minecraft:punch} knockback,</li>
 *   <li>{@code dice:luck},</li>
 *   <li>{@code dice:ricochet},</li>
 *   <li>{@code dice:soul_bound} soul colour for white dice.</li>
 * </ul>
 */
public class SlingshotItem extends Item {
    /**
     * Looked up through level(), so an enchantment missing from the stack reads as level 0.
     */
    public static final ResourceKey<Enchantment> LUCK = ResourceKey.create(Registries.ENCHANTMENT,
            Dice.id("luck"));
    public static final ResourceKey<Enchantment> RICOCHET = ResourceKey.create(Registries.ENCHANTMENT,
            Dice.id("ricochet"));
    /** A white die fired from this slingshot takes the shooter's soul colour (Souls compat). */
    public static final ResourceKey<Enchantment> SOUL_BOUND = ResourceKey.create(Registries.ENCHANTMENT,
            Dice.id("soul_bound"));

    /**
     * Speed grows linearly from MIN_SPEED at zero charge to MAX_SPEED at full charge.
     */
    private static final double MIN_SPEED = 1.1;
    private static final double MAX_SPEED = 2.6;
    /** Full draw takes one second (20 ticks). */
    private static final int FULL_DRAW_TICKS = 20;
    /**
     * Releases shorter than this fire nothing, and fullDrawTicks never returns less than this.
     */
    private static final int MIN_DRAW_TICKS = 4;
    /** Each Quick Charge level shortens the full draw by this fraction. */
    private static final double QUICK_CHARGE_FRACTION = 0.08;
    /**
     * Long enough that the draw lasts until release; the ticks drawn so far are this minus the
     * remaining ticks.
     */
    private static final int MAX_USE_TIME = 72000;
    public static final String DICE_COLOR_KEY = "DiceColor";

    public SlingshotItem(Item.Properties settings) {
        super(settings);
    }

    /** A slingshot carrying a die colour in its custom data. */
    public static ItemStack coloredDieCaster(int rgb) {
        ItemStack stack = new ItemStack(DiceItems.SLINGSHOT);
        CompoundTag nbt = new CompoundTag();
        nbt.putInt(DICE_COLOR_KEY, rgb & 0xFFFFFF);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(nbt));
        return stack;
    }

    public static int diceColor(ItemStack stack, int fallback) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return fallback;
        CompoundTag nbt = data.copyTag();
        // A missing key returns the fallback unmasked, while a stored value is masked to 24 bits.
        return nbt.contains(DICE_COLOR_KEY) ? nbt.getIntOr(DICE_COLOR_KEY, fallback) & 0xFFFFFF : fallback;
    }

    @Override
    public InteractionResult use(Level world, Player player, InteractionHand hand) {
        // Survival players without any dice cannot start drawing, but creative players always can.
        if (findDice(player).isEmpty() && !player.getAbilities().instabuild) return InteractionResult.FAIL;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.BOW;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return MAX_USE_TIME;
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level world, LivingEntity user, int remainingUseTicks) {
        if (!(user instanceof Player player)) return false;
        int drawn = MAX_USE_TIME - remainingUseTicks;
        if (drawn < MIN_DRAW_TICKS || world.isClientSide()) return false;
        ItemStack ammo = findDice(player);
        boolean creative = player.getAbilities().instabuild;
        // Ammo is looked up again because the inventory may have changed during the draw.
        if (ammo.isEmpty() && !creative) return false;

        // With Quick Charge III the full draw is 15 ticks, so 10 ticks drawn gives charge 0.667.
        // Speed is then 1.1 + 1.5 × 0.667 ≈ 2.1.
        double charge = Math.min(1.0, drawn / (double) fullDrawTicks(stack));
        double speed = MIN_SPEED + (MAX_SPEED - MIN_SPEED) * charge;
        // Each Power level adds 25%, so Power V gives a multiplier of 2.25.
        double damageMultiplier = 1.0 + 0.25 * level(stack, Enchantments.POWER);
        int punch = level(stack, Enchantments.PUNCH);
        int luck = level(stack, LUCK);
        int ricochet = level(stack, RICOCHET);
        // A creative shot with no ammo fires a white, unweighted die.
        int color = ammo.isEmpty() ? 0xFFFFFF : (DyedItemColor.getOrDefault(ammo, 0xFFFFFF) & 0xFFFFFF);
        int weighted = ammo.isEmpty() ? 0 : DiceItem.weightedValue(ammo);
        // Soul-bound: a white die takes the shooter's soul colour when the Souls mod is present.
        if (color == 0xFFFFFF && level(stack, SOUL_BOUND) > 0) {
            color = SoulColorCompat.rollerNameColor(world.getServer(), player.getUUID(), 0xFFFFFF) & 0xFFFFFF;
        }

        Vec3 look = player.getViewVector(1.0F);
        // Starts 0.1 below eye level, slightly higher than a hand-thrown die.
        Vec3 origin = player.getEyePosition().add(look.scale(0.5)).subtract(0.0, 0.1, 0.0);
        DiceEntity die = new DiceEntity(world, origin.x, origin.y, origin.z);
        die.setColor(color);
        if (weighted > 0) die.setWeighted(weighted);
        die.fire(player, look, speed, damageMultiplier, punch, luck, ricochet);
        world.addFreshEntity(die);
        world.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 0.8F, 0.5F + (float) charge * 0.6F);
        if (!creative) ammo.shrink(1);
        // Damage goes to whichever hand held the slingshot during the draw.
        EquipmentSlot slot = player.getUsedItemHand() == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND;
        stack.hurtAndBreak(1, player, slot);
        player.getCooldowns().addCooldown(stack, 8);
        return true;
    }

    /** Ticks until a full draw, shortened by the Quick Charge enchantment. */
    public static int fullDrawTicks(ItemStack stack) {
        int quickCharge = level(stack, Enchantments.QUICK_CHARGE);
        // Each level removes 8% of 20 ticks before rounding. Level 1 gives 18 ticks, level 3 gives
        // round(15.2) = 15, and from level 10 up the floor of 4 applies.
        return Math.max(MIN_DRAW_TICKS, (int) Math.round(FULL_DRAW_TICKS * (1.0 - QUICK_CHARGE_FRACTION * quickCharge)));
    }

    /**
     * Returns the level of the first entry matching the key, or 0 if none does.
     */
    private static int level(ItemStack stack, ResourceKey<Enchantment> key) {
        ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(stack);
        for (Holder<Enchantment> entry : enchantments.keySet()) {
            if (entry.is(key)) return enchantments.getLevel(entry);
        }
        return 0;
    }

    /**
     * The off-hand is checked first, then slots in index order. Only stacks of DiceItems.DICE
     * count as ammo, and the returned stack is the one later shrunk.
     */
    private static ItemStack findDice(Player player) {
        ItemStack offHand = player.getOffhandItem();
        if (offHand.is(DiceItems.DICE)) return offHand;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(DiceItems.DICE)) return stack;
        }
        return ItemStack.EMPTY;
    }
}
