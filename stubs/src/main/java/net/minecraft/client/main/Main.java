// Stand-in for the game's main class: the console game, the one short example that plays the
// game's and the player's part. It reads the player's actions from standard input, a line each.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.terraformersmc.modmenu.gui.ModsScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Scoreboard;

public final class Main {
    private final Minecraft minecraft;
    private final PrintStream out;
    private double mouseX;
    private double mouseY;

    private Main(PrintStream out) {
        this.out = out;
        this.minecraft = new Minecraft(out);
    }

    public static void main(String[] args) throws Exception {
        String gameDir = ".";
        // Only --gameDir is read and every other argument is ignored, unlike the game's main,
        // which parses its full set of launch options.
        for (int i = 0; i + 1 < args.length; i++) {
            if ("--gameDir".equals(args[i])) gameDir = args[i + 1];
        }
        FabricLoader.getInstance().setGameDir(Paths.get(gameDir));
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        Main game = new Main(out);
        // The client entrypoints are run here, straight from main; in the game Fabric Loader runs
        // them while the client is being constructed.
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        // Client commands are registered once at start-up, as if a world were joined at once; the
        // game registers them on joining a world.
        game.minecraft.joinWorld();
        out.println("Game started in " + FabricLoader.getInstance().getGameDir());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if ("quit".equals(line)) break;
            try {
                game.run(line);
            } catch (RuntimeException exception) {
                out.println("Error: " + exception);
            }
        }
        out.println("Game stopped");
    }

    private void run(String line) throws Exception {
        if (line.startsWith("/")) {
            minecraft.sendCommand(line.substring(1));
            return;
        }
        String[] words = line.split("\\s+");
        Screen screen = minecraft.screen();
        switch (words[0]) {
            case "tick" -> {
                int count = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < count; i++) minecraft.tick();
            }
            case "bind" -> {
                KeyMapping mapping = KeyMapping.ALL.get(words[1]);
                if (mapping == null) throw new IllegalArgumentException("No key mapping " + words[1]);
                mapping.setKey(InputConstants.keyCode(words[2]));
                out.println("Bound " + Component.translatable(mapping.getName()).getString() + " ("
                        + mapping.getCategory().label().getString() + ") to " + words[2]);
            }
            case "press" -> {
                int key = InputConstants.keyCode(words[1]);
                int modifiers = words.length > 2 ? InputConstants.modifiers(words[2]) : 0;
                if (screen != null) screen.keyPressed(new KeyEvent(key, 0, modifiers));
                else KeyMapping.click(key);
            }
            case "type" -> {
                String text = line.substring(line.indexOf(' ') + 1);
                if (minecraft.textInputManager().isTextInput(screen)) {
                    text.codePoints().forEach(codepoint -> screen.charTyped(new CharacterEvent(codepoint, 0)));
                }
            }
            case "click", "drag", "release", "scroll" -> mouse(screen, words);
            case "modmenu" -> {
                ModsScreen mods = new ModsScreen(screen);
                minecraft.setScreen(mods);
                mods.openConfig();
            }
            case "screen" -> out.println(screen == null ? "Screen: none"
                    : "Screen: " + screen.getClass().getName() + " \"" + screen.getTitle().getString() + "\"");
            case "frame" -> frame(screen, words.length > 1 ? words[1] : null);
            case "lang" -> {
                Language.setSelected(words[1]);
                out.println("Language: " + words[1]);
            }
            case "spawn" -> spawn(words);
            case "camera" -> minecraft.camera.set(Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]), Float.parseFloat(words[4]), Float.parseFloat(words[5]));
            case "hardcore" -> minecraft.level.setHardcore("on".equals(words[1]));
            case "world" -> world();
            case "scoreboard" -> scoreboard();
            default -> out.println("Unknown console command: " + words[0]);
        }
    }

    private void mouse(Screen screen, String[] words) {
        if (screen == null) return;
        double x = Double.parseDouble(words[1]);
        double y = Double.parseDouble(words[2]);
        // Every console mouse event uses button 0, the left button, and scrolling is vertical
        // only; the game passes the button and both scroll axes it received.
        MouseButtonEvent event = new MouseButtonEvent(x, y, 0);
        switch (words[0]) {
            case "click" -> screen.mouseClicked(event, false);
            case "drag" -> screen.mouseDragged(event, x - mouseX, y - mouseY);
            case "release" -> screen.mouseReleased(event);
            default -> screen.mouseScrolled(x, y, 0, Double.parseDouble(words[3]));
        }
        mouseX = x;
        mouseY = y;
    }

    /** Renders one frame of the open screen, prints the texts drawn and saves a PNG when named. */
    private void frame(Screen screen, String file) throws Exception {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        // The partial tick is fixed at 1 and the mouse position is the one the last mouse command
        // left, not a live cursor.
        if (screen != null) screen.extractRenderState(graphics, (int) mouseX, (int) mouseY, 1.0F);
        out.println("Frame: " + String.join(" | ", graphics.texts()));
        if (file != null) ImageIO.write(graphics.image(), "png", new File(file));
    }

    /** spawn <type> <health> <max> [absorption] [x y z] [name=...] [invisible] */
    private void spawn(String[] words) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(words[1]));
        if (type == null) throw new IllegalArgumentException("No entity type " + words[1]);
        Entity entity = type.create(minecraft.level);
        List<String> numbers = new java.util.ArrayList<>();
        for (int i = 2; i < words.length; i++) {
            if (words[i].startsWith("name=")) entity.setCustomName(Component.literal(words[i].substring(5)));
            else if ("invisible".equals(words[i])) entity.setInvisible(true);
            else numbers.add(words[i]);
        }
        if (numbers.size() < 2 || numbers.size() == 4 || numbers.size() > 6) {
            throw new IllegalArgumentException("spawn <type> <health> <max> [absorption] [x y z] [name=...] [invisible]");
        }
        if (entity instanceof LivingEntity living) {
            living.setMaxHealth(Float.parseFloat(numbers.get(1)));
            living.setHealth(Float.parseFloat(numbers.get(0)));
            if (numbers.size() == 3 || numbers.size() == 6) living.setAbsorptionAmount(Float.parseFloat(numbers.get(2)));
        }
        if (numbers.size() >= 5) {
            int at = numbers.size() - 3;
            entity.setPos(Double.parseDouble(numbers.get(at)), Double.parseDouble(numbers.get(at + 1)), Double.parseDouble(numbers.get(at + 2)));
        }
        minecraft.level.addFreshEntity(entity);
        out.println("Spawned " + BuiltInRegistries.ENTITY_TYPE.getKey(type) + " #" + minecraft.level.entities().size());
    }

    /**
     * One world frame, as the level renderer runs it: each entity is culled, extracted and, at its
     * position relative to the camera, submitted; what it submitted is printed.
     */
    private void world() {
        EntityRenderer<Entity, EntityRenderState> renderer = new EntityRenderer<>(minecraft.camera);
        Frustum frustum = minecraft.camera.frustum();
        CameraRenderState cameraState = new CameraRenderState();
        cameraState.orientation.set(minecraft.camera.orientation());
        double camX = minecraft.camera.x();
        double camY = minecraft.camera.y();
        double camZ = minecraft.camera.z();
        int index = 0;
        for (Entity entity : minecraft.level.entities()) {
            String name = "#" + ++index + " " + BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
            if (!renderer.shouldRender(entity, frustum, camX, camY, camZ, 1.0F)) {
                out.println(name + ": culled");
                continue;
            }
            EntityRenderState state = renderer.createRenderState();
            renderer.extractRenderState(entity, state, 1.0F);
            PoseStack poseStack = new PoseStack();
            poseStack.translate(state.x - camX, state.y - camY, state.z - camZ);
            SubmitNodeCollector collector = new SubmitNodeCollector();
            renderer.submit(state, poseStack, collector, cameraState);
            out.println(name + ": drawn, " + collector.submitted().size() + " geometries");
            for (SubmitNodeCollector.Geometry geometry : collector.submitted()) {
                out.println("  " + geometry.renderType().name() + " " + geometry.renderType().texture() + ", "
                        + geometry.vertices().size() / 4 + " quads");
                for (int quad = 0; quad < geometry.vertices().size(); quad += 4) {
                    StringBuilder row = new StringBuilder("    quad");
                    for (VertexConsumer.Vertex vertex : geometry.vertices().subList(quad, Math.min(quad + 4, geometry.vertices().size()))) {
                        row.append(String.format(Locale.ROOT, " (%.3f %.3f %.3f uv %.4f %.4f)", vertex.position.x + camX,
                                vertex.position.y + camY, vertex.position.z + camZ, vertex.u, vertex.v));
                    }
                    out.println(row);
                }
            }
        }
    }

    /** Shows an objective in the below-name and the sidebar slots, then reads each slot back. */
    private void scoreboard() {
        Scoreboard scoreboard = minecraft.level.getScoreboard();
        scoreboard.setDisplayObjective(DisplaySlot.BELOW_NAME, scoreboard.addObjective("health", Component.literal("Health")));
        scoreboard.setDisplayObjective(DisplaySlot.SIDEBAR, scoreboard.addObjective("kills", Component.literal("Kills")));
        for (DisplaySlot slot : new DisplaySlot[] {DisplaySlot.BELOW_NAME, DisplaySlot.SIDEBAR}) {
            var objective = scoreboard.getDisplayObjective(slot);
            out.println("Slot " + slot.name().toLowerCase(Locale.ROOT) + ": " + (objective == null ? "empty" : objective.name()));
        }
    }
}
