// Stand-in for Fabric's Knot launcher: finds the mods by their fabric.mod.json, boots the real
// Mixin with the mixin configs they name, and starts the game's main class through a class loader
// that passes game and mod classes through Mixin's transformer. It touches game classes only
// through that loader.
package net.fabricmc.loader.impl.launch.knot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Knot {
    static final KnotClassLoader LOADER = new KnotClassLoader(Knot.class.getClassLoader());

    private Knot() {
    }

    public static void main(String[] args) throws Exception {
        Thread.currentThread().setContextClassLoader(LOADER);
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (URL url : Collections.list(Knot.class.getClassLoader().getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            if (!mod.has("mixins")) continue;
            for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        }
        // Mixin applies configs only once the environment reaches the DEFAULT phase, as Knot moves it.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        // The main class is fixed here; Fabric's Knot gets it from the game provider.
        Class<?> main = Class.forName("net.minecraft.client.main.Main", true, LOADER);
        main.getMethod("main", String[].class).invoke(null, (Object) args);
    }
}
