package nl.jalneria.dice.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import nl.jalneria.dice.Dice;
import nl.jalneria.dice.entity.DiceEntity;

import org.joml.Quaternionf;

public class DiceEntityRenderer extends EntityRenderer<DiceEntity, DiceEntityRenderer.DiceRenderState> {

  private static final Identifier TEXTURE = Dice.id("textures/entity/dice.png");
  private static final RenderType RENDER_TYPE = RenderTypes.entityCutout(TEXTURE);
  private static final float SIZE = 0.2f;
  private static final float BIG_SCALE = 4f;
  // Scale applied to the tumble angle of the giant die, so it spins more slowly.
  private static final float BIG_SPIN_SCALE = 0.4f;
  // Ticks the giant die takes to settle after stopping.
  private static final float SETTLE_TICKS = 9f;
  // How quickly / far a die bobs while resting in water.
  private static final float WATER_BOB_SPEED = 0.12f;
  private static final float WATER_BOB_HEIGHT = 0.04f;

  public DiceEntityRenderer(EntityRendererProvider.Context context) {
    super(context);
    this.shadowRadius = 0.11f;
  }

  @Override
  public DiceRenderState createRenderState() {
    return new DiceRenderState();
  }

  @Override
  public void extractRenderState(DiceEntity entity, DiceRenderState state, float partialTicks) {
    super.extractRenderState(entity, state, partialTicks);
    state.color = entity.getColor();
    state.big = entity.isBig();
    state.landed = entity.isLanded();
    state.face = entity.getFace();
    state.dieYaw = entity.getDieYaw();
    state.settleStartAge = entity.getSettleStartAge();
    state.ageWithPartial = entity.age + partialTicks;
    state.touchingWater = entity.isInWater();
    state.entityId = entity.getId();
  }

  @Override
  protected float getShadowRadius(DiceRenderState state) {
    return state.big ? 0.44f : 0.11f;
  }

  @Override
  public void submit(DiceRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState camera) {
    // Color is packed as 0xRRGGBB; any higher byte is dropped and vertices are always drawn
    // opaque.
    int r = (state.color >> 16) & 0xFF;
    int g = (state.color >> 8) & 0xFF;
    int b = state.color & 0xFF;
    float size = state.big ? SIZE * BIG_SCALE : SIZE;

    poseStack.pushPose();
    // Lift the cube by half its size so it rests on the entity position; a die that has landed
    // in water also bobs up and down.
    double bob = (state.landed && state.touchingWater)
        ? Mth.sin(state.ageWithPartial * WATER_BOB_SPEED + state.entityId) * WATER_BOB_HEIGHT
        : 0D;
    poseStack.translate(0D, size / 2D + bob, 0D);
    // A giant die spins at a fraction of the normal rate as it tumbles.
    float spinScale = state.big ? BIG_SPIN_SCALE : 1f;

    if (state.landed) {
      // Resting with the rolled face up at the die's yaw.
      // A giant die settles slowly: it eases from its tumbling orientation into the resting one.
      Quaternionf resting = DiceEntity.orientationForFace(state.face, state.dieYaw);
      int start = state.settleStartAge;
      // Small dice, and big dice with no settle start (Integer.MIN_VALUE), snap straight to the
      // resting pose.
      if (state.big && start != Integer.MIN_VALUE) {
        // Fraction of the settle that has passed, held to 0..1; 4.5 ticks after the start gives
        // 0.5, which eases to 1 - 0.5 * 0.5 = 0.75 of the way to resting.
        float settle = Mth.clamp((state.ageWithPartial - start) / SETTLE_TICKS, 0f, 1f);
        float eased = 1f - (1f - settle) * (1f - settle); // quick in, slow out
        // Tumble is frozen at the age settling began, scaled like the live tumble below, so the
        // blend starts from the pose the die had when it stopped.
        Quaternionf tumbling = DiceEntity.tumbleQuat(start * spinScale);
        poseStack.mulPose(tumbling.slerp(resting, eased));
      } else {
        poseStack.mulPose(resting);
      }
    } else {
      // Shared tumble, scaled for the giant die.
      poseStack.mulPose(DiceEntity.tumbleQuat(state.ageWithPartial * spinScale));
    }

    submitNodeCollector.submitCustomGeometry(poseStack, RENDER_TYPE,
        (pose, buffer) -> drawCube(pose, buffer, 15728880, size, r, g, b));
    poseStack.popPose();
    // Called after popPose so it is unaffected by the die's lift and rotation.
    super.submit(state, poseStack, submitNodeCollector, camera);
  }

