// Stand-in for Minecraft's PlayerAdvancements: the advancements one player has made. Each of the
// mod's advancements has one criterion, so granting it makes the advancement.
package net.minecraft.server;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public class PlayerAdvancements {
    private final String playerName;
    private final Set<Identifier> done = new HashSet<>();

    public PlayerAdvancements(String playerName) {
        this.playerName = playerName;
    }

    public boolean award(AdvancementHolder advancement, String criterion) {
        // Here any one criterion completes it; the game checks its requirements.
        if (!advancement.criteria().contains(criterion) || !done.add(advancement.id())) return false;
        System.out.println(playerName + " has made the advancement [" + advancement.id() + "]");
        return true;
    }

    public boolean isDone(Identifier id) {
        return done.contains(id);
    }
}
