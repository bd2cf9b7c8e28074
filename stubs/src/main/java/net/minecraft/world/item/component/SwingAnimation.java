// Stand-in for Minecraft's SwingAnimation: how an arm swings (not drawn here).
package net.minecraft.world.item.component;

public final class SwingAnimation {
    public static final SwingAnimation DEFAULT = new SwingAnimation();

    private SwingAnimation() {}
}
