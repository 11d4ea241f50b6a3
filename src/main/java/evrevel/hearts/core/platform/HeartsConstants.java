/*
 * Holds the mod id, asset namespace and display name as shared constants and cannot be
 * instantiated.
 */
package evrevel.hearts.core.platform;

public final class HeartsConstants {
    public static final String MOD_ID = "td-hearts";
    public static final String ASSET_NAMESPACE = "hearts";
    public static final String MOD_NAME = "TD-Hearts";

    private HeartsConstants() {
    }
}
