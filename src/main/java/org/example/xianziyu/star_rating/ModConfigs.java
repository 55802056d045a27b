/*
 * Builds one common Forge config spec in the static initializer and exposes its values through
 * static getters. The spec holds the star chance and the on/off switches for each item category.
 * When Forge loads or reloads this spec, the event handlers rebuild the star effect tables, and a
 * reload also rereads the dynamic weight file. Star ids, weights and effect data come straight
 * from StarEffectLoader, so callers can use this class as their single access point.
 */
package org.example.xianziyu.star_rating;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.example.xianziyu.star_rating.effect.StarDynamicWeights;
import org.example.xianziyu.star_rating.effect.StarEffectData;
import org.example.xianziyu.star_rating.effect.StarEffectLoader;

@Mod.EventBusSubscriber(modid = Star_rating.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModConfigs {
    public static final ForgeConfigSpec COMMON_CONFIG;

    // 基础配置项
    public static ForgeConfigSpec.DoubleValue STAR_CHANCE;
    public static ForgeConfigSpec.BooleanValue ENABLE_FOOD_STARS;
    public static ForgeConfigSpec.BooleanValue ENABLE_WEAPON_STARS;
    public static ForgeConfigSpec.BooleanValue ENABLE_TOOL_STARS;
    public static ForgeConfigSpec.BooleanValue ENABLE_ARMOR_STARS;
    public static ForgeConfigSpec.BooleanValue ENABLE_FOOD_HUNGER_SCALE;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.comment("星级系统配置文件（Star Rating Configuration）");
        // Every entry defined between push and pop sits under the general section, so its key
        // reads general.star_chance and so on; moving a define after pop changes its path in the
        // file.
        builder.push("general");

        // Forge keeps the loaded value inside 0.0 to 1.0, and the default of 0.4 gives a 40%
        // chance.
        STAR_CHANCE = builder
                .comment("物品获得星级的概率（0.0 到 1.0）。", "Probability for an item to receive a star rating (0.0 ~ 1.0).",
                        "示例：0.5 表示 50% 概率获得星级。")
                .defineInRange("star_chance", 0.4, 0.0, 1.0);

        ENABLE_FOOD_STARS = builder
                .comment("启用食物星级效果", "Enable star effects for food")
                .define("enable_food_stars", true);

        ENABLE_WEAPON_STARS = builder
                .comment("启用武器星级效果（剑、斧、三叉戟等）", "Enable star effects for weapons")
                .define("enable_weapon_stars", true);

        ENABLE_TOOL_STARS = builder
                .comment("启用工具星级效果（镐、锹、锄、斧的时运/挖掘速度）", "Enable star effects for tools")
                .define("enable_tool_stars", true);

        ENABLE_ARMOR_STARS = builder
                .comment("启用护甲星级效果", "Enable star effects for armor")
                .define("enable_armor_stars", true);

        ENABLE_FOOD_HUNGER_SCALE = builder
                .comment("食物星级概率按饥饿值缩放（默认开启）。",
                        "开启后食物获得星级的概率 = 基础概率 × (食物饥饿值 / 20)。",
                        "When enabled, food star chance = base chance × (food nutrition / 20).")
                .define("enable_food_hunger_scale", true);

        builder.pop();

        // COMMON_CONFIG is assigned last because build() only captures entries defined before it,
        // and every value field has to be set by then.
        COMMON_CONFIG = builder.build();
    }

    @SubscribeEvent
    public static void onConfigLoad(ModConfigEvent.Loading event) {
        // The spec is compared by reference, so loading events for other mods or other config
        // files are ignored.
        if (event.getConfig().getSpec() == COMMON_CONFIG) {
            // A first load rebuilds only the effect tables; the dynamic weights were already
            // loaded by their initialize call in the mod constructor.
            StarEffectLoader.reload();
        }
    }

    @SubscribeEvent
    public static void onConfigReload(ModConfigEvent.Reloading event) {
        if (event.getConfig().getSpec() == COMMON_CONFIG) {
            // A reload refreshes both the effect tables and the dynamic weight rules, so edits to
            // either take effect without a restart.
            StarEffectLoader.reload();
            StarDynamicWeights.reload();
        }
    }

    // 便捷访问方法
    public static double getStarChance() { return STAR_CHANCE.get(); }
    public static StarEffectData getEffectData(String starId) { return StarEffectLoader.getEffect(starId); }
    public static String[] getStarIds() { return StarEffectLoader.getStarIds(); }
    public static int[] getWeights() { return StarEffectLoader.getWeights(); }
    public static int getTotalWeight() { return StarEffectLoader.getTotalWeight(); }

    /**
     * Each getter calls get() at call time rather than caching the value, so callers always see
     * the latest reloaded value.
     */
    public static boolean isFoodStarsEnabled() { return ENABLE_FOOD_STARS.get(); }
    public static boolean isWeaponStarsEnabled() { return ENABLE_WEAPON_STARS.get(); }
    public static boolean isToolStarsEnabled() { return ENABLE_TOOL_STARS.get(); }
    public static boolean isArmorStarsEnabled() { return ENABLE_ARMOR_STARS.get(); }
    public static boolean isFoodHungerScaleEnabled() { return ENABLE_FOOD_HUNGER_SCALE.get(); }
}
