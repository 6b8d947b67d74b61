// Stand-in for Fabric API's FabricDataGenerator (not the real API).
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
}
