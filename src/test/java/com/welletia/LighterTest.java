/*
 * Checks the lighter in the main hand lighting a cigarette held in the off hand. From a stack, one
 * lit copy goes to another slot and keeps the gift data; a single cigarette is lit in place. The
 * lighter takes one wear per use and disappears at its maximum, and with no unlit cigarette the
 * use fails with a prompt.
 */
package com.welletia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import org.junit.jupiter.api.Test;

/** Job 4: the lighter. */
class LighterTest extends ModTest {

    @Test
    void theLighterLightsOneCigaretteCarriesTheGiftAndWears() {
        ItemStack lighter = hold(steve, ModItems.LIGHTER, 1);
        ItemStack cigarettes = new ItemStack(ModItems.cigaretteOf("yunyan"), 2);
        // Custom data naming the giver. The lit cigarette must carry it into its tooltip.
        CompoundTag gift = new CompoundTag();
        gift.putString("giftedBy", "Alex");
        cigarettes.set(DataComponents.CUSTOM_DATA, CustomData.of(gift));
        steve.setItemInHand(InteractionHand.OFF_HAND, cigarettes);

        assertEquals(InteractionResult.SUCCESS, steve.useItem(InteractionHand.MAIN_HAND));

        assertEquals(1, cigarettes.getCount());
        // From a stack of two, one stays in the off hand and the lit one lands in slot 1, next to
        // the lighter in slot 0.
        ItemStack lit = steve.getInventory().getItem(1);
        assertEquals(ModItems.litOf("yunyan"), lit.getItem());
        assertTrue(tooltip(lit).contains("Alex 递给你的烟"));
        assertEquals(1, lighter.getDamageValue());
        assertEquals("点着了", steve.messages.get(0));

        // A single cigarette is lit in the hand that held it.
        steve.useItem(InteractionHand.MAIN_HAND);
        assertEquals(ModItems.litOf("yunyan"), steve.getOffhandItem().getItem());
    }

    @Test
    void theLighterIsGoneAtItsMax() {
        // Wear 127 plus this use reaches the maximum, so the lighter is removed yet the cigarette
        // is still lit.
        hold(steve, ModItems.LIGHTER, 1).setDamageValue(127);
        steve.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.cigaretteOf("yunyan"), 1));

        steve.useItem(InteractionHand.MAIN_HAND);

        assertTrue(steve.getMainHandItem().isEmpty());
        assertEquals(ModItems.litOf("yunyan"), steve.getOffhandItem().getItem());
    }

    @Test
    void withNoCigaretteItAsksForOne() {
        hold(steve, ModItems.LIGHTER, 1);
        // A lit cigarette doesn't count, since the off hand needs an unlit one, so the use returns
        // FAIL.
        steve.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.litOf("yunyan"), 1));

        assertEquals(InteractionResult.FAIL, steve.useItem(InteractionHand.MAIN_HAND));
        assertEquals("手里得有一根没点的烟", steve.messages.get(0));
    }
}
