// Stand-in for Fabric API's FabricDataGenerator (not the real API): what a data generator entrypoint receives.
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
}
