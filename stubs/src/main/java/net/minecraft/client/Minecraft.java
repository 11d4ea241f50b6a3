// Stand-in for the game client: the open screen, the client command dispatcher, ticks, chat, the
// clipboard, the camera and the level, with a fixed GUI size.
package net.minecraft.client;

import java.io.PrintStream;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Minecraft {
    /**
     * The game's GUI size follows window size and GUI scale; here it is fixed.
     */
    public static final int GUI_WIDTH = 854;
    public static final int GUI_HEIGHT = 480;

    public final Font font = new Font();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public final Level level = new Level();
    public final Camera camera = new Camera();
    private final TextInputManager textInputManager = new TextInputManager();
    private final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
    private final PrintStream out;
    private Screen screen;

    public Minecraft(PrintStream out) {
        this.out = out;
    }

    public Screen screen() {
        return screen;
    }

    public TextInputManager textInputManager() {
        return textInputManager;
    }

    /** Removes the old screen, then initialises the new one at the GUI size and adds it. */
    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
            screen.added();
        }
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Joining a world fills the client command dispatcher. */
    public void joinWorld() {
        // Null build context, where the game passes a real one.
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, null);
    }

    /** Runs a chat command typed without its slash; a syntax error is shown in chat. */
    public void sendCommand(String command) {
        try {
            commands.execute(command, new FabricClientCommandSource(this));
        } catch (CommandSyntaxException exception) {
            chat(Component.literal(exception.getMessage()));
        }
    }

    public void chat(Component message) {
        out.println("[CHAT] " + message.getString());
    }
}