  /** Draws a cube whose face uv rects match {@link DiceEntity#FACE_VALUES}'s pip->cell map. */
  private void drawCube(PoseStack.Pose entry, VertexConsumer buf, int light, float size, int r, int g, int b) {
    float h = size / 2F;
    int[] f = DiceEntity.FACE_VALUES;
    // {face, {x0,y0,z0}, {x1,y1,z1}, {x2,y2,z2}, {x3,y3,z3}, nx,ny,nz}
    quad(buf, entry, light, f[0], -h, h, -h, -h, h, h, h, h, h, h, h, -h, 0f, 1f, 0f, r, g, b);
    quad(buf, entry, light, f[1], -h, -h, h, -h, -h, -h, h, -h, -h, h, -h, h, 0f, -1f, 0f, r, g, b);
    quad(buf, entry, light, f[2], h, h, h, h, -h, h, h, -h, -h, h, h, -h, 1f, 0f, 0f, r, g, b);
    quad(buf, entry, light, f[3], -h, h, -h, -h, -h, -h, -h, -h, h, -h, h, h, -1f, 0f, 0f, r, g, b);
    quad(buf, entry, light, f[4], -h, h, h, -h, -h, h, h, -h, h, h, h, h, 0f, 0f, 1f, r, g, b);
    quad(buf, entry, light, f[5], h, h, -h, h, -h, -h, -h, -h, -h, -h, h, -h, 0f, 0f, -1f, r, g, b);
  }

  private void quad(VertexConsumer buf, PoseStack.Pose entry, int light, int pip,
                    float x0, float y0, float z0, float x1, float y1, float z1,
                    float x2, float y2, float z2, float x3, float y3, float z3,
                    float nx, float ny, float nz, int r, int g, int b) {
    // The texture is six equal horizontal bands, one per pip value: pip 1 maps to v 0..1/6 and pip
    // 6 to 5/6..1, so pip must stay in 1..6.
    float v0 = (pip - 1) / 6f;
    float v1 = pip / 6f;
    vert(buf, entry, x0, y0, z0, 0f, v0, light, nx, ny, nz, r, g, b);
    vert(buf, entry, x1, y1, z1, 0f, v1, light, nx, ny, nz, r, g, b);
    vert(buf, entry, x2, y2, z2, 1f, v1, light, nx, ny, nz, r, g, b);
    vert(buf, entry, x3, y3, z3, 1f, v0, light, nx, ny, nz, r, g, b);
  }

  private void vert(VertexConsumer buf, PoseStack.Pose entry, float x, float y, float z,
                    float u, float v, int light, float nx, float ny, float nz, int r, int g, int b) {
    buf.addVertex(entry, x, y, z).setColor(r, g, b, 255).setUv(u, v)
        .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(entry, nx, ny, nz);
  }

  public static class DiceRenderState extends EntityRenderState {
    public int color;
    public boolean big;
    public boolean landed;
    public int face;
    public float dieYaw;
    /** Entity age plus partial tick, animating the spin and water bob between ticks. */
    public float ageWithPartial;
    /** Entity age when a big die began settling, or {@code Integer.MIN_VALUE} if it isn't. */
    public int settleStartAge;
    /** True while the die is in water (drives the resting bob). */
    public boolean touchingWater;
    /** Entity id, so neighbouring resting dice bob out of phase. */
    public int entityId;
  }
}
