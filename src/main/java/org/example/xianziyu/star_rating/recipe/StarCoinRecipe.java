/*
 * Crafting recipe that ignores slot positions: it matches when every non-empty slot passes the
 * input ingredient and the star tag rule, and the number of non-empty slots equals count exactly;
 * it then returns output. requiredStar selects the tag rule: null forbids any star_rating tag, and
 * otherwise the tag must equal it. The nested Serializer builds the recipe from JSON and sends the
 * same four fields over the network, so its write and read orders must stay in step.
 */
package org.example.xianziyu.star_rating.recipe;

import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class StarCoinRecipe extends CustomRecipe {
    private final Ingredient input;
    private final ItemStack output;
    private final int count;
    /**
     * Null means every input must lack a star_rating tag, not that any tag is accepted.
     */
    private final String requiredStar;

    public StarCoinRecipe(ResourceLocation id, CraftingBookCategory category,
                          Ingredient input, ItemStack output, int count, @Nullable String requiredStar) {
        super(id, category);
        this.input = input;
        this.output = output;
        this.count = count;
        this.requiredStar = requiredStar; // 允许为null
    }

    /**
     * One non-empty slot failing either check rejects the whole grid at once, and slot positions
     * play no part.
     */
    public boolean matches(CraftingContainer container, Level level) {
        int matched = 0;
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_()) continue;

            if (!input.test(stack)) return false;
            if (!checkNbt(stack)) return false;

            matched++;
        }
        // The match is exact: with count 4, four matching stacks match, but five do not.
        return matched == count;
    }

    /**
     * Item identity is left to the input ingredient; this method looks only at the star_rating tag
     * string.
     */
    private boolean checkNbt(ItemStack stack) {
        if (requiredStar == null) {
            // 没有要求 NBT，但是不能有 star_rating
            return !stack.m_41782_() || !stack.m_41783_().m_128441_("star_rating");
        }
        // 需要指定星级
        return stack.m_41782_() && requiredStar.equals(stack.m_41783_().m_128461_("star_rating"));
    }

    public ItemStack assemble(CraftingContainer container, RegistryAccess access) {
        return output.m_41777_();
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        NonNullList<Ingredient> list = NonNullList.m_122779_();
        // The list repeats input count times, so count 3 gives three copies; the star tag rule is
        // not shown in it.
        for (int i = 0; i < count; i++) {
            list.add(input);
        }
        return list;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Any grid with at least count cells fits, so a 2x2 grid holds recipes with count up to 4.
        return width * height >= count;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeSerializers.STAR_COIN.get();
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        // A container that is not a CraftingContainer makes this cast throw ClassCastException.
        return this.assemble((CraftingContainer) container, access);
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return this.matches((CraftingContainer) container, level);
    }

    public static class Serializer implements RecipeSerializer<StarCoinRecipe> {
        @Override
        public StarCoinRecipe m_6729_(ResourceLocation id, JsonObject json) {
            Ingredient input = Ingredient.m_43917_(json.get("input"));
            ItemStack output = ShapedRecipe.m_151274_(json.getAsJsonObject("output"));
            // The keys input, output and count are all read without a presence check.
            int count = json.get("count").getAsInt();

            String star = null;
            // An absent key and an explicit JSON null both leave star as null, which means the
            // inputs must have no star tag.
            if (json.has("star") && !json.get("star").isJsonNull()) {
                star = json.get("star").getAsString();
            }

            // The category is always MISC; the JSON cannot set it.
            return new StarCoinRecipe(id, CraftingBookCategory.MISC, input, output, count, star);
        }

        @Override
        @Nullable
        public StarCoinRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            Ingredient input = Ingredient.m_43940_(buf);
            ItemStack output = buf.m_130267_();
            int count = buf.m_130242_();

            // 读取可为 null 的星级字符串
            String star = buf.m_236868_(FriendlyByteBuf::m_130277_);

            return new StarCoinRecipe(id, CraftingBookCategory.MISC, input, output, count, star);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, StarCoinRecipe recipe) {
            // This order must match the one m_8005_ reads in, or every field after the first
            // mismatch is misread.
            recipe.input.m_43923_(buf);
            buf.m_130055_(recipe.output);
            buf.m_130130_(recipe.count);

            // 写入可为 null 的星级字符串
            buf.m_236821_(recipe.requiredStar, FriendlyByteBuf::m_130070_);
        }
    }
}
