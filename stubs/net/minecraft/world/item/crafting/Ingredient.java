// Stand-in for Minecraft's Ingredient: the items a recipe slot accepts, from JSON ({"item": id} or a list of them) or the network.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonElement;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
    private final List<ItemStack> items;

    private Ingredient(List<ItemStack> items) {
        this.items = items;
    }

    /**
     * Reads only item entries, not tags, and takes an empty array, which Minecraft rejects.
     */
    public static Ingredient m_43917_(JsonElement json) {
        List<ItemStack> items = new ArrayList<>();
        for (JsonElement e : json.isJsonArray() ? json.getAsJsonArray().asList() : List.of(json)) {
            items.add(ShapedRecipe.m_151274_(e.getAsJsonObject()));
        }
        return new Ingredient(items);
    }

    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        List<ItemStack> items = new ArrayList<>();
        for (int i = buf.m_130242_(); i > 0; i--) items.add(buf.m_130267_());
        return new Ingredient(items);
    }

    public void m_43923_(FriendlyByteBuf buf) {
        buf.m_130130_(items.size());
        items.forEach(buf::m_130055_);
    }

    @Override
    public boolean test(ItemStack stack) {
        Item item = stack.m_41720_();
        return items.stream().anyMatch(s -> s.m_41720_() == item);
    }
}
