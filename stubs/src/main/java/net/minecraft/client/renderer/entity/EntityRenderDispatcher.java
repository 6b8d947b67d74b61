// Stand-in for Minecraft's EntityRenderDispatcher (not the real game).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    @SuppressWarnings("unchecked")
    public <E extends Entity> EntityRenderer<E, EntityRenderState> getRenderer(E entity) {
        // This makes a new renderer on each call; the game builds its renderers once on resource
        // reload and looks them up.
        EntityRendererProvider<E> provider = EntityRendererRegistry.get((net.minecraft.world.entity.EntityType<E>) entity.getType());
        return (EntityRenderer<E, EntityRenderState>) provider.create(new EntityRendererProvider.Context());
    }

    /** One frame of the entity; returns the state it was drawn from. */
    public <E extends Entity> EntityRenderState submit(E entity, float partialTicks, PoseStack poseStack, SubmitNodeCollector collector) {
        EntityRenderer<E, EntityRenderState> renderer = getRenderer(entity);
        EntityRenderState state = renderer.createRenderState(entity, partialTicks);
        renderer.submit(state, poseStack, collector, new CameraRenderState());
        return state;
    }
}
