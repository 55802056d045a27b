// Stand-in for Minecraft's ShapedRecipe: only its reading of a result stack (item, count, and Forge's nbt object).
package net.minecraft.world.item.crafting;

import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ShapedRecipe {
    public static ItemStack m_151274_(JsonObject json) {
        String id = json.get("item").getAsString();
        Item item = BuiltInRegistries.f_257033_.get(new ResourceLocation(id));
        if (item == null) throw new JsonSyntaxException("Unknown item '" + id + "'");
        ItemStack stack = new ItemStack(item, json.has("count") ? json.get("count").getAsInt() : 1);
        // Only a JSON object works here; a string, which Forge parses as SNBT, throws
        // ClassCastException.
        if (json.has("nbt")) stack.m_41751_((CompoundTag) toTag(json.get("nbt")));
        return stack;
    }

    private static Tag toTag(JsonElement json) {
        if (json.isJsonObject()) {
            CompoundTag tag = new CompoundTag();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) tag.m_128365_(e.getKey(), toTag(e.getValue()));
            return tag;
        }
        if (json.isJsonArray()) {
            ListTag list = new ListTag();
            json.getAsJsonArray().forEach(e -> list.add(toTag(e)));
            return list;
        }
        if (json.getAsJsonPrimitive().isBoolean()) return new IntTag(json.getAsBoolean() ? 1 : 0);
        // Every number becomes an int tag, so 1.5 reads as 1.
        if (json.getAsJsonPrimitive().isNumber()) return new IntTag(json.getAsInt());
        return StringTag.m_129297_(json.getAsString());
    }
}
