package com.welletia;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.ModLoader;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * The mod as Fabric loads it, once per test class (each class runs in a JVM of its own), then a
 * new server with an operator Steve and the default config for each test.
 */
abstract class ModTest {
    /**
     * The path is relative to the working directory, the same place the mod reads its config from.
     */
    static final Path CONFIG = Path.of("config", "smoking.json");

    MinecraftServer server;
    ServerPlayer steve;

    @BeforeAll
    static void loadMod() throws IOException {
        // The file is deleted before the mod loads, so loading never picks up a file left by an
        // earlier run.
        Files.deleteIfExists(CONFIG);
        ModLoader.load();
    }

    @BeforeEach
    void startServer() throws IOException {
        // The config is reset for every test. Tests change SmokingConfig.get() fields directly,
        // and those changes would otherwise carry over.
        Files.deleteIfExists(CONFIG);
        SmokingConfig.load();
        server = new MinecraftServer();
        // true makes Steve an operator. CommandTest relies on this, since Alex (false) is refused.
        steve = server.addPlayer("Steve", true);
    }

    /**
     * One call is one server tick. A settlement runs every 20 ticks.
     */
    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    static SmokingData data(ServerPlayer player) {
        return SmokingLogic.getData(player);
    }

    /**
     * The same stack is returned, so tests see count and damage changes the item makes in place.
     */
    static ItemStack hold(ServerPlayer player, Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** Right-clicks with a lit item and holds it until the use ends. */
    void smokeDown(ServerPlayer player) {
        // If the use never ends, this loop never ends either.
        player.useItem(InteractionHand.MAIN_HAND);
        while (player.isUsingItem()) tick(1);
    }

    static List<String> tooltip(ItemStack stack) {
        List<String> lines = new ArrayList<>();
        // Context, tooltip display and flag are passed as null. This only works for items whose
        // hover text ignores them.
        stack.getItem().appendHoverText(stack, null, null, line -> lines.add(line.getString()), null);
        return lines;
    }

    static int count(ServerPlayer player, Item item) {
        int n = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() == item) n += stack.getCount();
        }
        return n;
    }

    static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("welletia", path);
    }
}
