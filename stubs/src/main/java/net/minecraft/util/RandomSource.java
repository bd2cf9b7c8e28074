// Stand-in for Minecraft's RandomSource.
package net.minecraft.util;

import java.util.Random;

/**
 * An interface in the game; here one final class over java.util.Random.
 */
public final class RandomSource {
    private final Random random = new Random();

    public float nextFloat() { return random.nextFloat(); }
    public int nextInt(int bound) { return random.nextInt(bound); }
}
