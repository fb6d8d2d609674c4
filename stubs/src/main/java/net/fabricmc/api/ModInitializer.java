// Stand-in for Fabric Loader (not served here): the main entrypoint interface the launcher calls onInitialize() on.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
