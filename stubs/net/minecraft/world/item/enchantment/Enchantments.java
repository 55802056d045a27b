// Stand-in for Minecraft's Enchantments.
package net.minecraft.world.item.enchantment;

public class Enchantments {
    public static final Enchantment f_44987_ = new Enchantment("minecraft:fortune");
    public static final Enchantment SILK_TOUCH = new Enchantment("minecraft:silk_touch");
}
