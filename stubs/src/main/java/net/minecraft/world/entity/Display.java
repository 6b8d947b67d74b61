// Stand-in for Minecraft's Display (not the real game).
package net.minecraft.world.entity;

import com.mojang.math.Transformation;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Brightness;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    private BillboardConstraints billboard = BillboardConstraints.FIXED;
    private Brightness brightnessOverride;
    private Transformation transformation;

    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * The game keeps these display values in synced entity data sent to clients; here they are
     * plain fields.
     */
    public void setBillboardConstraints(BillboardConstraints constraints) { this.billboard = constraints; }

    public void setBrightnessOverride(Brightness brightness) { this.brightnessOverride = brightness; }

    public void setTransformation(Transformation newTransformation) { this.transformation = newTransformation; }

    public enum BillboardConstraints { FIXED, VERTICAL, HORIZONTAL, CENTER }

    public static class TextDisplay extends Display {
        private Component text = Component.empty();
        private byte textOpacity = -1;
        private int backgroundColor = 0x40000000;

        public TextDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        public void setText(Component newText) { this.text = newText; }

        public Component getText() { return text; }

        public void setTextOpacity(byte opacity) { this.textOpacity = opacity; }

        public byte getTextOpacity() { return textOpacity; }

        public void setBackgroundColor(int color) { this.backgroundColor = color; }
    }
}
