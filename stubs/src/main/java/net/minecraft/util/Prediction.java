// Stand-in for Minecraft's Prediction: whether the client predicts an action (only the server acts here).
package net.minecraft.util;

public enum Prediction {
    SERVER_ONLY
}
