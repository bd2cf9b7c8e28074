// Stand-in for Minecraft's GuiGraphicsExtractor: a frame of a given size that prints and keeps each
// text and fill it is asked to draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphicsExtractor {
    private final int width;
    private final int height;
    public final List<String> drawn = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiHeight() { return height; }

    public void text(Font font, String text, int x, int y, int color) {
        draw(String.format("text %d,%d #%08X %s", x, y, color, text));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        draw(String.format("fill %d,%d-%d,%d #%08X", x1, y1, x2, y2, color));
    }

    private void draw(String line) {
        drawn.add(line);
        System.out.println("[HUD " + width + "x" + height + "] " + line);
    }
}
