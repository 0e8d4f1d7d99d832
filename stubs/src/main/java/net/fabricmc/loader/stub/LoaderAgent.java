// Stand-in for Fabric Loader (host; plain stand-in): a Java agent that applies the mods' mixins and calls their entrypoints.
package net.fabricmc.loader.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import net.fabricmc.api.ModInitializer;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class LoaderAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/asm/", "com/google/", "org/slf4j/", "net/fabricmc/loader/"};

    private LoaderAgent() {
    }

    public static void premain(String args, Instrumentation inst) {
        try {
            start(inst);
        } catch (Throwable t) {
            // an exception out of premain aborts the JVM with a native dump: end the run plainly instead
            System.err.println("[Fabric stand-in] loading the mods failed:");
            t.printStackTrace();
            System.exit(1);
        }
    }

    private static void start(Instrumentation inst) throws Exception {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        List<JsonObject> mods = new ArrayList<>();
        // Every fabric.mod.json on the class path is used as found; unlike Fabric Loader, nothing
        // here checks "depends" entries or versions.
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        System.setProperty("mixin.service", MixinServiceStub.class.getName());
        MixinBootstrap.init();
        for (JsonObject mod : mods) {
            // Each "mixins" entry must be a plain string here; Fabric Loader also accepts objects
            // naming a config and an environment.
            for (String config : strings(mod, "mixins")) {
                Mixins.addConfiguration(config);
                for (Config added : Mixins.getConfigs()) {
                    if (added.getName().equals(config) && !added.getConfig().hasDecoration(FabricUtil.KEY_MOD_ID)) {
                        added.getConfig().decorate(FabricUtil.KEY_MOD_ID, mod.get("id").getAsString());
                        added.getConfig().decorate(FabricUtil.KEY_COMPATIBILITY, FabricUtil.COMPATIBILITY_LATEST);
                    }
                }
            }
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, Phase.INIT);
        gotoPhase.invoke(null, Phase.DEFAULT);
        IMixinTransformer transformer = MixinServiceStub.transformerFactory.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader cl, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (cl != loader || name == null || skipped(name)) {
                    return null;
                }
                try {
                    byte[] result = transformer.transformClassBytes(null, name.replace('/', '.'), bytes);
                    return result == bytes ? null : result;
                } catch (Throwable t) {
                    // the JVM ignores what a transformer throws: report it and hand back bytes that fail the load
                    System.err.println("[Fabric stand-in] mixin failed while loading " + name + ":");
                    t.printStackTrace();
                    return new byte[] {0, 0, 0, 0};
                }
            }
        });
        for (JsonObject mod : mods) {
            // Only "main" entrypoints run, each a plain class name, inside premain; Fabric Loader
            // also runs "client" entrypoints and accepts method references and adapter objects.
            for (String main : strings(mod.getAsJsonObject("entrypoints"), "main")) {
                Class<?> type = Class.forName(main, true, loader);
                ((ModInitializer) type.getDeclaredConstructor().newInstance()).onInitialize();
            }
        }
    }

    private static boolean skipped(String name) {
        return Arrays.stream(SKIPPED).anyMatch(name::startsWith);
    }

    private static List<String> strings(JsonObject json, String key) {
        return json != null && json.get(key) instanceof JsonArray array
                ? array.asList().stream().map(JsonElement::getAsString).toList() : List.of();
    }
}
