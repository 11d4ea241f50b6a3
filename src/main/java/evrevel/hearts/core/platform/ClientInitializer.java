/*
 * Declares the single no-argument entry point that client setup code implements.
 */
package evrevel.hearts.core.platform;

public interface ClientInitializer {
    void initialize();
}
