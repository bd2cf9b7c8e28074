// Stand-in for Fabric API's HudElementRegistry: keeps the HUD elements in the order they are drawn.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {}

    /** The vanilla elements aren't drawn here, so "after" one of them means after those added before. */
    public static void attachElementAfter(Identifier beforeThis, Identifier id, HudElement element) {
        if (ELEMENTS.putIfAbsent(id, element) != null) throw new IllegalArgumentException("Duplicate HUD element " + id);
    }

    public static Collection<HudElement> elements() {
        return ELEMENTS.values();
    }
}
