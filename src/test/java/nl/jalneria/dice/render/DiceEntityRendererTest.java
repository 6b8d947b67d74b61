/*
 * Tests how the client draws dice. Each die is submitted through EntityRenderDispatcher into a
 * SubmitNodeStorage, and the vertices are read back. A die is one cube of six quads, 24 vertices.
 * A face is picked by its first vertex's normal, and its pip value is its second vertex's v times
 * six. die() gives an airborne die when the value is 0, or a landed die weighted to that value at
 * the given yaw. The partial tick passed to draw() moves the tumble, settle and bob animations.
 */
package nl.jalneria.dice.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import nl.jalneria.dice.TestGame;
import nl.jalneria.dice.entity.DiceEntity;

import org.junit.jupiter.api.Test;

/** Dice as the client draws them, and the settle it tracks. */
class DiceEntityRendererTest {
    private static final ClientLevel LEVEL = new ClientLevel(TestGame.SERVER.registryAccess());

    private static DiceEntity die(boolean big, int value, float yaw) {
        DiceEntity die = new DiceEntity(LEVEL, 0.5, 64, 0.5);
        die.setBig(big);
        // A value of 0 leaves the die unweighted and airborne; a positive value lands it face-up.
        if (value > 0) {
            die.setWeighted(value);
            die.placeLanded();
            die.setDieYaw(yaw);
        }
        return die;
    }

    private static EntityRenderState state(DiceEntity die) {
        return new EntityRenderDispatcher().submit(die, 0, new PoseStack(), new SubmitNodeStorage());
    }

    private static List<Vertex> draw(DiceEntity die, float partial) {
        SubmitNodeStorage out = new SubmitNodeStorage();
        new EntityRenderDispatcher().submit(die, partial, new PoseStack(), out);
        // A single buffer ensures every vertex returned belongs to the one cube.
        assertEquals(1, out.buffers.size());
        return out.buffers.values().iterator().next().vertices;
    }

    /**
     * Steps through quads by 4 and returns 0 when no face normal is within 1e-4 of the direction.
     * That 0 also stands for mid-settle, when no face points straight up.
     */
    private static int pip(List<Vertex> cube, float x, float y, float z) {
        for (int i = 0; i < cube.size(); i += 4) {
            if (cube.get(i).normal.distance(x, y, z) < 1.0E-4F) return Math.round(cube.get(i + 1).v * 6);
        }
        return 0;
    }

    private static float bottom(List<Vertex> cube) {
        return (float) cube.stream().mapToDouble(v -> v.position.y).min().getAsDouble();
    }

    private static float top(DiceEntity die) {
        return (float) draw(die, 0).stream().mapToDouble(v -> v.position.y).max().getAsDouble();
    }

    /**
     * The angle between the first normal at partial 0 and at 1, i.e. how far the cube turns in one
     * tick.
     */
    private static float turn(DiceEntity die) {
        return draw(die, 0).get(0).normal.angle(draw(die, 1).get(0).normal);
    }

    @Test
    void clientRegistersRendererAndPullProperty() throws IOException {
        assertInstanceOf(DiceEntityRenderer.DiceRenderState.class, state(die(false, 0, 0)));
        try (Reader in = new InputStreamReader(getClass().getResourceAsStream("/assets/dice/items/slingshot.json"))) {
            JsonObject model = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("model");
            // The slingshot item model's JSON must decode to the pull property.
            assertInstanceOf(SlingshotPullProperty.class, RangeSelectItemModelProperties.MAP_CODEC.decode(model));
        }
    }

    @Test
    void landedDieDrawsOneTintedFullBrightCubeWithItsValueUpAtItsYaw() {
        DiceEntity die = die(false, 1, 90);
        die.setColor(0x3C44AA);
        List<Vertex> cube = draw(die, 0);
        assertEquals(24, cube.size());
        // Every vertex carries the die colour, full alpha and the same light value.
        for (Vertex v : cube) assertEquals(List.of(0x3C, 0x44, 0xAA, 255, 0xF000F0), List.of(v.red, v.green, v.blue, v.alpha, v.light));
        Set<Integer> pips = new TreeSet<>();
        for (int i = 0; i < 24; i += 4) {
            int pip = Math.round(cube.get(i + 1).v * 6);
            pips.add(pip);
            // Each face maps to a sixth of the texture from (pip-1)/6 to pip/6; for example, pip 3
            // spans v 1/3 to 1/2.
            assertEquals((pip - 1) / 6F, cube.get(i).v, 1.0E-6F);
        }
        assertEquals(Set.of(1, 2, 3, 4, 5, 6), pips);
        assertEquals(1, pip(cube, 0, 1, 0));
        // At yaw 90 the 2 face points to -z, and the cube rests with its bottom at y 0.
        assertEquals(2, pip(cube, 0, 0, -1));
        assertEquals(0, bottom(cube), 1.0E-6F);
    }

