// Stand-in for Fabric Loader (host; plain stand-in): the main entrypoint interface of a mod.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
