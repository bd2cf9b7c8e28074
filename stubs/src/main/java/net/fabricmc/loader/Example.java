// The example: plays the host's part for one cigarette, from the start of the mod to one HUD frame.
package net.fabricmc.loader;

import com.welletia.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

public final class Example {
    private Example() {}

    public static void main(String[] args) {
        ModLoader.load();
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = server.addPlayer("Steve", true);
        // In creative the smoke's own damage can't kill Steve before the status is read.
        player.setGameMode(GameType.CREATIVE);
        Minecraft.getInstance().join(player);

        player.getInventory().add(new ItemStack(ModItems.PACKS.get("zhonghua")));
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.LIGHTER));
        player.useItem(InteractionHand.MAIN_HAND);           // one cigarette out of the pack, into slot 1
        player.getInventory().setSelectedSlot(1);
        player.useItem(InteractionHand.OFF_HAND);            // the lighter lights it
        player.useItem(InteractionHand.MAIN_HAND);           // and it is held in use
        while (player.isUsingItem()) server.tickServer();    // until it has burned down
        for (int i = 0; i < 20; i++) server.tickServer();    // one more settlement

        server.performCommand(player.createCommandSourceStack(), "/smoking status");
        Minecraft.getInstance().renderHud(320, 240);
    }
}
