/*
 * Sends a command reply given as a message key plus its format arguments.
 */
package evrevel.hearts.core.command;

@FunctionalInterface
public interface CommandFeedback {
    void send(String key, Object... args);
}
