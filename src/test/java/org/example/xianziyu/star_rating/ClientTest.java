/*
 * Checks how stars look on the client: the tooltip lines an item stack yields and the star icon
 * drawn over its slot. Stacks come from the shared support class with a star id in their tag,
 * sometimes with the iridium or hidden flag added. Expected lines are built from the translated
 * item name, so the checks hold whatever that name is.
 */
package org.example.xianziyu.star_rating;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.example.xianziyu.star_rating.item.ModItems;
import org.junit.jupiter.api.Test;

class ClientTest extends ModTestSupport {
    /**
     * Flattens each tooltip component to its plain string, so whole line lists can be compared
     * with List.of.
     */
    static List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(player()).stream().map(Component::getString).toList();
    }

    static String name(ItemStack stack) {
        // Builds the expected item name from the item's description id, so assertions follow the
        // name instead of hard-coding it.
        return Component.m_237115_(stack.m_41720_().getDescriptionId()).getString();
    }

    @Test
    void tooltipNamesTheStarAndShowsItsFiguresWithShift() {
        ItemStack sword = stack(SWORD, 1, "gold_star_rating");
        assertEquals(List.of("Gold Star " + name(sword)), tooltip(sword));
        // The Shift flag is static and is reset before every test by the support class; once it is
        // set, the figure lines follow the name line.
        Screen.shiftDown = true;
        assertEquals(List.of("Gold Star " + name(sword), "Attack Damage: +1.5"), tooltip(sword));

        ItemStack iridium = stack(SWORD, 1, "netherite_star_rating");
        iridium.m_41783_().m_128379_("star_iridium", true);
        // The iridium flag replaces the netherite label; containsAll checks that its figures are
        // present without fixing their order.
        assertEquals("Iridium Star (one in a hundred netherite stars) " + name(iridium), tooltip(iridium).get(0));
        assertTrue(tooltip(iridium).containsAll(List.of("Damage: +10%", "Reach: +1", "Looting: +3")));

        // A stack with no star tag, and a starred stack with the hidden flag, both show only the
        // item name.
        assertEquals(List.of(name(iridium)), tooltip(new ItemStack(SWORD, 1)));
        ItemStack hidden = stack(SWORD, 1, "gold_star_rating");
        hidden.m_41783_().m_128379_("star_hidden", true);
        assertEquals(List.of(name(hidden)), tooltip(hidden));

        // Shift is still set from above; subList(1, 3) skips the name line at index 0 and takes
        // the next two figure lines.
        assertEquals(List.of("Breaking Speed: +20%", "Fortune: +2"), tooltip(stack(PICKAXE, 1, "diamond_star_rating")).subList(1, 3));
        assertEquals(List.of("Armor: +2", "Armor Toughness: +1"), tooltip(stack(HELMET, 1, "gold_star_rating")).subList(1, 3));
        assertEquals(List.of("Hunger: +10", "Regeneration II (6 s)", "Resistance I (5 s)"),
                tooltip(stack(BREAD, 1, "diamond_star_rating")).subList(1, 4));
        assertEquals("Netherite Coin", name(new ItemStack(ModItems.NETHERITE_COIN.get(), 1)));
    }

    static List<ResourceLocation> drawn(ItemStack stack) {
        GuiGraphics graphics = new GuiGraphics();
        // Draws decorations at position 16, 32 and returns the texture locations that the graphics
        // object recorded, in draw order.
        graphics.renderItemDecorations(new Font(), stack, 16, 32);
        return graphics.drawn;
    }

    @Test
    void starIconIsDrawnOverStarredItems() {
        ResourceLocation gold = new ResourceLocation("star_rating", "textures/gui/stars/gold_star_rating.png");
        assertEquals(List.of(gold), drawn(stack(SWORD, 1, "gold_star_rating")));
        // Besides the location, the PNG must exist on the test classpath under assets/star_rating,
        // so a renamed texture fails here.
        assertNotNull(getClass().getClassLoader().getResource("assets/star_rating/" + gold.getPath()));

        ItemStack iridium = stack(BREAD, 1, "netherite_star_rating");
        iridium.m_41783_().m_128379_("star_iridium", true);
        // With the iridium flag, the netherite icon is swapped for an iridium one.
        ResourceLocation iridiumIcon = drawn(iridium).get(0);
        assertEquals("textures/gui/stars/iridium_star_rating.png", iridiumIcon.getPath());
        assertNotNull(getClass().getClassLoader().getResource("assets/star_rating/" + iridiumIcon.getPath()));

        ItemStack hidden = stack(SWORD, 1, "gold_star_rating");
        hidden.m_41783_().m_128379_("star_hidden", true);
        assertTrue(drawn(hidden).isEmpty());
        assertTrue(drawn(new ItemStack(SWORD, 1)).isEmpty());
    }
}
