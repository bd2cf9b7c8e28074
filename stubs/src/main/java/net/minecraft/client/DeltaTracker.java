// Stand-in for Minecraft's DeltaTracker: frame timing (not used by anything here).
package net.minecraft.client;

/**
 * This stub is empty, while Minecraft's DeltaTracker reports partial ticks.
 */
public interface DeltaTracker {
}
