/*
 * Special crafting recipe that turns starred items into one coin whose tier depends on their
 * summed star value. Both matches and assemble walk the grid and add up getStarValue over starred
 * stacks; matches also rejects any coin or unstarred item and needs a total of at least 10.
 * getStarValue adds a base from the star id, or 10 for iridium, to a bonus from the item kind. The
 * recipe holds no data, so its Serializer writes nothing and reads only the id.
 */
package org.example.xianziyu.star_rating.recipe;

import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import org.example.xianziyu.star_rating.item.ModItems;
import org.jetbrains.annotations.Nullable;

public class StarToCoinRecipe extends CustomRecipe {
    public StarToCoinRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    // 检查是否是硬币
    private boolean isCoin(ItemStack stack) {
        // Compares against the four registered coin items.
        Item item = stack.m_41720_();
        return item == ModItems.IRON_COIN.get() ||
                item == ModItems.GOLD_COIN.get() ||
                item == ModItems.DIAMOND_COIN.get() ||
                item == ModItems.NETHERITE_COIN.get();
    }

    public boolean matches(CraftingContainer container, Level level) {
        int totalStarValue = 0;
        boolean hasStarItem = false;

        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_()) continue;

            // 如果有任何硬币，配方无效
            if (isCoin(stack)) {
                // A coin anywhere in the grid fails the match, even if it carries a star tag.
                return false;
            }

            // 必须是有星级标签的物品
            if (!isStarItem(stack)) return false;

            hasStarItem = true;

            // 累加价值（每次合成每格只消耗一个物品，按单个计）
            totalStarValue += getStarValue(stack);
        }

        // 至少有一个有效物品且总价值≥10星才允许合成
        return hasStarItem && totalStarValue >= 10;
    }

    /**
     * The total is computed again the same way as in matches, skipping empty, coin and unstarred
     * slots, so assemble relies on matches having passed.
     */
    public ItemStack assemble(CraftingContainer container, RegistryAccess access) {
        int totalStarValue = 0;

        // 计算总星级价值
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_() || isCoin(stack)) continue;
            if (isStarItem(stack)) {
                totalStarValue += getStarValue(stack);
            }
        }

        // 根据总价值确定生成的硬币类型
        Item resultItem = null;
        // Tiers are checked from the highest down and the first hit wins, so a total of 36 fails
        // the 50 check, meets 35 and gives one diamond coin.
        if (totalStarValue >= 50) {
            resultItem = ModItems.NETHERITE_COIN.get();
        } else if (totalStarValue >= 35) {
            resultItem = ModItems.DIAMOND_COIN.get();
        } else if (totalStarValue >= 20) {
            resultItem = ModItems.GOLD_COIN.get();
        } else if (totalStarValue >= 10) {
            resultItem = ModItems.IRON_COIN.get();
        } else {
            return ItemStack.f_41583_; // 不应该到达这里
        }

        return new ItemStack(resultItem, 1);
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        // The list is empty because the inputs are checked by tag in matches, not by fixed
        // ingredients.
        return NonNullList.m_122779_(); // 无固定材料
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Any grid with at least one cell is accepted; the real requirements are in matches.
        return width * height >= 1; // 至少1个物品
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeSerializers.STAR_TO_COIN.get();
    }

    // 检查物品是否是有星级的物品
    private boolean isStarItem(ItemStack stack) {
        if (!stack.m_41782_()) return false;
        // 检查是否有star_rating标签
        return stack.m_41783_().m_128441_("star_rating");
    }

    // 获取物品的星级价值
    private int getStarValue(ItemStack stack) {
        int base = 0;
        // An unknown star id scores base 0, but its stack still counts as a starred item in
        // matches.
        String star = stack.m_41783_().m_128461_("star_rating");
        boolean isIridium = stack.m_41783_().m_128471_("star_iridium");

        // 铱星物品固定为10星
        if (isIridium) {
            // For iridium the star id is ignored, giving a flat base of 10.
            base = 10;
        } else {
            // 根据星级等级确定基础值
            base = switch (star) {
                case "iron_star_rating" -> 1;
                case "gold_star_rating" -> 2;
                case "emerald_star_rating" -> 3;
                case "diamond_star_rating" -> 4;
                case "netherite_star_rating" -> 5;
                default -> 0;
            };
        }

        // 根据物品类型增加价值
        Item item = stack.m_41720_();
        int bonus = 0;

        // Only the first matching branch applies (armor, then the m_41614_ check, then weapon or
        // tool classes), so bonuses never stack, and an item matching none gets 0.
        if (item instanceof ArmorItem) {
            bonus = 3; // 盔甲 +3
        } else if (stack.m_41614_()) {
            bonus = 1; // 食物 +1
        } else if (item instanceof TieredItem ||
                item instanceof SwordItem ||
                item instanceof TridentItem ||
                item instanceof BowItem) {
            bonus = 2; // 武器和工具 +2
        }

        // A diamond-star chestplate scores 4 + 3 = 7, and an iridium sword scores 10 + 2 = 12.
        return base + bonus;
    }

    // 转换方法
    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        return this.assemble((CraftingContainer) container, access);
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return this.matches((CraftingContainer) container, level);
    }

    public static class Serializer implements RecipeSerializer<StarToCoinRecipe> {
        @Override
        public StarToCoinRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // The JSON body is ignored; only the id is used.
            return new StarToCoinRecipe(id, CraftingBookCategory.MISC);
        }

        @Override
        @Nullable
        public StarToCoinRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            return new StarToCoinRecipe(id, CraftingBookCategory.MISC);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, StarToCoinRecipe recipe) {
            // 无需序列化额外数据
        }
    }
}
