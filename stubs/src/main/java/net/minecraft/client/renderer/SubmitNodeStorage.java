// Stand-in for Minecraft's SubmitNodeStorage (not the real game).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.rendertype.RenderType;

public class SubmitNodeStorage implements SubmitNodeCollector {
    public final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        // This draws at once; the game's storage queues each submit and draws it later.
        renderer.render(poseStack.last(), buffers.computeIfAbsent(renderType, type -> new BufferBuilder()));
    }
}
