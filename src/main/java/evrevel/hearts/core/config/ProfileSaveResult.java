/*
 * Outcome of a profile save: new file, replaced file, or error.
 */
package evrevel.hearts.core.config;

public enum ProfileSaveResult {
    SAVED,
    OVERWRITTEN,
    FAILED
}
