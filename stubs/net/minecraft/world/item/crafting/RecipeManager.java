// Stand-in for Minecraft's RecipeManager: the recipes read from the mods' data, asked in turn to craft a grid.
package net.minecraft.world.item.crafting;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RecipeManager {
    public static final Map<String, Recipe> RECIPES = new LinkedHashMap<>();

    public static ItemStack craft(CraftingContainer grid, Level level) {
        for (Recipe recipe : RECIPES.values()) {
            if (recipe.m_5818_(grid, level)) return recipe.m_5874_(grid, null);
        }
        return ItemStack.f_41583_;
    }
}
