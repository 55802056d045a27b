// Stand-in for Minecraft's Player: a living entity with an inventory and food data.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();

    public Player(Level level) {
        super(null, level);
    }

    public boolean m_36356_(ItemStack stack) { return inventory.add(stack); }

    /**
     * Unlike Minecraft, drops even an empty stack, with no pickup delay or throw motion.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        ItemEntity entity = new ItemEntity(m_9236_(), x, y, z, stack);
        m_9236_().m_7967_(entity);
        return entity;
    }

    public Inventory m_150109_() { return inventory; }

    public FoodData m_36324_() { return foodData; }
}
