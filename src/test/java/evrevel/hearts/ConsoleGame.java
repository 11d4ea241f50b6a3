package evrevel.hearts;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command in a JVM of its own (Mixin's state is one per JVM): the launcher
 * loads the built mod and the console game reads the given lines.
 */
public final class ConsoleGame implements AutoCloseable {
    private final Process process;
    private final Writer in;
    private final BufferedReader out;

    public ConsoleGame(Path gameDir) throws Exception {
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // Errors are merged into the output, so one reader sees everything in order and an unread
        // error pipe cannot fill up and stall the game.
        process = new ProcessBuilder(List.of(java, "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.impl.launch.knot.Knot", "--gameDir", gameDir.toString()))
                .redirectErrorStream(true).start();
        in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
    }

    /** Plays the lines in a new game and returns all it printed once it stopped. */
    public static String play(Path gameDir, String... lines) throws Exception {
        try (ConsoleGame game = new ConsoleGame(gameDir)) {
            // Java concatenates left to right, so what send printed comes before what stop
            // printed.
            return game.send(lines) + game.stop();
        }
    }

    /** Sends the lines, then "screen", and returns what the game printed up to the screen line. */
    public String send(String... lines) throws Exception {
        for (String line : lines) in.write(line + "\n");
        // Every batch ends with "screen", so the read loop below always has a "Screen: " line to
        // stop at instead of blocking on readLine.
        in.write("screen\n");
        in.flush();
        StringBuilder printed = new StringBuilder();
        // readLine returns null only when the game has closed its output, meaning it exited before
        // answering "screen".
        for (String line = out.readLine(); line != null; line = out.readLine()) {
            printed.append(line).append('\n');
            if (line.startsWith("Screen: ")) return printed.toString();
        }
        throw new IllegalStateException("The game ended early:\n" + printed);
    }

    public String stop() throws Exception {
        in.write("quit\n");
        in.flush();
        StringBuilder printed = new StringBuilder();
        // After "quit" this reads to the end of the stream, which comes once the process has
        // exited.
        for (String line = out.readLine(); line != null; line = out.readLine()) printed.append(line).append('\n');
        return printed.toString();
    }

    @Override
    public void close() throws Exception {
        // Closing stdin signals end of input; the process gets 60 seconds to exit before it is
        // killed.
        in.close();
        if (!process.waitFor(60, TimeUnit.SECONDS)) process.destroyForcibly();
    }
}
