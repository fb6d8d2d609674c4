// Stand-in for Fabric Loader's launch (not served here): reads fabric.mod.json, applies the mod's
// mixins with the served Mixin library, runs the main entrypoints, then the server.
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.MixinEnvironment.Side;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launcher {

    private static IMixinTransformer transformer;

    private Launcher() {
    }

    public static void main(String[] args) {
        run(System.in, System.out);
        // The server has stopped: end the program, whatever threads the mod has left running.
        System.exit(0);
    }

    public static void run(InputStream in, PrintStream out) {
        JsonObject mod = readModJson();
        IMixinTransformer mixinTransformer = setUpMixin(strings(mod, "mixins", "config"));
        // Each run gets a fresh loader, so the game and mod classes (and their statics) start anew.
        // The one transformer serves every loader: checked with the served Mixin, it applies the
        // mixins again each time a new loader defines a target class. Mixin is set up once per JVM,
        // so the configs are those of the first run's fabric.mod.json.
        TransformingClassLoader loader =
                new TransformingClassLoader(Launcher.class.getClassLoader(), mixinTransformer);
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(loader);
        MixinService.gameLoader = loader;
        try {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            List<String> mains = entrypoints == null ? List.of() : strings(entrypoints, "main", "value");
            Method onInitialize = loader.loadClass("net.fabricmc.api.ModInitializer").getMethod("onInitialize");
            for (String name : mains) {
                Object entrypoint = loader.loadClass(name).getConstructor().newInstance();
                onInitialize.invoke(entrypoint);
            }
            loader.loadClass("net.minecraft.server.Main")
                    .getMethod("run", InputStream.class, PrintStream.class)
                    .invoke(null, in, out);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (cause instanceof Error error) {
                throw error;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    private static synchronized IMixinTransformer setUpMixin(List<String> configs) {
        if (transformer == null) {
            MixinBootstrap.init();
            configs.forEach(Mixins::addConfiguration);
            MixinEnvironment.getDefaultEnvironment().setSide(Side.SERVER);
            // Without this move to DEFAULT the configs are never selected, silently.
            MixinService.phaseConsumer.accept(Phase.DEFAULT);
            transformer = MixinService.transformerFactory.createTransformer();
        }
        return transformer;
    }

    private static JsonObject readModJson() {
        try (InputStream json = Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (json == null) {
                throw new IllegalStateException("fabric.mod.json not found on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(json, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The list under key; an entry is a string or an object holding the string under objectKey. */
    private static List<String> strings(JsonObject parent, String key, String objectKey) {
        List<String> result = new ArrayList<>();
        JsonArray array = parent.getAsJsonArray(key);
        if (array != null) {
            for (JsonElement e : array) {
                result.add(e.isJsonObject() ? e.getAsJsonObject().get(objectKey).getAsString() : e.getAsString());
            }
        }
        return result;
    }
}
