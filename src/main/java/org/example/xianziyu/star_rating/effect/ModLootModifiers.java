/*
 * Holds the deferred register for global loot modifier codecs under the mod id. STAR_FORTUNE
 * registers StarFortuneModifier's codec as star_fortune, the type that a loot modifier JSON names
 * as star_rating:star_fortune.
 */
package org.example.xianziyu.star_rating.effect;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.example.xianziyu.star_rating.Star_rating;

public class ModLootModifiers {
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, Star_rating.MODID);

    public static final RegistryObject<Codec<StarFortuneModifier>> STAR_FORTUNE =
            LOOT_MODIFIER_SERIALIZERS.register("star_fortune", () -> StarFortuneModifier.CODEC);
}
