/*
 * Starts the mod with ModLoader.load and then checks what that start leaves behind. It counts the
 * items and mob effects under the welletia namespace and the distinct entries of the mod's
 * creative tab. It also checks the single registered HUD element, the two values written to
 * config/smoking.json, and that the console's smoking status command is answered by the mod.
 */
package com.welletia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.ModLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.item.CreativeModeTab;

import org.junit.jupiter.api.Test;

/** Job 1: the start, through the entrypoints named in fabric.mod.json. */
class StartTest {

    @Test
    void fabricStartsTheModThroughItsEntrypoints() throws Exception {
        Path config = Path.of("config", "smoking.json");
        // Deleting any file left by an earlier run means the JSON read below is the one this load
        // wrote.
        Files.deleteIfExists(config);

        ModLoader.load();

        assertEquals(43, ours(BuiltInRegistries.ITEM));
        assertEquals(8, ours(BuiltInRegistries.MOB_EFFECT));
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.fromNamespaceAndPath("welletia", "smoking"));
        // The HashSet drops repeated entries, so this counts distinct display items, matching the
        // 43 registered ones.
        assertEquals(43, new HashSet<>(tab.getDisplayItems()).size());
        assertEquals(1, HudElementRegistry.elements().size());

        JsonObject written = JsonParser.parseString(Files.readString(config)).getAsJsonObject();
        assertEquals(400.0, written.get("cancerThreshold").getAsDouble());
        assertEquals(1.0, written.get("timeScale").getAsDouble());

        // The command reaches the mod: the console is told it needs a player, not that it is unknown.
        List<Component> replies = new ArrayList<>();
        new MinecraftServer().performCommand(new CommandSourceStack(PermissionSet.ALL_PERMISSIONS, null, replies::add),
                "smoking status");
        assertTrue(replies.get(0).getString().contains("A player is required"), replies.get(0).getString());
    }

    /**
     * Counts only keys whose namespace is welletia, so entries the game registers itself don't
     * change the expected 43 items and 8 effects.
     */
    private static <T> long ours(Registry<T> registry) {
        Set<Identifier> ids = registry.keySet();
        return ids.stream().filter(id -> id.namespace().equals("welletia")).count();
    }
}
