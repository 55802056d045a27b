// Stand-in for Forge's ForgeRegistries: the registries the mod adds to.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public class ForgeRegistries {
    /**
     * These fields are plain Registry objects here, where Forge gives IForgeRegistry wrappers.
     */
    public static final Registry<Item> ITEMS = BuiltInRegistries.f_257033_;
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZERS = Registry.of("recipe_serializer");
    public static final Registry<Attribute> ATTRIBUTES = Registry.of("attribute");
    public static final Registry<Codec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = Registry.of(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);

    public static class Keys {
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.create(new ResourceLocation("root"), new ResourceLocation("forge", "global_loot_modifier_serializers"));
    }
}
