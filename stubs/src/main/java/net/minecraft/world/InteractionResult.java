// Stand-in for Minecraft's InteractionResult: what a click did.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, FAIL, PASS
}
