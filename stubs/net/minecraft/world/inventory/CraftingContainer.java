// Stand-in for Minecraft's CraftingContainer: a crafting grid of a width and height.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class CraftingContainer implements Container {
    private final int width;
    private final int height;
    private final ItemStack[] items;

    public CraftingContainer(int width, int height, ItemStack... items) {
        this.width = width;
        this.height = height;
        this.items = items;
    }

    public int m_6643_() { return width * height; }

    public ItemStack m_8020_(int slot) { return slot < items.length ? items[slot] : ItemStack.f_41583_; }
}
