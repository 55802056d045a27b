// Stand-in for Minecraft's CustomRecipe: a crafting recipe whose matching is its own code.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public abstract class CustomRecipe implements Recipe {
    public CustomRecipe(ResourceLocation id, CraftingBookCategory category) {
    }
}
