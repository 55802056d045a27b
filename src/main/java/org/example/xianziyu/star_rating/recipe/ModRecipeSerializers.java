/*
 * Deferred registry of the two recipe serializers, keyed star_coin and star_to_coin. Each recipe
 * class returns its entry from m_7707_, so recipes of those types are read and synced by the
 * matching Serializer.
 */
package org.example.xianziyu.star_rating.recipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipeSerializers {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "star_rating");

    public static final RegistryObject<RecipeSerializer<StarCoinRecipe>> STAR_COIN =
            SERIALIZERS.register("star_coin", StarCoinRecipe.Serializer::new);

    public static final RegistryObject<RecipeSerializer<StarToCoinRecipe>> STAR_TO_COIN =
            SERIALIZERS.register("star_to_coin", StarToCoinRecipe.Serializer::new);
}