    @Test
    void everyValueLandsWithItsBandUpAndItsOppositeDown() {
        for (int value = 1; value <= 6; value++) {
            List<Vertex> cube = draw(die(false, value, value * 50), 0);
            assertEquals(value, pip(cube, 0, 1, 0));
            // Opposite faces sum to 7, whatever the yaw.
            assertEquals(7 - value, pip(cube, 0, -1, 0));
        }
    }

    @Test
    void bigDieIsFourTimesLargerCastsAWiderShadowAndSpinsSlower() {
        assertEquals(4 * top(die(false, 3, 0)), top(die(true, 3, 0)), 1.0E-5F);
        assertEquals(0.11F, state(die(false, 3, 0)).shadowRadius);
        assertEquals(0.44F, state(die(true, 3, 0)).shadowRadius);
        float small = turn(die(false, 0, 0));
        float big = turn(die(true, 0, 0));
        // The big die turns less than half as far per tick as the small one.
        assertTrue(small > 0.1F && big > 0.01F && big < small / 2);
    }

    @Test
    void bigDieEasesFromItsTumbleToRestWithinNineTicks() {
        DiceEntity die = die(true, 0, 0);
        LEVEL.addFreshEntity(die);
        LEVEL.tick();
        // Captures the tumble pose one tick ahead, at partial 1.
        List<Vertex> tumbling = draw(die, 1);
        die.setWeighted(4);
        die.placeLanded();
        LEVEL.tick();
        List<Vertex> settling = draw(die, 0);
        // After landing, partial 0 matches that pose exactly, so the settle starts without a jump.
        for (int i = 0; i < 24; i++) assertEquals(0, tumbling.get(i).position.distance(settling.get(i).position), 1.0E-4F);
        // Halfway, at 4.5, no face points up; by 9 the weighted 4 is up.
        assertEquals(0, pip(draw(die, 4.5F), 0, 1, 0));
        assertEquals(4, pip(draw(die, 9), 0, 1, 0));
    }

    @Test
    void landedDieBobsOnlyInWater() {
        LEVEL.setBlock(new BlockPos(7, 64, 0), Blocks.WATER.defaultBlockState());
        DiceEntity die = die(false, 2, 0);
        die.setPos(7.5, 64, 0.5);
        Set<Float> wet = new TreeSet<>();
        Set<Float> dry = new TreeSet<>();
        for (int partial = 0; partial < 8; partial++) {
            float y = bottom(draw(die, partial));
            // In water the die bobs within 0.04 of y 0. Over 8 partials it takes more than 4
            // heights, while a dry die keeps one.
            assertTrue(Math.abs(y) <= 0.04F);
            wet.add(y);
            dry.add(bottom(draw(die(false, 2, 0), partial)));
        }
        assertTrue(wet.size() > 4);
        assertEquals(1, dry.size());
    }

    @Test
    void clientTimesTheSettleOnlyOfADieItSawAirborne() {
        DiceEntity seen = die(false, 0, 0);
        DiceEntity late = die(false, 5, 0);
        LEVEL.addFreshEntity(seen);
        LEVEL.addFreshEntity(late);
        LEVEL.tick();
        // seen was airborne on one client tick and lands before the next.
        seen.placeLanded();
        LEVEL.tick();
        LEVEL.tick();
        // Its settle start is the tick it landed, one before its current age. late landed before
        // any client tick, so it keeps the Integer.MIN_VALUE marker.
        assertEquals(seen.age - 1, seen.getSettleStartAge());
        assertEquals(Integer.MIN_VALUE, late.getSettleStartAge());
    }
}
