/*
 * A one-shot flag: request sets it, and consume atomically returns and clears it, so each request
 * is seen by one consume.
 */
package evrevel.hearts.core.gui;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ConfigScreenOpenRequest {
    private static final AtomicBoolean requested = new AtomicBoolean(false);

    private ConfigScreenOpenRequest() {
    }

    public static void request() {
        requested.set(true);
    }

    public static boolean consume() {
        return requested.getAndSet(false);
    }
}
