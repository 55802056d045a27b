/*
 * Verifies what loading the mod produces: the registered coins, recipe serializers and loot
 * modifier, the default config and effect files, and the star weight table built from them. Later
 * tests edit the files on disk and call reloadConfigs to check three things: broken entries are
 * skipped, out-of-range or unreadable values fall back to defaults, and edits take effect only
 * after a reload.
 */
package org.example.xianziyu.star_rating;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.example.xianziyu.star_rating.effect.ModLootModifiers;
import org.example.xianziyu.star_rating.item.CoinItem;
import org.example.xianziyu.star_rating.recipe.ModRecipeSerializers;
import org.junit.jupiter.api.Test;

class LoadingTest extends ModTestSupport {
    static Map<String, Integer> weights() {
        Map<String, Integer> weights = new LinkedHashMap<>();
        // Pairs star ids with weights by index, so the two arrays have to keep the same length and
        // order.
        for (int i = 0; i < ModConfigs.getStarIds().length; i++) weights.put(ModConfigs.getStarIds()[i], ModConfigs.getWeights()[i]);
        return weights;
    }

    @Test
    void registersItsContentAndDefaultFiles() throws Exception {
        for (String coin : new String[] {"iron_coin", "gold_coin", "diamond_coin", "netherite_coin"}) {
            assertInstanceOf(CoinItem.class, ForgeRegistries.ITEMS.get(new ResourceLocation("star_rating", coin)));
        }
        assertSame(ModRecipeSerializers.STAR_COIN.get(), ForgeRegistries.RECIPE_SERIALIZERS.get(new ResourceLocation("star_rating:star_coin")));
        assertSame(ModRecipeSerializers.STAR_TO_COIN.get(), ForgeRegistries.RECIPE_SERIALIZERS.get(new ResourceLocation("star_rating:star_to_coin")));
        assertSame(ModLootModifiers.STAR_FORTUNE.get(),
                ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(new ResourceLocation("star_rating:star_fortune")));

        assertEquals(Map.of("iron_star_rating", 40, "gold_star_rating", 20, "emerald_star_rating", 10,
                "diamond_star_rating", 5, "netherite_star_rating", 1), weights());
        // 76 is the sum of the default weights: 40 + 20 + 10 + 5 + 1.
        assertEquals(76, ModConfigs.getTotalWeight());
        assertTrue(Files.readString(configFile("star_rating/dynamic_weights.json")).contains("minecraft:ender_dragon"));
        assertTrue(Files.readString(configFile("star_rating-common.toml")).contains("star_chance = 0.4"));
    }

    @Test
    void skipsBrokenEffectFiles() throws Exception {
        // Writes unparsable JSON, an entry with no star id, one with zero weight and a valid ruby
        // entry; only ruby is added, which gives six stars.
        Files.writeString(configFile("star_rating/effects/broken.json"), "{not json");
        Files.writeString(configFile("star_rating/effects/no_star.json"), "{\"weight\": 5}");
        Files.writeString(configFile("star_rating/effects/zero.json"), "{\"star\": \"zero\", \"weight\": 0}");
        Files.writeString(configFile("star_rating/effects/ruby.json"), "{\"star\": \"ruby\", \"weight\": 3}");
        ModLoader.reloadConfigs();
        assertEquals(6, weights().size());
        assertEquals(3, weights().get("ruby"));
    }

    @Test
    void configValuesTakeEffect() throws Exception {
        config("star_chance", 0.0);
        config("enable_food_stars", false);
        assertEquals(0.0, ModConfigs.getStarChance());
        assertFalse(ModConfigs.isFoodStarsEnabled());
        assertTrue(ModConfigs.isWeaponStarsEnabled());

        config("star_chance", 1.5);
        // The out-of-range 1.5 is rejected and the default 0.4 is used instead.
        assertEquals(0.4, ModConfigs.getStarChance());
        // A truncated TOML file is discarded on reload and every default comes back, including the
        // food toggle that was switched off earlier.
        Files.writeString(configFile("star_rating-common.toml"), "[general\nstar_chance = ");
        ModLoader.reloadConfigs();
        assertEquals(0.4, ModConfigs.getStarChance());
        assertTrue(ModConfigs.isFoodStarsEnabled());
    }

    @Test
    void editedEffectTakesEffectOnReload() throws Exception {
        Path iron = configFile("star_rating/effects/iron_star_rating.json");
        // The replace only works while the default file holds the exact compact text
        // "extraDamage":1.0.
        Files.writeString(iron, Files.readString(iron).replace("\"extraDamage\":1.0", "\"extraDamage\":9.0"));
        // The loaded value stays the same after the file edit until the next reload.
        assertEquals(1.0, ModConfigs.getEffectData("iron_star_rating").extraDamage);
        ModLoader.reloadConfigs();
        assertEquals(9.0, ModConfigs.getEffectData("iron_star_rating").extraDamage);
    }
}
