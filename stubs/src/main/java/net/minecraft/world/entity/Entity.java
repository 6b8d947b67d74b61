// Stand-in for Minecraft's Entity (not the real game).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Entity {
    private static int nextId = 1;

    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.create();
    public boolean hurtMarked;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public int tickCount;
    private final EntityType<?> type;
    private final Level level;
    private final int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private EntityDimensions dimensions;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private boolean onGround;
    private boolean noGravity;
    private boolean removed;
    private boolean shiftKeyDown;
    private float yRot;
    private float xRot;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0.0, 0.0, 0.0);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    protected void readAdditionalSaveData(ValueInput in) {
    }

    protected void addAdditionalSaveData(ValueOutput out) {
    }

    /** Writes the position and this entity's own data, as a save does. */
    public void saveWithoutId(ValueOutput out) {
        // Writes X, Y and Z as separate doubles; the game's save writes a Pos list and also
        // motion, rotation, UUID and other base fields.
        out.putDouble("X", getX());
        out.putDouble("Y", getY());
        out.putDouble("Z", getZ());
        addAdditionalSaveData(out);
    }

    public void load(ValueInput in) {
        setPos(in.getDoubleOr("X", 0.0), in.getDoubleOr("Y", 0.0), in.getDoubleOr("Z", 0.0));
        readAdditionalSaveData(in);
    }

    public void onSyncedDataUpdated(EntityDataAccessor<?> data) {
    }

    public EntityType<?> getType() { return type; }

    public void tick() {
        // Only counts ticks; the game's base tick also updates fire, fluid state and other
        // per-tick checks.
        tickCount++;
    }

    public Level level() { return level; }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID newUuid) { this.uuid = newUuid; }

    public RandomSource getRandom() { return random; }

    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }

    public void refreshDimensions() {
        this.dimensions = getDimensions(Pose.STANDING);
        setPos(getX(), getY(), getZ());
    }

    public float getBbWidth() { return dimensions.width(); }

    public float getBbHeight() { return dimensions.height(); }

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    /** The height at this fraction of the box. */
    public double getY(double fraction) { return position.y + getBbHeight() * fraction; }

    public double getEyeY() { return position.y + dimensions.eyeHeight(); }

    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }

    public Vec3 position() { return position; }

    public BlockPos blockPosition() { return BlockPos.containing(getX(), getY(), getZ()); }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        float half = dimensions.width() / 2.0F;
        this.bb = new AABB(x - half, y, z - half, x + half, y + dimensions.height(), z + half);
    }

    public AABB getBoundingBox() { return bb; }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public boolean onGround() { return onGround; }

    /** Falls by gravity and moves; then slows by the ground's or the air's friction, and a landing stops the fall. */
    protected void fall(double gravity, double groundFriction, double airFriction) {
        setDeltaMovement(deltaMovement.add(0.0, -gravity, 0.0));
        move(MoverType.SELF, deltaMovement);
        double friction = onGround ? groundFriction : airFriction;
        setDeltaMovement(deltaMovement.x * friction, verticalCollision ? 0.0 : deltaMovement.y * 0.98, deltaMovement.z * friction);
    }

    public boolean isNoGravity() { return noGravity; }

    public void setNoGravity(boolean value) { this.noGravity = value; }

    /**
     * Moves by delta, stopping the box at the boxes of solid blocks axis by axis (up and down
     * first, then east-west, then north-south), and sets the collision flags.
     */
    public void move(MoverType type, Vec3 delta) {
        // The game also steps up ledges, collides with the world border and handles landing and
        // block effects, and it clips along the larger of x and z first, whereas x always goes
        // before z here.
        AABB box = getBoundingBox();
        Iterable<VoxelShape> shapes = level.getBlockCollisions(this, box.expandTowards(delta));
        double dy = delta.y;
        for (VoxelShape shape : shapes) dy = clip(shape.bounds(), box, dy, 1);
        box = box.move(0.0, dy, 0.0);
        double dx = delta.x;
        for (VoxelShape shape : shapes) dx = clip(shape.bounds(), box, dx, 0);
        box = box.move(dx, 0.0, 0.0);
        double dz = delta.z;
        for (VoxelShape shape : shapes) dz = clip(shape.bounds(), box, dz, 2);
        this.horizontalCollision = dx != delta.x || dz != delta.z;
        this.verticalCollision = dy != delta.y;
        this.onGround = verticalCollision && delta.y < 0.0;
        setPos(getX() + dx, getY() + dy, getZ() + dz);
    }

    /** How far box may move along one axis (0 x, 1 y, 2 z) before it meets block. */
    private static double clip(AABB block, AABB box, double distance, int axis) {
        boolean overlapX = box.maxX > block.minX && box.minX < block.maxX;
        boolean overlapY = box.maxY > block.minY && box.minY < block.maxY;
        boolean overlapZ = box.maxZ > block.minZ && box.minZ < block.maxZ;
        double lo = axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
        double hi = axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
        double blockLo = axis == 0 ? block.minX : axis == 1 ? block.minY : block.minZ;
        double blockHi = axis == 0 ? block.maxX : axis == 1 ? block.maxY : block.maxZ;
        boolean across = axis == 0 ? overlapY && overlapZ : axis == 1 ? overlapX && overlapZ : overlapX && overlapY;
        if (!across) return distance;
        if (distance > 0.0 && hi <= blockLo + 1.0E-7) return Math.min(distance, blockLo - hi);
        if (distance < 0.0 && lo >= blockHi - 1.0E-7) return Math.max(distance, blockHi - lo);
        return distance;
    }

    /** How deep the bottom of the box is below the surface of the given fluid, 0 when out of it. */
    public double getFluidHeight(TagKey<Fluid> fluid) {
        // Counts each matching fluid block as full to its top and scans on every call; the game
        // reads a height cached each tick that follows the fluid's real surface level.
        AABB box = getBoundingBox().deflate(0.001);
        double height = 0.0;
        for (int x = Mth.floor(box.minX); x <= Mth.floor(box.maxX); x++) {
            for (int y = Mth.floor(box.minY); y <= Mth.floor(box.maxY); y++) {
                for (int z = Mth.floor(box.minZ); z <= Mth.floor(box.maxZ); z++) {
                    Fluid there = level.getBlockState(new BlockPos(x, y, z)).getBlock().fluid();
                    if (there != null && there.is(fluid)) height = Math.max(height, y + 1.0 - box.minY);
                }
            }
        }
        return height;
    }

    public boolean isInWater() { return getFluidHeight(FluidTags.WATER) > 0.0; }

    public boolean isUnderWater() {
        Fluid there = level.getBlockState(BlockPos.containing(getX(), getEyeY(), getZ())).getBlock().fluid();
        return there != null && there.is(FluidTags.WATER);
    }

    public boolean isInLava() { return getFluidHeight(FluidTags.LAVA) > 0.0; }

    /** Standing in fire or lava sets an entity burning. */
    public boolean isOnFire() {
        // Checks the feet block and lava at the moment of the call; the game keeps a burn timer,
        // so an entity stays alight for a while after leaving fire and water puts it out.
        BlockState there = level.getBlockState(blockPosition());
        return there.getBlock() instanceof BaseFireBlock || isInLava();
    }

    public void discard() { this.removed = true; }

    public boolean isRemoved() { return removed; }

    public boolean isAlive() { return !removed; }

    public boolean isSpectator() { return false; }

    public ItemEntity spawnAtLocation(ServerLevel world, ItemStack stack) {
        if (stack.isEmpty()) return null;
        // The game also gives the dropped item its default pickup delay.
        ItemEntity item = new ItemEntity(world, getX(), getY(), getZ(), stack);
        world.addFreshEntity(item);
        return item;
    }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    public void setYRot(float yaw) { this.yRot = yaw; }

    public void setXRot(float pitch) { this.xRot = pitch; }

    public Vec3 getViewVector(float partialTick) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean value) { this.shiftKeyDown = value; }

    /** The first block with a collision box along the look, within distance, hit where the look enters its box. */
    public HitResult pick(double distance, float partialTick, boolean includeFluids) {
        Vec3 eye = getEyePosition();
        Vec3 look = getViewVector(partialTick);
        // Samples the look in 0.01 steps and ignores includeFluids and partialTick; the game
        // traces the ray exactly against block shapes and, when asked, against fluids.
        for (double d = 0.0; d <= distance; d += 0.01) {
            Vec3 point = eye.add(look.scale(d));
            BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
            VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
            AABB box = shape.isEmpty() ? null : shape.move(pos.getX(), pos.getY(), pos.getZ()).bounds();
            if (box != null && box.contains(point)) return new BlockHitResult(box.clip(eye, point).orElse(point), false);
        }
        return new BlockHitResult(eye.add(look.scale(distance)), true);
    }

    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }

    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(new Vec3(x, y, z)); }

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        return InteractionResult.PASS;
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public boolean isPickable() { return false; }

    public boolean isPushable() { return false; }

    public boolean canBeCollidedWith(Entity entity) { return false; }
}
