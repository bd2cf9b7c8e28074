/*
 * Tests offering cigarettes by sneaking and using one player on another, with Alex placed at x 3
 * and Steve sneaking before each test. The offered cigarette, taken from the hand or from a pack,
 * is thrown as an item entity: lit when the giver has a lighter anywhere in the inventory, tagged
 * with the giver's name and the tick, and for a time only the target can pick it up. Smoking the
 * gift soon enough lengthens the nicotine boost by a quarter. Offers made from too far, without
 * sneaking, during the giver's cooldown or from an empty pack are refused. Thrown items are found
 * by searching a box around the origin.
 */
package com.welletia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 13: handing cigarettes to other players. */
class SocialTest extends ModTest {
    /**
     * The target of every offer, created again for each test.
     */
    private ServerPlayer alex;

    @BeforeEach
    void alexStandsThreeBlocksAway() {
        alex = server.addPlayer("Alex", false);
        // This distance is accepted; the third test moves Alex to x 5.1 to get the too-far
        // refusal.
        alex.setPos(3, 0, 0);
        steve.setShiftKeyDown(true);
        // Twenty ticks pass before any test runs, which is why the first test expects a giftTick
        // of 20.
        tick(20);
    }

    private List<ItemEntity> thrown() {
        // Every item entity inside a 20-block cube around the origin; callers take get(0) as the
        // gift because each test throws at most one item, and the third test checks that.
        return server.overworld().getEntitiesOfClass(ItemEntity.class, new AABB(-10, -10, -10, 10, 10, 10));
    }

    @Test
    void aCigaretteIsThrownLitToTheTargetWhoAloneMayPickItUpForFiveSeconds() {
        // Two cigarettes, so one is thrown and one stays in hand; the lighter in slot 5, not in a
        // hand, is enough to make the gift lit.
        hold(steve, ModItems.cigaretteOf("zhonghua"), 2);
        steve.getInventory().setItem(5, new ItemStack(ModItems.LIGHTER));

        assertEquals(InteractionResult.SUCCESS, steve.interactOn(alex, InteractionHand.MAIN_HAND));

        assertEquals(1, steve.getMainHandItem().getCount());
        ItemEntity gift = thrown().get(0);
        assertEquals(ModItems.litOf("zhonghua"), gift.getItem().getItem());
        CompoundTag tag = gift.getItem().get(DataComponents.CUSTOM_DATA).copyTag();
        assertEquals("Steve", tag.getString("giftedBy").orElseThrow());
        assertEquals(20L, tag.getLong("giftTick").orElseThrow());
        // Only the giver's name and the item's name are checked in the first message, not its full
        // wording.
        assertTrue(alex.messages.get(0).contains("Steve") && alex.messages.get(0).contains("点燃的中华香烟"), alex.messages.get(0));
        assertEquals("Steve 把点燃的中华香烟扔了过来，趁热捡起来", alex.messages.get(1));
        assertEquals("给 Alex 递了点燃的中华香烟", steve.messages.get(0));

        ServerPlayer bob = server.addPlayer("Bob", false);
        // Bob touches the gift 20 ticks after the throw and gets nothing, then 120 ticks after and
        // gets it, so the target's reserve ends between those two points.
        tick(20);
        gift.playerTouch(bob);
        assertEquals(0, count(bob, ModItems.litOf("zhonghua")));
        tick(100);
        gift.playerTouch(bob);
        assertEquals(1, count(bob, ModItems.litOf("zhonghua")));
    }

    @Test
    void aGiftSmokedWithinTheWindowLengthensTheBoost() {
        alex.setGameMode(GameType.CREATIVE);
        hold(steve, ModItems.cigaretteOf("zhonghua"), 1);
        steve.getInventory().setItem(5, new ItemStack(ModItems.LIGHTER));
        steve.interactOn(alex, InteractionHand.MAIN_HAND);
        tick(10);
        // Ten ticks after the throw the reserve still holds, and the target's pickup puts the gift
        // in the main hand, whose tooltip names the giver.
        thrown().get(0).playerTouch(alex);
        assertTrue(tooltip(alex.getMainHandItem()).contains("Steve 递给你的烟"));

        smokeDown(alex);

        SmokingData data = data(alex);
        int nicotineTicks = TobaccoVariants.byId("zhonghua").nicotineTicks();
        // The boost span is the gap between lastSmokeTick and activeUntilTick, and the expected
        // value truncates 1.25 times nicotineTicks to a long; with 1000 nicotine ticks the span
        // would have to be exactly 1250.
        assertEquals((long) (nicotineTicks * 1.25), data.activeUntilTick() - data.lastSmokeTick());
        assertTrue(alex.messages.contains("朋友递的烟，劲儿更长"));

        ItemStack stack = new ItemStack(ModItems.litOf("zhonghua"));
        CompoundTag tag = new CompoundTag();
        tag.putLong("giftTick", 100);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        // With giftTick 100 the boost holds at tick 12100 and ends at 12101, so under this config
        // the window is 12000 ticks long and its last tick counts.
        assertTrue(SocialSmoking.isGiftBoostActive(stack, 100 + 12_000, SmokingConfig.get()));
        assertFalse(SocialSmoking.isGiftBoostActive(stack, 100 + 12_001, SmokingConfig.get()));
    }

    @Test
    void offersFromAPackAndTheOnesThatAreRefused() {
        // Damage counts the cigarettes taken: at 19 a single offer empties the pack, and at 20, as
        // in the rejoin case, the pack is already empty.
        hold(steve, ModItems.PACKS.get("yuxi"), 1).setDamageValue(19);
        alex.setPos(5.1, 0, 0);
        // Both refusals return PASS and start no cooldown, since the offer made right after them
        // succeeds.
        assertEquals(InteractionResult.PASS, steve.interactOn(alex, InteractionHand.MAIN_HAND), "too far");
        alex.setPos(3, 0, 0);
        steve.setShiftKeyDown(false);
        assertEquals(InteractionResult.PASS, steve.interactOn(alex, InteractionHand.MAIN_HAND), "not sneaking");
        steve.setShiftKeyDown(true);

        steve.interactOn(alex, InteractionHand.MAIN_HAND);
        // There is no lighter in this test, so the gift comes out unlit.
        assertEquals(ModItems.cigaretteOf("yuxi"), thrown().get(0).getItem().getItem(), "unlit: no lighter");
        assertEquals(ModItems.CIGARETTE_PACK_EMPTY, steve.getMainHandItem().getItem());

        // A fresh pack at damage 0; after the cooldown refusal its damage is still 0, so no
        // cigarette was taken.
        ItemStack pack = hold(steve, ModItems.PACKS.get("yuxi"), 1);
        steve.interactOn(alex, InteractionHand.MAIN_HAND);
        // Index 1, because the successful offer above already sent the giver one message.
        assertEquals("刚递过烟，缓一缓", steve.messages.get(1));
        assertEquals(0, pack.getDamageValue());

        server.disconnect(steve);
        ServerPlayer back = server.addPlayer("Steve", true);
        // The rejoined player keeps the old UUID, so it is the same giver; the reply it gets is
        // the empty-pack one, not the cooldown one.
        back.setUUID(steve.getUUID());
        back.setShiftKeyDown(true);
        hold(back, ModItems.PACKS.get("yuxi"), 1).setDamageValue(20);
        back.interactOn(alex, InteractionHand.MAIN_HAND);
        assertEquals("烟盒已经空了", back.messages.get(0), "the cooldown was forgotten");
        // Still only the item thrown earlier: neither the cooldown refusal nor the empty pack
        // threw anything.
        assertEquals(1, thrown().size());
    }
}
