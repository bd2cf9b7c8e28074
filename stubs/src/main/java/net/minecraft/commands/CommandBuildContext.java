// Stand-in for Minecraft's CommandBuildContext: the registries commands may look up (none are here).
package net.minecraft.commands;

/**
 * This stub is empty, while Minecraft's CommandBuildContext provides registry lookups.
 */
public interface CommandBuildContext {
}
