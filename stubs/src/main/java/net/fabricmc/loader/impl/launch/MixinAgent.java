// Stand-in for Fabric Loader's launcher (not the real one).
package net.fabricmc.loader.impl.launch;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Boots Mixin and MixinExtras with the mixin configs of every mod, then runs Mixin over each
 * class under net/minecraft/ as the JVM loads it.
 */
public final class MixinAgent {
    /** Everything Mixin threw; the JVM ignores a transformer's failures, so tests check this stays empty. */
    public static final List<Throwable> FAILURES = Collections.synchronizedList(new ArrayList<>());

    private MixinAgent() {
    }

    public static void premain(final String args, final Instrumentation instrumentation) {
        try {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            FabricLoaderImpl.INSTANCE.getMixinConfigs().forEach(Mixins::addConfiguration);
            final StandInMixinService service = (StandInMixinService) MixinService.getService();
            service.gotoPhase(MixinEnvironment.Phase.INIT);
            service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
            final IMixinTransformer transformer = service.transformerFactory().createTransformer();
            MixinExtrasBootstrap.init();
            instrumentation.addTransformer(new ClassFileTransformer() {
                @Override
                public byte[] transform(final ClassLoader loader, final String className, final Class<?> redefined,
                        final ProtectionDomain domain, final byte[] bytes) {
                    // Only classes under net/minecraft/ go through Mixin here, whereas Fabric
                    // Loader also lets mixins target classes of other mods.
                    if (className == null || !className.startsWith("net/minecraft/")) {
                        return null;
                    }
                    try {
                        final String name = className.replace('/', '.');
                        return transformer.transformClassBytes(name, name, bytes);
                    } catch (final Throwable failure) {
                        fail(failure);
                        return null;
                    }
                }
            });
        } catch (final Throwable failure) {
            fail(failure);
        }
    }

    private static void fail(final Throwable failure) {
        FAILURES.add(failure);
        failure.printStackTrace();
    }
}
