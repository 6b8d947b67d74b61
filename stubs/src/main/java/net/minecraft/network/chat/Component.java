// Stand-in for Minecraft's Component (not the real game).
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** The plain text of this component and all its siblings. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    static MutableComponent literal(String text) { return new MutableComponent(text, null); }

    static MutableComponent empty() { return new MutableComponent("", null); }

    static MutableComponent translatable(String key) { return new MutableComponent(null, key); }
}
