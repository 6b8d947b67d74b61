// Stand-in for Fabric Loader's launcher (not the real one): a java agent that boots Mixin and applies it to the game's classes.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Boots Mixin and MixinExtras before the game starts and runs Mixin over every class under
 * net/minecraft/ as the JVM loads it. The mixin configs are those named by the fabric.mod.json
 * files on the class path. Start the JVM with {@code -javaagent:} the agent jar.
 */
public final class MixinAgent {
    /** Everything the transformer threw. The JVM ignores these, so tests check that this stays empty. */
    public static final List<Throwable> FAILURES = Collections.synchronizedList(new ArrayList<>());

    private MixinAgent() {
    }

    /**
     * Boots Mixin, adds the configs, moves to the DEFAULT phase and installs the transformer.
     * A failure here is recorded in {@link #FAILURES} and printed; the game then runs without mixins.
     */
    public static void premain(final String args, final Instrumentation instrumentation) {
        try {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            for (final String config : mixinConfigs()) {
                Mixins.addConfiguration(config);
            }
            final StandInMixinService service = (StandInMixinService) MixinService.getService();
            service.gotoPhase(MixinEnvironment.Phase.INIT);
            service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
            final IMixinTransformer transformer = service.transformerFactory().createTransformer();
            MixinExtrasBootstrap.init();
            instrumentation.addTransformer(new GameTransformer(transformer));
        } catch (final Throwable failure) {
            fail("Mixin could not start", failure);
        }
    }

    /** The mixin configs named in every fabric.mod.json, leaving out those meant for a dedicated server only. */
    static List<String> mixinConfigs() throws IOException {
        final List<String> configs = new ArrayList<>();
        final Enumeration<URL> mods = ClassLoader.getSystemResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                final JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                if (!mod.has("mixins")) {
                    continue;
                }
                for (final JsonElement entry : mod.getAsJsonArray("mixins")) {
                    if (entry.isJsonPrimitive()) {
                        configs.add(entry.getAsString());
                    } else {
                        final JsonObject object = entry.getAsJsonObject();
                        final JsonElement environment = object.get("environment");
                        if (environment == null || !"server".equals(environment.getAsString())) {
                            configs.add(object.get("config").getAsString());
                        }
                    }
                }
            }
        }
        return configs;
    }

    private static void fail(final String what, final Throwable failure) {
        FAILURES.add(failure);
        System.err.println(what + ": " + failure);
        failure.printStackTrace();
    }

    /** Hands the game's classes to Mixin and records whatever goes wrong. */
    private record GameTransformer(IMixinTransformer transformer) implements ClassFileTransformer {
        @Override
        public byte[] transform(final ClassLoader loader, final String className, final Class<?> redefined,
                final ProtectionDomain domain, final byte[] bytes) {
            if (className == null || !className.startsWith("net/minecraft/")) {
                return null;
            }
            try {
                final String name = className.replace('/', '.');
                final byte[] result = transformer.transformClassBytes(name, name, bytes);
                return result == bytes ? null : result;
            } catch (final Throwable failure) {
                fail("Mixin failed on " + className, failure);
                return null;
            }
        }
    }
}
