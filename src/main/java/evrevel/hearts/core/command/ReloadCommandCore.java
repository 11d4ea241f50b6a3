/*
 * Reloads settings through ConfigHearts.load, sends the success message key, and returns 1,
 * Brigadier's single-success result.
 */
package evrevel.hearts.core.command;

import evrevel.hearts.core.config.ConfigHearts;

public final class ReloadCommandCore {
    private ReloadCommandCore() {}

    public static int reload(CommandFeedback feedback) {
        ConfigHearts.load();
        feedback.send("sample_maker.hearts.command.reload_success");
        return 1;
    }
}
