// Stand-in for Minecraft's RenderType (not the real game): how geometry is drawn, and with which texture.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture) {
}
