/*
 * Wraps the Minecraft client's screen handling through reflection, trying several method and field
 * shapes in a fixed order so that one build of this code can work against differing client APIs.
 * Each attempt swallows any exception and moves to the next, ending with a scan by name or type. A
 * null client is a no-op, or returns null or false. Nothing is thrown to callers, so a failure
 * shows only as an unopened screen, a null screen or a false overlay result.
 */
package evrevel.hearts.family.mc_26_x.platform;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenAccess {
    private ScreenAccess() {}

    public static void openScreen(Minecraft client, Screen screen) {
        if (client == null) return;

        try {
            // getMethod sees only public methods, inherited ones included, and needs the parameter
            // type to be exactly Screen.
            Method setScreenAndShow = client.getClass()
                    .getMethod("setScreenAndShow", Screen.class);
            setScreenAndShow.invoke(client, screen);
            return;
        } catch (Exception ignored) {
        }

        try {
            Method setScreen = client.getClass()
                    .getMethod("setScreen", Screen.class);
            setScreen.invoke(client, screen);
            return;
        } catch (Exception ignored) {
        }

        try {
            // Reads a public field named gui and calls setScreen on whatever object it holds.
            Object gui = client.getClass().getField("gui").get(client);
            Method setScreen = gui.getClass().getMethod("setScreen", Screen.class);
            setScreen.invoke(gui, screen);
            return;
        } catch (Exception ignored) {
        }

        // Reached only when all three direct attempts fail; the scan can also fail silently and
        // leave the screen unchanged.
        openScreenByScan(client, screen);
    }

    public static Screen getCurrentScreen(Minecraft client) {
        if (client == null) return null;

        try {
            Object gui = client.getClass().getField("gui").get(client);
            Method screenMethod = gui.getClass().getMethod("screen");
            return (Screen) screenMethod.invoke(gui);
        } catch (Exception ignored) {
        }

        try {
            // getDeclaredField looks only at the client's own class, and setAccessible allows
            // reading a private field.
            Field screenField = client.getClass().getDeclaredField("screen");
            screenField.setAccessible(true);
            return (Screen) screenField.get(client);
        } catch (Exception ignored) {
        }

        return getCurrentScreenByScan(client);
    }

    public static boolean hasOverlay(Minecraft client) {
        if (client == null) return false;

        try {
            Object gui = client.getClass().getField("gui").get(client);
            Method overlayMethod = gui.getClass().getMethod("overlay");
            return overlayMethod.invoke(gui) != null;
        } catch (Exception ignored) {
        }

        // Any lookup failure gives false, so callers go ahead and open screens as if no overlay
        // were showing.
        return false;
    }

    private static void openScreenByScan(Minecraft client, Screen screen) {
        try {
            for (Method method : client.getClass().getMethods()) {
                if ("setScreenAndShow".equals(method.getName())
                        || "setScreen".equals(method.getName())) {
                    // Requires the single parameter type to be exactly Screen, and the first match
                    // in the order getMethods returns is invoked.
                    if (method.getParameterCount() == 1
                            && method.getParameterTypes()[0] == Screen.class) {
                        method.invoke(client, screen);
                        return;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    // Last resort: returns the first declared field typed as Screen.
    private static Screen getCurrentScreenByScan(Minecraft client) {
        try {
            // getDeclaredFields leaves out inherited fields and returns them in no guaranteed
            // order, and a field typed as a subclass of Screen does not match.
            for (Field field : client.getClass().getDeclaredFields()) {
                if (field.getType() == Screen.class) {
                    field.setAccessible(true);
                    return (Screen) field.get(client);
                }
            }
        } catch (Exception ignored) {
        }
        // Returned when no field matches or when reading the field throws.
        return null;
    }
}
