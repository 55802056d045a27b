/*
 * Item class used for the coins registered in ModItems; it differs from a plain Item only by
 * returning true from canGrindstoneRepair.
 */
package org.example.xianziyu.star_rating.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CoinItem extends Item {
    public CoinItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean canGrindstoneRepair(ItemStack stack) {
        return true; // 允许砂轮修复
    }
}
