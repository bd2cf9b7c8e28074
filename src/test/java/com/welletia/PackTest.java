/*
 * Checks the cigarette pack. Each use hands out one cigarette of its variant, and the tooltip
 * counts what remains. The twentieth use turns it into the empty pack, which gives nothing. With
 * no room, the cigarette is dropped beside the player and still counted against the pack.
 */
package com.welletia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Job 3: the pack. */
class PackTest extends ModTest {

    @Test
    void aPackHandsOutItsTwentyCigarettesThenTurnsEmpty() {
        ItemStack pack = hold(steve, ModItems.PACKS.get("yuxi"), 1);

        assertEquals(InteractionResult.SUCCESS, steve.useItem(InteractionHand.MAIN_HAND));
        assertEquals(1, count(steve, ModItems.cigaretteOf("yuxi")));
        assertEquals(List.of("烤烟型", "还剩 19 支", "牌子增益：移速 +16% · 挖掘 +28% · 攻速 +14% · 伤害 +10%",
                TobaccoVariants.byId("yuxi").flavorNote()), tooltip(pack));

        // Nineteen more uses make twenty in all, and the last one swaps the held item for
        // CIGARETTE_PACK_EMPTY.
        for (int i = 1; i < 20; i++) steve.useItem(InteractionHand.MAIN_HAND);
        assertEquals(20, count(steve, ModItems.cigaretteOf("yuxi")));
        assertEquals(ModItems.CIGARETTE_PACK_EMPTY, steve.getMainHandItem().getItem());

        steve.useItem(InteractionHand.MAIN_HAND);
        assertEquals(20, count(steve, ModItems.cigaretteOf("yuxi")), "an empty pack gives nothing");
    }

    @Test
    void withAFullInventoryTheCigaretteIsDropped() {
        hold(steve, ModItems.PACKS.get("yuxi"), 1);
        // Slots 1 to 35 get full stacks of butts, leaving the pack in slot 0 and no free slot
        // among the 36.
        for (int slot = 1; slot < 36; slot++) steve.getInventory().setItem(slot, new ItemStack(ModItems.CIGARETTE_BUTT, 64));

        steve.useItem(InteractionHand.MAIN_HAND);

        List<ItemEntity> dropped = server.overworld().getEntitiesOfClass(ItemEntity.class, steve.getBoundingBox().inflate(1));
        assertEquals(ModItems.cigaretteOf("yuxi"), dropped.get(0).getItem().getItem());
        // The pack's damage value of 1 records the cigarette handed out even though it was
        // dropped.
        assertEquals(1, steve.getMainHandItem().getDamageValue());
    }
}
