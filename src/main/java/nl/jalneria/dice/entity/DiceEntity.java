package nl.jalneria.dice.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import nl.jalneria.dice.Dice;
import nl.jalneria.dice.DiceAdvancements;
import nl.jalneria.dice.DiceConfig;
import nl.jalneria.dice.DiceCrit;
import nl.jalneria.dice.DiceEntities;
import nl.jalneria.dice.DiceItems;
import nl.jalneria.dice.DiceStats;
import nl.jalneria.dice.compat.SoulColorCompat;
import nl.jalneria.dice.item.DiceItem;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class DiceEntity extends Entity {
    private static final EntityDataAccessor<Integer> VALUE =
            SynchedEntityData.defineId(DiceEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> LANDED =
            SynchedEntityData.defineId(DiceEntity.class, EntityDataSerializers.BOOLEAN);
    /** RGB die color tint. */
    private static final EntityDataAccessor<Integer> COLOR =
            SynchedEntityData.defineId(DiceEntity.class, EntityDataSerializers.INT);
    /** Which face (index 0–5) points up once landed. */
    private static final EntityDataAccessor<Integer> FACE =
            SynchedEntityData.defineId(DiceEntity.class, EntityDataSerializers.INT);
    /** Heading of the settled die about the world up axis, in degrees (0..360). */
    private static final EntityDataAccessor<Float> DIE_YAW =
            SynchedEntityData.defineId(DiceEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> BIG =
            SynchedEntityData.defineId(DiceEntity.class, EntityDataSerializers.BOOLEAN);

    public static final int DEFAULT_COLOR = 0xFFFFFF;

    /** Die-caster damage types, picked at random per hit. */
    private static final List<ResourceKey<DamageType>> DIE_CASTER_DAMAGE = List.of(
            ResourceKey.create(Registries.DAMAGE_TYPE, Dice.id("die_caster")),
            ResourceKey.create(Registries.DAMAGE_TYPE, Dice.id("die_caster_bet")),
            ResourceKey.create(Registries.DAMAGE_TYPE, Dice.id("die_caster_diced")));
    /** Ticks a slung die survives before despawning, dropping itself as an item.
     *  Hand-rolled dice never expire. */
    private static final int SLUNG_DESPAWN_TICKS = 20 * 60 * 5;
    /** Radius (blocks) within which land announcements are sent. */
    private static final double ANNOUNCE_RADIUS = 16.0;

    /**
     * age is counted on both sides, and the client uses it to time the settle animation.
     */
    public int age;
    /** Ticks of gravity-less hovering remaining. */
    private int floatTicks;
    /** Launch in a fresh random direction when the hover ends. */
    private boolean scatterOnFloatEnd;

    /** 0 = fair. 1-6 = always lands on that value. */
    private int weightedValue;
    /** Player who last sent this die rolling — used for stats and announcements. */
    private UUID rollerUuid;
    /** Name of that player, shown in announcements. */
    private String rollerName;

    /** Batch this die belongs to while rolling, 0 = standalone. */
    private int batchId;
    /** True while a launched die is airborne/bouncing and may damage things. */
    private boolean fired;
    /** Who launched the die, kept so it never damages its own shooter. */
    private LivingEntity firedOwner;
    /** Face chosen at launch for a fired die's damage value and settle. */
    private int firedFace = -1;
    /** Multiplier applied to a fired die's damage. */
    private double firedDamageMultiplier = 1.0;
    /** Punch level of the bow when fired — extra knockback and harder dice pushes. */
    private int firedPunch;
    /** Bounces left before an airborne die settles — the ricochet enchantment. */
    private int bouncesLeft;
    /** True once a hard wall has bounced this throw — awards the achievement on a kill. */
    private boolean ricochetBounced;

    /** Ticks since this die was slung, -1 when it never expires — capped at {@link #SLUNG_DESPAWN_TICKS}. */
    private int slungTicks = -1;
    /** Dice already struck during the current flight (so each is combo'd once per throw). */
    private final Set<Integer> comboStruckIds = new HashSet<>();

    /* Client-only settle animation tracking. */
    private boolean tumbledOnClient;
    private boolean prevLanded;
    /** Age when the current settle animation started (client). */
    private int settleStartAge = Integer.MIN_VALUE;

    /** Pending combo — dice knocked into each other — credited on the next roll. */
    private int combo;
    /** Ticks after landing during which another contact continues the combo. */
    private int comboSettleGrace;
    /** Launched from a dispenser (no roller) — settle announces without a roller name. */
    private boolean dispensed;

    public DiceEntity(EntityType<? extends DiceEntity> type, Level world) {
        super(type, world);
    }

    public DiceEntity(Level world, double x, double y, double z) {
        this(DiceEntities.DICE, world);
        this.setPos(x, y, z);
    }

    /** Face value on top once landed (1-6). */
    public int getValue() { return this.entityData.get(VALUE); }

    public boolean isLanded() { return this.entityData.get(LANDED); }

    /** Index of the face pointing up. */
    public int getFace() { return this.entityData.get(FACE); }

    /** Client-side: age when the settle tumble started, or {@code Integer.MIN_VALUE}. */
    public int getSettleStartAge() { return this.settleStartAge; }

    public float getDieYaw() { return this.entityData.get(DIE_YAW); }

    public void setDieYaw(float yaw) { this.entityData.set(DIE_YAW, yaw); }

    /** RGB tint applied to this die's render (0xRRGGBB). */
    public int getColor() { return this.entityData.get(COLOR); }

    /**
     * The mask keeps only RGB, so 0xFF123456 is stored as 0x123456.
     */
    public void setColor(int rgb) { this.entityData.set(COLOR, rgb & 0xFFFFFF); }

    /** 0 = fair roll, 1-6 = weighted toward that face. Persists. */
    public void setWeighted(int value) { this.weightedValue = Mth.clamp(value, 0, 6); }

    public int getWeightedValue() { return this.weightedValue; }

    /** Attributes the next settle (chat + stats) to this player. */
    public void setRoller(Player player) {
        this.rollerUuid = player.getUUID();
        this.rollerName = player.getGameProfile().name();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(VALUE, 1);
        builder.define(LANDED, false);
        builder.define(COLOR, DEFAULT_COLOR);
        builder.define(FACE, 0);
        builder.define(DIE_YAW, 0f);
        builder.define(BIG, false);
    }

    public boolean isBig() { return this.entityData.get(BIG); }

    public void setBig(boolean big) {
        this.entityData.set(BIG, big);
        this.refreshDimensions();
    }

    /** Big dice get a four times bigger hitbox. */
    @Override
    public EntityDimensions getDimensions(Pose pose) {
        EntityDimensions base = super.getDimensions(pose);
        // Until entityData exists the unscaled size is returned. A big die's box is 4× wider and
        // taller.
        return this.entityData != null && this.isBig() ? base.scale(4.0F) : base;
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> data) {
        super.onSyncedDataUpdated(data);
        // Clients refresh the hitbox when BIG syncs, so the client box matches the server's.
        if (BIG.equals(data)) this.refreshDimensions();
    }

    /* ---------- Orientation math (shared with the renderer) ---------- */

    /**
     * Deterministic fast tumble used while airborne: rotation depends only on
     * {@code t}, so the renderer needs no stored state.
     */
    public static Quaternionf tumbleQuat(float t) {
        Matrix3f m = new Matrix3f();
        // Using three different rates per axis keeps the tumble from repeating quickly. At t = 10
        // the angles are 230°, 170° and 130°.
        m.rotateX((float) Math.toRadians(t * 23.0));
        m.rotateY((float) Math.toRadians(t * 17.0));
        m.rotateZ((float) Math.toRadians(t * 13.0));
        return m.getNormalizedRotation(new Quaternionf());
    }

    /**
     * Exact orientation for a landed die: first rotate the cube so {@code face}
     * points up, then turn it about the world up axis by {@code yawDeg}.
     */
    public static Quaternionf orientationForFace(int face, float yawDeg) {
        // floorMod maps any int onto 0..5, so -1 becomes 5. The face normal is turned onto UP
        // first, and yawRot.mul(faceRot) then applies the heading on top.
        Quaternionf faceRot = new Quaternionf().rotationTo(FACE_NORMALS[Math.floorMod(face, 6)], UP);
        Quaternionf yawRot = new Quaternionf().rotateY((float) Math.toRadians(yawDeg));
        return yawRot.mul(faceRot);
    }

    /** Face-value pairing on a standard die: opposite faces sum to 7. */
    public static final int[] FACE_VALUES = {1, 6, 2, 5, 3, 4};

    // Outward normal of each face in the die's local frame, indexed like FACE_VALUES.
    private static final Vector3f[] FACE_NORMALS = {
            new Vector3f(0, 1, 0), new Vector3f(0, -1, 0),
            new Vector3f(1, 0, 0), new Vector3f(-1, 0, 0),
            new Vector3f(0, 0, 1), new Vector3f(0, 0, -1)
    };
    private static final Vector3f UP = new Vector3f(0, 1, 0);
    /** Max change to {@link #DIE_YAW} each tick while physics is pushing a landed die. */
    private static final float PUSH_TURN_STEP_DEG = 6f;

    // Rolling physics tuning.
    private static final double GRAVITY = 0.04;
    private static final double GROUND_DRAG = 0.72;
    private static final double ROLL_ACCEL = 0.04;
    private static final double ROLL_EDGE_MARGIN = 0.05;
    private static final int ROLL_DROP_SCAN = 4;
    private static final double FALL_ROLL_MIN = 0.15;
    private static final double FALL_ROLL_FACTOR = 0.6;
    private static final double FALL_ROLL_MAX = 0.6;
    private static final double SLIME_BOUNCE_KEEP = 0.6;
    private static final double SLIME_BOUNCE_MIN_SPEED = 0.08;
    private static final double WATER_BUOYANCY = 0.08;
    private static final double WATER_DRAG = 0.8;

    /** Value shown by a given face (index 0-5). */
    public static int valueForFace(int face) { return FACE_VALUES[Math.floorMod(face, 6)]; }

    /** Inverse of {@link #valueForFace} — -1 for an invalid value. */
    public static int faceForValue(int value) {
        for (int i = 0; i < FACE_VALUES.length; i++)
            if (FACE_VALUES[i] == value) return i;
        return -1;
    }

    private int chooseSettleFace() {
        // Priority is the face chosen at launch, then the weighted value, then a uniform random
        // face.
        if (firedFace >= 0) return firedFace;
        if (weightedValue >= 1 && weightedValue <= 6) {
            int face = faceForValue(weightedValue);
            if (face >= 0) return face;
        }
        return this.random.nextInt(6);
    }

    private void rollTo(int face, float yaw) {
        this.entityData.set(FACE, face);
        this.entityData.set(DIE_YAW, yaw);
        this.entityData.set(VALUE, valueForFace(face));
        this.entityData.set(LANDED, true);
    }

    /** Settles this die in place on its settle face with a random heading. */
    public void placeLanded() {
        rollTo(chooseSettleFace(), this.random.nextFloat() * 360f);
        this.setDeltaMovement(Vec3.ZERO);
    }

    /** Hovers (gravity off, tumbling) for {@code ticks} before it starts moving again. */
    public void floatOut(int ticks) {
        this.floatTicks = ticks;
        // Gravity stays off until the server counts floatTicks down to 0.
        this.setNoGravity(true);
    }

    /** Hovers, then darts off in a random direction the instant it wakes. */
    public void floatThenScatter(int ticks) {
        floatOut(ticks);
        this.scatterOnFloatEnd = true;
    }

    /** Launches this die as a projectile — travels, bounces, tumbles, and settles on its chosen face. */
    public void fire(LivingEntity owner, Vec3 direction, double speed, double damageMultiplier,
                     int punch, int luck, int ricochet) {
        this.fired = true;
        this.firedOwner = owner;
        this.firedDamageMultiplier = damageMultiplier;
        this.firedPunch = punch;
        // One bounce is always allowed. Each ricochet level adds another full-speed bounce before
        // it.
        this.bouncesLeft = 1 + ricochet;
        this.ricochetBounced = false;
        this.comboStruckIds.clear();
        if (owner instanceof Player p) {
            setRoller(p);
            // Only player throws start the despawn timer. Other owners leave slungTicks as it was.
            this.slungTicks = 0; // a slung die despawns after a while
        }
        // Weighted dice use their value directly; luck nudges fair dice
        // a tad upward.
        if (weightedValue >= 1 && weightedValue <= 6) {
            firedFace = faceForValue(weightedValue);
        } else {
            int v = this.random.nextInt(6) + 1;
            // Luck gives a chance of luck × 5% to raise a fair roll by one. A 6 can't be raised,
            // and luck 3 gives 15%. Weighted dice ignore luck.
            if (luck > 0 && v < 6 && this.random.nextFloat() < luck * 0.05f) v++;
            firedFace = faceForValue(v);
        }
        this.setDeltaMovement(direction.normalize().scale(speed));
        this.hurtMarked = true;
        this.entityData.set(LANDED, false);
    }

    @Override
    public void tick() {
        super.tick();
        this.age++;

        // Detect when we transition rolling -> landed, so the renderer can animate
        // the settle tumble. Also drives the client-side animation timer.
        if (this.level().isClientSide()) {
            // tumbledOnClient is only set after this client has seen the die airborne. A die that
            // was already landed when first loaded therefore shows no settle animation.
            if (!isLanded()) {
                tumbledOnClient = true;
                settleStartAge = Integer.MIN_VALUE;
            } else if (!prevLanded && tumbledOnClient) {
                settleStartAge = this.age; // just started settling
            }
            prevLanded = isLanded();
        }

        // Hover: suspended in place (gravity off) until the timer runs out.
        if (!this.level().isClientSide() && floatTicks > 0) {
            floatTicks--;
            if (floatTicks == 0) {
                this.setNoGravity(false);
                if (scatterOnFloatEnd) {
                    // On waking, the die darts off at 0.16–0.22 horizontally in a random
                    // direction, with a 0.12 hop.
                    double angle = this.random.nextDouble() * Math.PI * 2;
                    double speed = 0.16 + this.random.nextDouble() * 0.06;
                    this.setDeltaMovement(Math.cos(angle) * speed, 0.12, Math.sin(angle) * speed);
                    this.hurtMarked = true;
                    scatterOnFloatEnd = false;
                }
            }
        }

        // Fire or lava destroys the die outright — this check comes first, before the
        // despawn timer, a stuck escape, or anything else below gets a say.
        if (!this.level().isClientSide() && touchingFireOrLava()) {
            if (this.level() instanceof ServerLevel ws) {
                ws.sendParticles(ParticleTypes.SMOKE, this.getX(), this.getY() + 0.1, this.getZ(),
                        6, 0.1, 0.1, 0.1, 0.01);
            }
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
                    SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.5f, 1.6f);
            leaveBatch();
            this.discard();
            return;
        }

        // Only slung dice age out; hand-rolled dice stay put until picked up.
        if (!this.level().isClientSide() && slungTicks >= 0 && ++slungTicks >= SLUNG_DESPAWN_TICKS) {
            leaveBatch();
            this.spawnAtLocation((ServerLevel) this.level(), createDieStack());
            this.discard();
            return;
        }

        // Stuck-in-block escape: if the hitbox overlaps any world collision, pop it up
        // to the surface above instead of leaving it clipping.
        if (!this.level().isClientSide() && isStuckInBlock()) {
            BlockPos p = this.blockPosition();
            // The die is lifted to at least the top of its block, plus 0.02, with a 0.34 upward
            // kick. For example, y = 64.3 inside block 64 goes to 65.02.
            this.setPos(this.getX(), Math.max(this.getY(), p.getY() + 1.0) + 0.02, this.getZ());
            this.setDeltaMovement(this.getDeltaMovement().x, 0.34, this.getDeltaMovement().z);
            this.hurtMarked = true;
        }

        // A launched die bruises whatever it strikes.
        if (!this.level().isClientSide() && fired) {
            tickFired();
            // A strike or a shield deflection discards the die, so the physics below must not run
            // on a removed entity.
            if (this.isRemoved()) return; // it struck something and was removed
        }

        // Basic physics. Water buoys the die up so a dropped die floats instead of
        // plunking to the bottom; big dice fall at half gravity.
        Vec3 vel = this.getDeltaMovement();
        if (this.isInWater() && !this.isNoGravity()) {
            AABB bb = this.getBoundingBox();
            double height = bb.maxY - bb.minY;
            // The submerged fraction is clamped to 0..1. A zero-height box counts as fully
            // submerged, which avoids dividing by zero.
            double submerged = height > 0
                    ? Mth.clamp(this.getFluidHeight(FluidTags.WATER) / height, 0.0, 1.0)
                    : 1.0;
            double gravity = isBig() ? 0.02 : GRAVITY;
            // The die floats where buoyancy cancels gravity. A small die is level at 0.08 × s =
            // 0.04, so it sits half submerged. A big die balances at 0.08 × s = 0.02, a quarter
            // submerged. Drag 0.8 on every axis damps the bobbing.
            vel = vel.add(0.0, WATER_BUOYANCY * submerged - gravity, 0.0)
                    .multiply(WATER_DRAG, WATER_DRAG, WATER_DRAG);
        } else if (!this.isNoGravity()) {
            vel = vel.add(0.0, -(isBig() ? 0.02 : GRAVITY), 0.0);
        }
        this.setDeltaMovement(vel);

        Vec3 before = this.position();
        this.move(MoverType.SELF, this.getDeltaMovement());
        Vec3 after = this.position();
        Vec3 actual = after.subtract(before);

        // Ricochet: a fired die with bounces to spare (bouncesLeft > 1) reflects off
        // what it hit at full speed. The last bounce keeps only a little and lets it
        // settle like any other die.
        if (!this.level().isClientSide() && fired && bouncesLeft > 0
                && (this.horizontalCollision || this.verticalCollision)) {
            // Each axis the move cut short (actual displacement smaller than the intended
            // velocity) was blocked, and only those axes are reversed. With ricochet 2,
            // bouncesLeft starts at 3, which gives two full-speed reflections and then a last
            // bounce at BASE_BOUNCE_KEEP (0.2).
            double keep = bouncesLeft > 1 ? 1.0 : BASE_BOUNCE_KEEP;
            double eps = 1.0E-4;
            setDeltaMovement(
                    Math.abs(actual.x) + eps < Math.abs(vel.x) ? -vel.x * keep : vel.x,
                    Math.abs(actual.y) + eps < Math.abs(vel.y) ? -vel.y * keep : vel.y,
                    Math.abs(actual.z) + eps < Math.abs(vel.z) ? -vel.z * keep : vel.z);
            this.hurtMarked = true;
            bouncesLeft--;
            this.playSound(SoundEvents.SNOWBALL_THROW, 0.6f, 1.6f);
            // Only full-speed reflections count as a ricochet. A throw with no ricochet level gets
            // just the one 0.2 bounce, so it never sets ricochetBounced.
            if (keep == 1.0 && !ricochetBounced) {
                ricochetBounced = true;
                if (firedOwner instanceof ServerPlayer shooter)
                    DiceStats.add(shooter, DiceStats.DICE_RICOCHETED);
            }
        } else if (!this.level().isClientSide()
                && (this.horizontalCollision || this.verticalCollision)
                && bounceOffSlime(vel, actual)) {
            // A slime block catches the die and throws it back.
        } else {
            // Normal collision response. A hard landing turns part of the fall
            // speed into a roll along the ground.
            vel = this.getDeltaMovement();
            if (this.verticalCollision) {
                double downward = -vel.y;
                // Fall speed beyond FALL_ROLL_MIN turns into ground roll, capped at FALL_ROLL_MAX.
                // Landing at 0.5 downward adds (0.5 − 0.15) × 0.6 = 0.21 of speed along the
                // current heading, or along a random heading when the die was falling straight
                // down.
                double roll = downward > FALL_ROLL_MIN
                        ? Math.min(FALL_ROLL_MAX, (downward - FALL_ROLL_MIN) * FALL_ROLL_FACTOR) : 0.0;
                if (roll > 0) {
                    Vec3 flat = new Vec3(vel.x, 0, vel.z);
                    Vec3 dir;
                    if (flat.lengthSqr() < 1.0E-6) {
                        double a = this.random.nextDouble() * Math.PI * 2;
                        dir = new Vec3(Math.cos(a), 0.0, Math.sin(a));
                    } else {
                        dir = flat.normalize();
                    }
                    vel = new Vec3(vel.x + dir.x * roll, 0.0, vel.z + dir.z * roll);
                } else {
                    vel = new Vec3(vel.x, 0.0, vel.z);
                }
            }
            if (this.horizontalCollision) {
                // A wall stops an airborne die's horizontal motion, but a die on the ground keeps
                // its speed. Its drag is applied just below.
                vel = new Vec3(this.onGround() ? vel.x : 0.0, vel.y, this.onGround() ? vel.z : 0.0);
            }
            double drag = this.onGround() ? GROUND_DRAG : 0.98;
            vel = new Vec3(
                    Math.abs(vel.x) < 0.001 ? 0.0 : vel.x * drag,
                    vel.y * 0.98,
                    Math.abs(vel.z) < 0.001 ? 0.0 : vel.z * drag);
            this.setDeltaMovement(vel);
        }

        // A rolling die shoves other dice ahead of it that move slower than it does.
        if (!this.level().isClientSide() && !fired) {
            pushOtherDice();
        }

        // Settled dice turn to follow whatever is shoving them.
        if (!this.level().isClientSide() && this.isLanded() && this.onGround()) {
            Vec3 shove = this.getDeltaMovement();
            double flat = Math.sqrt(shove.x * shove.x + shove.z * shove.z);
            if (flat > 0.001) {
                // atan2(x, z) + 180 turns the shove direction into a heading in the same frame as
                // DIE_YAW. The turn is limited to 6° per tick, so a 90° change takes 15 ticks, and
                // the result is kept in 0..360.
                float facing = (float) Math.toDegrees(Math.atan2(shove.x, shove.z)) + 180.0f;
                float turn = Mth.wrapDegrees(facing - this.getDieYaw());
                turn = Mth.clamp(turn, -PUSH_TURN_STEP_DEG, PUSH_TURN_STEP_DEG);
                this.setDieYaw(((this.getDieYaw() + turn) % 360f + 360f) % 360f);
            }
        }

        // Balancing itself: if the surface it rests on slopes away from under the
        // die, roll toward the lower ground until its resting face is flat again.
        boolean balanced = false;
        if (!this.level().isClientSide() && this.onGround() && !this.isLanded()) {
            // The die is only nudged when the ground straight under its centre lies more than 0.05
            // below it, meaning it overhangs an edge. The nudge adds 0.04 per tick toward the
            // deepest drop.
            Vec3 nudge = groundTopBelow(this.getX(), this.getZ()) < this.getY() - ROLL_EDGE_MARGIN
                    ? downhillNudge() : Vec3.ZERO;
            if (nudge.lengthSqr() > 1.0E-9) {
                this.setDeltaMovement(this.getDeltaMovement().add(nudge.x * ROLL_ACCEL, 0.0, nudge.z * ROLL_ACCEL));
                this.hurtMarked = true;
            } else {
                // "Balanced" is only set for an unlanded die on the ground with no downhill pull.
                // That is one of the two settle conditions below.
                balanced = true;
            }
        }

        // Settle: slow and (resting on flat ground OR bobbing on the water).
        boolean floatingAtSurface = this.isInWater() && !this.isUnderWater();
        if (!this.level().isClientSide() && !isLanded()
                && (balanced || floatingAtSurface)
                && this.getDeltaMovement().horizontalDistanceSqr() < 0.0004
                && Math.abs(this.getDeltaMovement().y) < 0.02) {
            this.rollTo(chooseSettleFace(), this.random.nextFloat() * 360f);
            // Clearing fired here stops the die from hurting anything after it has come to rest,
            // and clearing the launch face lets a later roll pick its own.
            fired = false; // a fired die has come to rest
            firedFace = -1;
            this.playSound(floatingAtSurface ? SoundEvents.PLAYER_SPLASH
                            : (weightedValue >= 1 ? SoundEvents.DEEPSLATE_BREAK : SoundEvents.WOOL_BREAK),
                    0.5f, 1.0f);
            onSettled();
            // The shooter belongs to this flight alone; later rolls are announced without them.
            firedOwner = null;
        }

        // Announce a pending combo once the collision window closes.
        if (!this.level().isClientSide() && comboSettleGrace > 0 && isLanded()) {
            // A landed die waits COMBO_SETTLE_GRACE ticks for chained contacts. After that, a
            // combo of 2 or more gets the combo line and a single hit gets a plain roll line.
            if (--comboSettleGrace == 0) {
                if (combo >= 2) announceCombo(combo, getValue());
                else announceRoll(getValue());
                combo = 0;
            }
        }
    }

    // Fired-die combat tuning.
    private static final double PUNCH_KNOCKBACK_PER_LEVEL = 1.0;

    // Push and combo tuning.
    private static final double PUSH_SPEED = 0.6;
    /** Extra shove speed per Punch level, so it also knocks dice further. */
    private static final double PUNCH_PUSH_BONUS = 0.45;
    /**
     * The grace window is 8 ticks, 0.4 seconds.
     */
    private static final int COMBO_SETTLE_GRACE = 8;
    private static final double BIG_COMBO_SPREAD = 0.35;
    private static final double BIG_COMBO_SPEED = 0.04;
    /**
     * The last bounce of a fired die keeps 20% of its speed on each reflected axis.
     */
    private static final double BASE_BOUNCE_KEEP = 0.2;
    /** Active batches, keyed by id. Source of truth for batch announcements. */
    private static final Map<Integer, Batch> BATCHES = new HashMap<>();
    private static int nextBatchId = 1;
    /** Airborne die: tumbles, bruises entities in its path, settles wherever it lands. */
    private void tickFired() {
        // Sweep the full path: a fast die crossing two dice in one tick must combo both.
        Vec3 start = this.position();
        Vec3 vel = this.getDeltaMovement();
        Vec3 end = start.add(vel);
        // The sweep box covers this tick's whole path plus 0.3 on every side. tickFired runs
        // before the move, so the box matches the velocity about to be applied.
        AABB sweep = this.getBoundingBox()
                .expandTowards(vel).inflate(0.3);
        double pushSpeed = PUSH_SPEED + firedPunch * PUNCH_PUSH_BONUS;
        // Striking a settled die passes on a share of this flight's own speed,
        // scaled down by that die's mass.
        double momentum = vel.length();
        for (var other : this.level().getEntities(this, sweep,
                e -> e instanceof DiceEntity d && d != this && d.isAlive())) {
            DiceEntity die = (DiceEntity) other;
            // comboStruckIds is cleared in fire(), so each die is struck at most once per launch
            // even if the sweep overlaps it on several ticks.
            if (!comboStruckIds.add(die.getId())) continue; // already combo'd this flight
            if (die.isLanded()) {
                // A resting die gets a share of this flight's speed divided by its mass. At speed
                // 2.0 and Punch 1, a small die gets (0.7 + 0.45) / 1 = 1.15 and a big die gets
                // 1.15 / 3 ≈ 0.38.
                double shove = (momentum * SLINGSHOT_SHOVE + firedPunch * PUNCH_PUSH_BONUS) / die.pushMass();
                die.pushFrom(vel, shove);
            } else {
                // Striking a die that is still rolling is a combo: push it, credit
                // the shooter and compound its count.
                die.pushFrom(vel, pushSpeed);
                if (firedOwner instanceof Player shooter) {
                    die.combo++;
                    die.setRoller(shooter);
                    die.showCombo(shooter, die.combo);
                }
            }
        }
        // The maximum distance is Double.MAX_VALUE, so the search is limited only by the sweep
        // box. The shooter is excluded; a die with no owner can hit anyone.
        var hit = ProjectileUtil.getEntityHitResult(
                this, start, end, sweep,
                e -> e instanceof LivingEntity le && le.isAlive()
                        && !le.isSpectator() && (firedOwner == null || e != firedOwner),
                Double.MAX_VALUE);
        if (hit == null) return;
        Entity victim = hit.getEntity();
        // A shield raised against the die bats it out of the air instead of
        // taking it, dropping it as an item ready to be thrown again.
        if (victim instanceof LivingEntity tgt
                && deflectedByShield(tgt, vel)) {
            Vec3 look = tgt.getViewVector(1.0f);
            Vec3 flat = new Vec3(look.x, 0, look.z);
            // The deflected die drops one block in front of the target along its horizontal look,
            // or at its feet when it looks straight up or down. It drops as an item carrying the
            // die's color, weight and size.
            Vec3 drop = flat.lengthSqr() < 1.0E-6 ? tgt.position()
                    : tgt.position().add(flat.normalize());
            var item = new ItemEntity(
                    this.level(), drop.x, tgt.getY() + 0.3, drop.z, createDieStack());
            item.setDeltaMovement(0, 0.1, 0);
            this.level().addFreshEntity(item);
            this.level().playSound(null, tgt.getX(), tgt.getY(), tgt.getZ(),
                    SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 0.9f, 1.0f);
            leaveBatch();
            this.discard();
            return;
        }
        // Damage is the die's value times the launch multiplier.
        int value = valueForFace(firedFace);
        // For example, a 4 fired with multiplier 1.5 deals 6.0.
        double damage = value * firedDamageMultiplier;
        boolean dealt = victim.hurtServer((ServerLevel) this.level(), dieCasterDamage(), (float) damage);
        // A hit that landed on anything but an Enderman consumes the die; otherwise
        // it glances off below.
        if (dealt && !(victim instanceof EnderMan)) {
            // Punch adds knockback on top of the die's own physics push.
            if (firedPunch > 0 && victim instanceof LivingEntity le) {
                le.knockback(firedPunch * PUNCH_KNOCKBACK_PER_LEVEL, -vel.x, -vel.z);
            }
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
                    SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 0.8f, 1.2f);
            if (this.level() instanceof ServerLevel ws) {
                DiceCrit.spawnRoll(ws, victim, value, getColor());
                if (value == 6) {
                    // A 6 is a crit: shooter and target both hear the arrow-hit cue.
                    if (firedOwner instanceof ServerPlayer shooter) {
                        // These sound packets play at each player's own position and go only to
                        // the shooter and the target, so both hear the crit wherever they stand
                        // and nobody else does.
                        shooter.connection.send(new ClientboundSoundPacket(
                                BuiltInRegistries.SOUND_EVENT.wrapAsHolder(SoundEvents.ARROW_HIT_PLAYER),
                                SoundSource.PLAYERS, shooter.getX(), shooter.getY(), shooter.getZ(),
                                1.0f, 1.0f, shooter.getRandom().nextLong()));
                        DiceCrit.grantJackpot(shooter);
                        DiceStats.add(shooter, DiceStats.CRITS_LANDED);
                    }
                    if (victim instanceof ServerPlayer tp) {
                        tp.connection.send(new ClientboundSoundPacket(
                                BuiltInRegistries.SOUND_EVENT.wrapAsHolder(SoundEvents.ARROW_HIT_PLAYER),
                                SoundSource.PLAYERS, tp.getX(), tp.getY(), tp.getZ(),
                                1.0f, 1.0f, tp.getRandom().nextLong()));
                    }
                }
            }
            // A ricochet bounce that ends in a kill earns the advancement.
            if (ricochetBounced && !victim.isAlive() && firedOwner instanceof ServerPlayer shooter) {
                DiceAdvancements.grant(shooter, DiceAdvancements.MONEY_SHOT, "ricochet_kill");
            }
            leaveBatch();
            this.discard();
        } else {
            // The hit didn't take: glance off sideways and stop being a projectile.
            fired = false;
            Vec3 normal = new Vec3(this.getX() - victim.getX(), 0.0, this.getZ() - victim.getZ());
            Vec3 horiz = new Vec3(vel.x, 0, vel.z);
            Vec3 glance = normal.lengthSqr() < 1.0E-6 ? horiz.scale(-1.0)
                    : horiz.subtract(normal.normalize().scale(2 * horiz.dot(normal.normalize())));
            this.setDeltaMovement(glance.x * 0.6, 0.2, glance.z * 0.6);
            this.hurtMarked = true;
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
                    SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 0.5f, 1.6f);
        }
    }

    /** A random die-caster damage source, caused by the shooter. */
    private DamageSource dieCasterDamage() {
        var registry = this.level().registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE);
        // The damage type is picked at random for each hit. The die is the direct source and the
        // shooter, possibly null, is the cause.
        ResourceKey<DamageType> key = DIE_CASTER_DAMAGE.get(this.random.nextInt(DIE_CASTER_DAMAGE.size()));
        return new DamageSource(registry.getOrThrow(key), this, firedOwner);
    }

    private static int enchantLevel(ItemStack stack, ResourceKey<Enchantment> enchantment) {
        // A stack with no enchantments reads as level 0.
        ItemEnchantments enchants = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        for (Holder<Enchantment> e : enchants.keySet()) {
            if (e.is(enchantment)) return enchants.getLevel(e);
        }
        return 0;
    }

    private static final double SLINGSHOT_SHOVE = 0.35;

    /**
     * Heavy dice barely budge: resting mass is 1 for small dice and 3 for big ones,
     * so a strike has to be that much harder to move one than to move a small die.
     */
    private static final double BIG_PUSH_MASS = 3.0;

    private double pushMass() {
        return this.isBig() ? BIG_PUSH_MASS : 1.0;
    }

    /** Knocks this die rolling along the horizontal part of {@code direction} at {@code speed}. */
    public void pushFrom(Vec3 direction, double speed) {
        Vec3 flat = direction.multiply(1, 0, 1);
        flat = flat.lengthSqr() < 1.0E-6 ? Vec3.ZERO : flat.normalize();
        // Only the horizontal direction is used, with a fixed 0.34 hop. A purely vertical
        // direction pops the die straight up. Leaving the batch keeps the batch from waiting on a
        // die that will now settle on its own.
        this.setDeltaMovement(flat.x * speed, 0.34, flat.z * speed);
        this.hurtMarked = true;
        this.entityData.set(LANDED, false);
        leaveBatch();
    }

    /** True when this shield is actively up and facing the incoming die's path. */
    private static boolean deflectedByShield(LivingEntity tgt, Vec3 vel) {
        if (!tgt.isBlocking()) return false;
        Vec3 travel = new Vec3(vel.x, 0, vel.z);
        Vec3 look = tgt.getViewVector(1.0f);
        Vec3 facing = new Vec3(look.x, 0, look.z);
        if (travel.lengthSqr() < 1.0E-6 || facing.lengthSqr() < 1.0E-6) return false;
        // Shield is raised facing the die if the die is moving against the player's view.
        return travel.normalize().dot(facing.normalize()) < -0.3;
    }

    /** Fire and lava don't reject a die — they end it, here and now. */
    private boolean touchingFireOrLava() {
        if (this.isOnFire() || this.isInLava()) return true;
        BlockPos p = this.blockPosition();
        // Only the single block at the die's position is checked for fire.
        return this.level().getBlockState(p).getBlock() instanceof BaseFireBlock
                || this.level().getBlockState(p).is(BlockTags.FIRE);
    }

    /** True if the die's hitbox overlaps any real block collision shape. */
    private boolean isStuckInBlock() {
        // Shrinking the box by 0.001 means a die resting flush on a floor or wall doesn't count as
        // stuck.
        AABB box = this.getBoundingBox().deflate(0.001);
        for (VoxelShape shape :
                this.level().getBlockCollisions(this, box)) {
            if (!shape.isEmpty()) return true;
        }
        return false;
    }

    /** Horizontal unit nudge toward the lowest neighbouring ground (surface top). */
    private Vec3 downhillNudge() {
        double base = this.getY();
        AABB bb = this.getBoundingBox();
        double off = (bb.maxX - bb.minX) * 0.5 + ROLL_EDGE_MARGIN;
        double dx = 0, dz = 0;
        double[][] dirs = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        for (double[] d : dirs) {
            // The probes sit just past the hitbox edge, half the width plus 0.05, on all four
            // sides. Each is weighted by how far its ground lies below the die. For example, a
            // 1-block drop east and a 0.5 drop north give the unit vector (0.894, 0, -0.447).
            double ground = groundTopBelow(this.getX() + d[0] * off, this.getZ() + d[1] * off);
            if (ground < base - ROLL_EDGE_MARGIN) {
                double depth = base - ground;
                dx += d[0] * depth;
                dz += d[1] * depth;
            }
        }
        Vec3 v = new Vec3(dx, 0, dz);
        return v.lengthSqr() < 1.0E-9 ? Vec3.ZERO : v.normalize();
    }

    /**
     * A moving die shoves any die ahead of it that moves slower along its path.
     * Only the speed difference along this die's direction of travel is handed on.
     */
    private void pushOtherDice() {
        Vec3 vel = this.getDeltaMovement();
        double speed = Math.sqrt(vel.x * vel.x + vel.z * vel.z);
        // Dice moving slower than DICE_PUSH_MIN_SPEED don't push anything.
        if (speed < DICE_PUSH_MIN_SPEED) return;
        double nx = vel.x / speed;
        double nz = vel.z / speed;
        // Heavier dice shove harder and are shoved less.
        double myMass = this.pushMass();
        AABB reach = this.getBoundingBox().inflate(0.04);
        for (var other : this.level().getEntities(this, reach, e -> e instanceof DiceEntity && e.isAlive())) {
            // Dice level with or behind this one along its heading are skipped, as are dice
            // already moving at least as fast along it.
            if ((other.getX() - this.getX()) * nx + (other.getZ() - this.getZ()) * nz <= 0) continue; // not ahead
            double ovel = other.getDeltaMovement().x * nx + other.getDeltaMovement().z * nz;
            double diff = speed - ovel;
            if (diff <= 1.0E-4) continue;
            double theirMass = ((DiceEntity) other).pushMass();
            // Mass scales the handed-on share, capped at the full speed difference. Small into
            // small passes 0.6 of the difference, big into small passes min(diff, 1.8 × diff) =
            // diff, and small into big passes 0.2.
            double shove = Math.min(diff, diff * DICE_PUSH_TRANSFER * (myMass / theirMass));
            other.setDeltaMovement(other.getDeltaMovement().add(nx * shove, 0.0, nz * shove));
            other.hurtMarked = true;
        }
    }

    /** Top surface y of the ground directly under a column (ignores our own pose). */
    private double groundTopBelow(double x, double z) {
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos(
                Mth.floor(x), Mth.floor(this.getY() - 0.05), Mth.floor(z));
        // The scan covers 5 blocks, starting with the block just under the die's feet. If every
        // block is empty, it returns the y of the block below the last one scanned, e.g. 58 when
        // the scan starts at 63. Using the shape's max Y makes a slab read as +0.5.
        for (int i = 0; i <= ROLL_DROP_SCAN; i++) {
            var shape = this.level().getBlockState(mp).getCollisionShape(this.level(), mp);
            if (!shape.isEmpty()) return mp.getY() + shape.max(Direction.Axis.Y);
            mp.move(Direction.DOWN);
        }
        return mp.getY();
    }

    /** Slime blocks bounce the die instead of killing its motion. */
    private boolean bounceOffSlime(Vec3 vel, Vec3 actual) {
        double eps = 1.0E-4;
        double vx = vel.x, vy = vel.y, vz = vel.z;
        boolean hit = false, onSlime = false;
        // Only a fall faster than 0.08 onto slime bounces, keeping 0.6 of the speed: landing at
        // -0.5 rebounds at 0.3. Slower landings settle normally.
        if (this.verticalCollision && vy < -SLIME_BOUNCE_MIN_SPEED && Math.abs(actual.y) + eps < Math.abs(vy)
                && isSlimeAt(0, -0.02, 0)) {
            vy = -vy * SLIME_BOUNCE_KEEP;
            hit = true;
            onSlime = true; // landing on a bouncing block is not settling
        }
        if (this.horizontalCollision) {
            if (Math.abs(vx) > 0.001 && Math.abs(actual.x) + eps < Math.abs(vx)
                    && isSlimeAt(Math.copySign(0.4, vx), 0.1, 0)) {
                vx = -vx * SLIME_BOUNCE_KEEP;
                hit = true;
            }
            if (Math.abs(vz) > 0.001 && Math.abs(actual.z) + eps < Math.abs(vz)
                    && isSlimeAt(0, 0.1, Math.copySign(0.4, vz))) {
                vz = -vz * SLIME_BOUNCE_KEEP;
                hit = true;
            }
        }
        if (hit) {
            this.setDeltaMovement(vx, vy, vz);
            this.hurtMarked = true;
            // A die knocked off slime is marked unlanded again, so it will settle afresh after the
            // bounce.
            if (onSlime) this.entityData.set(LANDED, false);
            this.playSound(SoundEvents.SLIME_BLOCK_FALL, 0.5f, 1.2f);
        }
        return hit;
    }

    private static final double DICE_PUSH_MIN_SPEED = 0.05;

    /** Share of the speed difference handed to a die that gets pushed. */
    private static final double DICE_PUSH_TRANSFER = 0.6;

    private boolean isSlimeAt(double dx, double dy, double dz) {
        BlockPos p = BlockPos.containing(this.getX() + dx, this.getY() + dy, this.getZ() + dz);
        return this.level().getBlockState(p).is(Blocks.SLIME_BLOCK);
    }

    /** Reports a settled roll to the roller (chat) and their stats. */
    private void onSettled() {
        int value = getValue();
        ServerPlayer roller = rollerPlayer();
        // DICE_ROLLED counts every settle with an online roller, batched or not.
        if (roller != null) DiceStats.add(roller, DiceStats.DICE_ROLLED);

        if (batchId != 0) {
            Batch batch = BATCHES.get(batchId);
            // batchId is cleared before the batch is used, so a die reports into a batch at most
            // once. If the batch is already gone, the settle falls through to a normal single-die
            // announcement.
            batchId = 0;
            if (batch != null) {
                batch.values.add(value);
                batch.colors.add(getColor());
                // The announcement fires the instant the batch is full.
                if (batch.values.size() >= batch.expected) {
                    announceBatch(batch);
                    trySoulLottery(batch);
                    BATCHES.remove(batch.id);
                }
                return;
            }
        }
        if (dispensed) {
            announceDispensed(value);
        } else if (combo > 0) {
            // a combo-stamped roll waits for any chained contacts before announcing
            comboSettleGrace = COMBO_SETTLE_GRACE;
        } else {
            announceRoll(value);
        }
    }

    /**
     * "Combo!" action-bar text on the player's screen, in this die's color.
     */
    private void showCombo(Player player, int combo) {
        // The text goes to the player's action bar, not to chat.
        String text = combo <= 1 ? "Combo!" : "Combo! x" + combo;
        Style style = Style.EMPTY.withColor(TextColor.fromRgb(getColor())).withItalic(false);
        if (player instanceof ServerPlayer sp) sp.sendSystemMessage(Component.literal(text).setStyle(style), true);
    }

    /**
     * Returns null when there is no roller, when running without a server, or when the roller is
     * offline.
     */
    private ServerPlayer rollerPlayer() {
        return rollerUuid != null && this.level().getServer() != null
                ? this.level().getServer().getPlayerList().getPlayer(rollerUuid) : null;
    }

    /** Everyone within 32 blocks is told about a combo roll. */
    private void announceCombo(int combo, int value) {
        ServerPlayer roller = rollerPlayer();
        // The combo stat is recorded even when announcements are turned off.
        if (roller != null) DiceStats.recordCombo(roller, combo);
        if (!DiceConfig.get().announcementsEnabled) return;
        int nameColor = SoulColorCompat.rollerNameColor(this.level().getServer(), rollerUuid, 0xFFFFFF);
        String name = rollerName != null ? rollerName : "A die";
        Style nameStyle = Style.EMPTY.withColor(TextColor.fromRgb(nameColor)).withItalic(false);
        Style gray = Style.EMPTY.withColor(ChatFormatting.GRAY).withItalic(false);
        Style col = Style.EMPTY.withColor(TextColor.fromRgb(getColor())).withItalic(false);
        MutableComponent msg = Component.empty()
                .append(Component.literal(name).setStyle(nameStyle))
                .append(Component.literal(" combo'd ").setStyle(gray))
                .append(Component.literal(combo + "x").setStyle(col))
                .append(Component.literal(" and rolled a ").setStyle(gray))
                .append(Component.literal(String.valueOf(value)).setStyle(col))
                .append(Component.literal(isBig() ? " with a Big Dice" : " with a Dice").setStyle(gray))
                .append(Component.literal("!").setStyle(gray));
        double r2 = 32 * 32;
        for (var p : this.level().players()) {
            if (p instanceof ServerPlayer sp && sp.distanceToSqr(this) <= r2) sp.sendSystemMessage(msg, false);
        }
    }

    /**
     * "<Name> has rolled a <value> with a Dice!" — sent to everyone within the
     * announce radius, doubled for big or slung dice.
     */
    private void announceRoll(int value) {
        if (!DiceConfig.get().announcementsEnabled) return;
        int nameColor = SoulColorCompat.rollerNameColor(this.level().getServer(), rollerUuid, 0xFFFFFF);
        String name = rollerName != null ? rollerName : "A die";
        Style nameStyle = Style.EMPTY.withColor(TextColor.fromRgb(nameColor)).withItalic(false);
        Style gray = Style.EMPTY.withColor(ChatFormatting.GRAY).withItalic(false);
        Style col = Style.EMPTY.withColor(TextColor.fromRgb(getColor())).withItalic(false);
        MutableComponent msg = Component.empty()
                .append(Component.literal(name).setStyle(nameStyle))
                .append(Component.literal(" has rolled a ").setStyle(gray))
                .append(Component.literal(String.valueOf(value)).setStyle(col))
                .append(Component.literal(isBig() ? " with a Big Dice!" : " with a Dice!").setStyle(gray));
        // The radius is 16 blocks, or 32 for a big die or one with a firedOwner.
        double r = isBig() || firedOwner != null ? ANNOUNCE_RADIUS * 2 : ANNOUNCE_RADIUS;
        double r2 = r * r;
        boolean shooterHeard = false;
        for (var p : this.level().players()) {
            if (p instanceof ServerPlayer sp && sp.distanceToSqr(this) <= r2) {
                sp.sendSystemMessage(msg, false);
                if (p == firedOwner) shooterHeard = true;
            }
        }
        // a slung die may land far from its shooter, who still gets told.
        if (firedOwner instanceof ServerPlayer shooter && !shooterHeard) {
            shooter.sendSystemMessage(msg, false);
        }
    }

    /** A dispenser settle: it has no roller, so it reports to everyone in range. */
    private void announceDispensed(int value) {
        if (!DiceConfig.get().announcementsEnabled) return;
        Style gray = Style.EMPTY.withColor(ChatFormatting.GRAY).withItalic(false);
        Style col = Style.EMPTY.withColor(TextColor.fromRgb(getColor())).withItalic(false);
        MutableComponent msg = Component.empty()
                .append(Component.literal(isBig() ? "The Big Dice has landed on " : "The Dice has landed on ").setStyle(gray))
                .append(Component.literal(String.valueOf(value)).setStyle(col))
                .append(Component.literal("!").setStyle(gray));
        // Dispenser rolls reach 64 blocks.
        double r2 = 64 * 64;
        for (var p : this.level().players()) {
            if (p instanceof ServerPlayer sp && sp.distanceToSqr(this) <= r2) sp.sendSystemMessage(msg, false);
        }
    }

    /* ---------- Batches (one chat line per tossed handful) ---------- */

    private static final class Batch {
        int id;
        boolean dispensed;
        UUID rollerUuid;
        String rollerName;
        Vec3 center; // dispenser position, for the line's range
        Level level; // dispenser level, so only that world hears the line
        int expected;
        /**
         * The server is kept so the static announcement code can reach the player list without a
         * level.
         */
        MinecraftServer server;
        /**
         * values and colors are parallel lists, with one entry per settled die in settle order.
         */
        final List<Integer> values = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();
    }

    /** Registers a thrown handful and returns its batch id. */
    public static int newBatch(Player roller, int count) {
        Batch b = new Batch();
        b.id = nextBatchId++;
        // Id 0 means "standalone", so it is never handed out. When the counter runs past
        // Integer.MAX_VALUE it goes on through the negative ids, and on reaching 0 it jumps back
        // to 1.
        if (nextBatchId == 0) nextBatchId = 1;
        b.rollerUuid = roller.getUUID();
        b.rollerName = roller.getGameProfile().name();
        // count is how many settles the batch waits for before it announces.
        b.expected = count;
        b.server = roller.level().getServer();
        BATCHES.put(b.id, b);
        return b.id;
    }

    /** A dispenser firing several dice at once — one line, without a roller. */
    public static int newDispensedBatch(ServerLevel world, Vec3 center, int count) {
        Batch b = new Batch();
        b.id = nextBatchId++;
        if (nextBatchId == 0) nextBatchId = 1;
        b.dispensed = true;
        b.center = center;
        b.level = world;
        b.expected = count;
        b.server = world.getServer();
        BATCHES.put(b.id, b);
        return b.id;
    }

    /** Tags this freshly launched die as part of a batch (announced en masse on settle). */
    public void joinBatch(int id) {
        this.batchId = id;
    }

    /** Tags a dispensed die: its settle is announced without a roller. */
    public void markDispensed() {
        this.dispensed = true;
    }

    /** A batched die left the batch without settling (despawned, pushed, etc). */
    private void leaveBatch() {
        if (batchId == 0) return;
        Batch batch = BATCHES.get(batchId);
        batchId = 0;
        if (batch != null) {
            batch.expected--;
            // Once the dice already settled cover the reduced count, the batch is finished. For
            // example, in a batch of 3 with 2 settled, if the third is pushed out, expected drops
            // to 2 and the two values are announced. If every die leaves before any settles, the
            // batch is dropped silently.
            if (batch.expected <= batch.values.size()) {
                if (!batch.values.isEmpty()) announceBatch(batch);
                BATCHES.remove(batch.id);
            }
        }
    }

    private static void announceBatch(Batch batch) {
        // two or more ones are snake eyes
        if (!batch.dispensed && batch.server != null) {
            long ones = batch.values.stream().filter(v -> v == 1).count();
            if (ones >= 2) {
                ServerPlayer roller = batch.server.getPlayerList().getPlayer(batch.rollerUuid);
                if (roller != null) DiceAdvancements.grant(roller, DiceAdvancements.SNAKE_EYES, "snake_eyes");
            }
        }

        if (batch.server == null || batch.values.isEmpty()) return;
        if (!DiceConfig.get().announcementsEnabled) return;
        Style gray = Style.EMPTY.withColor(ChatFormatting.GRAY).withItalic(false);
        MutableComponent msg = Component.empty();
        Vec3 origin; // who hears this line, and from where
        Level level;
        double r2;
        if (batch.dispensed) {
            msg.append(Component.literal("The Dice have landed on ").setStyle(gray));
            origin = batch.center;
            level = batch.level;
            // Dispensed batches are heard within 64 blocks of the dispenser. Player batches use
            // ANNOUNCE_RADIUS around the roller.
            r2 = 64L * 64L;
        } else {
            int nameColor = SoulColorCompat.rollerNameColor(batch.server, batch.rollerUuid, 0xFFFFFF);
            String name = batch.rollerName != null ? batch.rollerName : "A die";
            Style nameStyle = Style.EMPTY.withColor(TextColor.fromRgb(nameColor)).withItalic(false);
            var roller = batch.server.getPlayerList().getPlayer(batch.rollerUuid);
            // A batch whose roller is offline is not announced, because the line is heard around
            // the roller rather than around the dice.
            if (roller == null) return;
            msg.append(Component.literal(name).setStyle(nameStyle))
                    .append(Component.literal(" has rolled a ").setStyle(gray));
            origin = roller.position();
            level = roller.level();
            r2 = ANNOUNCE_RADIUS * ANNOUNCE_RADIUS;
        }
        for (int i = 0; i < batch.values.size(); i++) {
            if (i > 0) msg.append(Component.literal(", ").setStyle(gray));
            Style col = Style.EMPTY.withColor(TextColor.fromRgb(batch.colors.get(i))).withItalic(false);
            msg.append(Component.literal(String.valueOf(batch.values.get(i))).setStyle(col));
        }
        if (batch.dispensed) {
            msg.append(Component.literal("!").setStyle(gray));
        } else {
            msg.append(Component.literal(" with ").setStyle(gray))
                    .append(Component.literal(batch.values.size() + " Dice").setStyle(gray))
                    .append(Component.literal("!").setStyle(gray));
        }
        for (ServerPlayer p : batch.server.getPlayerList().getPlayers()) {
            if (p.level() == level && p.distanceToSqr(origin.x, origin.y, origin.z) <= r2) p.sendSystemMessage(msg, false);
        }
    }

    /** A handful of nine sixes tries the Soul Lottery. */
    private static void trySoulLottery(Batch batch) {
        if (batch.dispensed || batch.server == null || batch.rollerUuid == null) return;
        // The lottery needs exactly nine dice, all showing 6.
        if (batch.values.size() != 9) return;
        for (int v : batch.values) if (v != 6) return;
        SoulColorCompat.tryWinSoulLottery(batch.server, batch.rollerUuid);
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        // The client only reports success. The server performs the roll.
        if (this.level().isClientSide()) return InteractionResult.SUCCESS;

        if (player.isShiftKeyDown()) {
            pickUp(player);
        } else {
            // The shooter can't re-roll their own die while it is in flight.
            if (fired && firedOwner != null && player.getUUID().equals(firedOwner.getUUID())) return InteractionResult.SUCCESS;
            // Rolling by hand takes the die out of any pending batch.
            leaveBatch();
            // A die re-rolled by hand is no longer reported as a dispenser roll.
            dispensed = false;
            // Combo: touching a die that's still rolling, or one inside its settle
            // grace window, stamps this roll with a combo too
            if (!isLanded()) {
                // Touching a die that is still rolling raises the combo. Touching inside the grace
                // window extends it and cancels the pending announcement, since the re-roll will
                // settle and start a new window. Any other touch resets the combo.
                combo++;
                showCombo(player, combo);
            } else if (comboSettleGrace > 0) {
                combo++; // a chained contact extends the pending combo
                comboSettleGrace = 0;
                showCombo(player, combo);
            } else {
                combo = 0;
            }
            setRoller(player);
            // Re-roll: big dice tumble away from the player, small ones in a random direction.
            double angle, spd, up;
            if (isBig()) {
                // Big dice are heavy — combos widen the spread and build momentum.
                Vec3 away = this.position().subtract(player.getEyePosition());
                away = new Vec3(away.x, 0, away.z);
                double base = away.lengthSqr() < 1.0E-6 ? this.random.nextDouble() * Math.PI * 2
                        : Math.atan2(away.z, away.x);
                // The spread grows 0.35 rad per combo step, capped at π, and the speed grows 4%
                // per step. At combo 3 the die leaves within ±1.05 rad of straight away from the
                // player, at 1.12 × base speed.
                double spread = Math.min(Math.PI, BIG_COMBO_SPREAD * combo);
                angle = base + (this.random.nextDouble() * 2 - 1) * spread;
                spd = (0.16 + this.random.nextDouble() * 0.05) * (1.0 + BIG_COMBO_SPEED * combo);
                up = 0.28;
            } else {
                angle = this.random.nextDouble() * Math.PI * 2;
                spd = 0.12 + this.random.nextDouble() * 0.06;
                up = 0.34;
            }
            this.setDeltaMovement(Math.cos(angle) * spd, up, Math.sin(angle) * spd);
            this.hurtMarked = true;
            this.entityData.set(LANDED, false);
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
                    SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 0.4f, 1.5f);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (this.level().isClientSide() || this.isRemoved()) return false;
        // An arrow knocks a rolling die along; a resting one pops off as an item.
        if (source.getDirectEntity() instanceof AbstractArrow arrow) {
            // An arrow keeps a rolling die moving and pops a resting die off as an item. Punch on
            // the bow adds PUNCH_PUSH_BONUS per level.
            if (!isLanded()) {
                int punch = enchantLevel(arrow.getWeaponItem(), Enchantments.PUNCH);
                pushFrom(arrow.getDeltaMovement(), PUSH_SPEED + punch * PUNCH_PUSH_BONUS);
            } else {
                leaveBatch();
                this.spawnAtLocation(level, createDieStack());
                this.discard();
            }
            return true;
        }
        // Only damage caused by a player counts: sneaking picks it up, creative
        // removes it, otherwise it drops as an item.
        if (!(source.getEntity() instanceof Player player)) return false;
        leaveBatch();
        if (player.isShiftKeyDown()) {
            pickUp(player);
        } else if (player.getAbilities().instabuild) {
            this.discard();
        } else {
            this.spawnAtLocation(level, createDieStack());
            this.discard();
        }
        return true;
    }

    private void pickUp(Player player) {
        leaveBatch();
        // A pending combo lands the instant the die is picked up.
        if (comboSettleGrace > 0 && combo > 0) {
            if (combo >= 2) announceCombo(combo, getValue());
            else announceRoll(getValue());
            combo = 0;
            comboSettleGrace = 0;
        }
        ItemStack stack = createDieStack();
        // Put the die into the held slot if it holds the same die (or the hand is
        // empty), otherwise anywhere in the inventory, else drop it.
        int slot = player.getInventory().getSelectedSlot();
        ItemStack held = player.getInventory().getItem(slot);
        // The selected slot is tried first only when it is empty or holds an identical die stack.
        // Otherwise the die goes anywhere in the inventory, and it is dropped at the player when
        // the inventory is full.
        boolean slotWorks = held.isEmpty() || ItemStack.isSameItemSameComponents(held, stack);
        if (!slotWorks || !player.getInventory().add(slot, stack)) {
            if (!player.getInventory().add(stack)) player.drop(stack, false);
        }
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.4f, 1.4f);
        this.discard();
    }

    private ItemStack createDieStack() {
        ItemStack stack = new ItemStack(isBig() ? DiceItems.BIG_DICE : DiceItems.DICE);
        // White dice carry no dye component, so they stack with plain dice items.
        if (getColor() != DEFAULT_COLOR) stack.set(DataComponents.DYED_COLOR, new DyedItemColor(getColor()));
        if (weightedValue >= 1) DiceItem.setWeighted(stack, weightedValue);
        return stack;
    }

    @Override public boolean isPickable() { return true; }
    @Override public boolean isPushable() { return true; }
    /**
     * Other entities don't collide with a die. isPickable still lets players target and hit it.
     */
    @Override public boolean canBeCollidedWith(Entity e) { return false; }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        // Saved values are clamped back into range on load: value to 1..6, face through floorMod,
        // color to 24 bits, weight to 0..6.
        this.entityData.set(VALUE, Mth.clamp(in.getIntOr("Value", 1), 1, 6));
        this.entityData.set(LANDED, in.getBooleanOr("Landed", false));
        this.entityData.set(FACE, Math.floorMod(in.getIntOr("Face", 0), 6));
        this.entityData.set(DIE_YAW, in.getFloatOr("DieYaw", 0f));
        this.entityData.set(COLOR, in.getIntOr("Color", DEFAULT_COLOR) & 0xFFFFFF);
        this.weightedValue = Mth.clamp(in.getIntOr("Weighted", 0), 0, 6);
        // setBig also refreshes the hitbox for the loaded size.
        this.setBig(in.getBooleanOr("Big", false));
        this.rollerUuid = in.read("RollerUuid", UUIDUtil.CODEC).orElse(null);
        this.rollerName = in.getString("RollerName").orElse(null);
        this.slungTicks = in.getIntOr("SlungTicks", -1);
        // flight, hover, batch and combo state is not restored
        this.floatTicks = 0;
        this.scatterOnFloatEnd = false;
        this.setNoGravity(false);
        this.batchId = 0;
        this.fired = false;
        this.firedOwner = null;
        this.firedFace = -1;
        this.firedDamageMultiplier = 1.0;
        this.firedPunch = 0;
        this.bouncesLeft = 0;
        this.ricochetBounced = false;
        this.comboStruckIds.clear();
        this.combo = 0;
        this.comboSettleGrace = 0;
        this.dispensed = false;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        out.putInt("Value", this.getValue());
        out.putBoolean("Landed", this.isLanded());
        out.putInt("Face", this.getFace());
        out.putFloat("DieYaw", this.getDieYaw());
        out.putInt("Color", this.getColor());
        // Keys left at their default are not written. Loading falls back to the same defaults:
        // fair, small, no roller, never expires.
        if (weightedValue >= 1) out.putInt("Weighted", weightedValue);
        if (this.isBig()) out.putBoolean("Big", true);
        if (rollerUuid != null) out.store("RollerUuid", UUIDUtil.CODEC, rollerUuid);
        if (rollerName != null) out.putString("RollerName", rollerName);
        if (slungTicks >= 0) out.putInt("SlungTicks", slungTicks);
    }
}
