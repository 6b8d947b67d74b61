// Stand-in for Minecraft's Display (not the real game): a display entity, and the text display.
package net.minecraft.world.entity;

import com.mojang.math.Transformation;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Brightness;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Display extends Entity {
    private BillboardConstraints billboard = BillboardConstraints.FIXED;
    private Brightness brightnessOverride;
    private Transformation transformation;

    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void setBillboardConstraints(BillboardConstraints constraints) { this.billboard = constraints; }

    public BillboardConstraints getBillboardConstraints() { return billboard; }

    public void setBrightnessOverride(Brightness brightness) { this.brightnessOverride = brightness; }

    public Brightness getBrightnessOverride() { return brightnessOverride; }

    public void setTransformation(Transformation newTransformation) { this.transformation = newTransformation; }

    public Transformation getTransformation() { return transformation; }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
    }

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

        public int getBackgroundColor() { return backgroundColor; }
    }
}
