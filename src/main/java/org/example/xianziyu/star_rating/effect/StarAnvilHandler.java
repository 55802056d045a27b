/*
 * Handles anvil updates where the left slot holds an item already carrying a star_rating or
 * no_star key and the right slot holds one of four coins that is itself tagged
 * emerald_star_rating. The coin tier sets the upgrade and downgrade chances. A roll taken from a
 * hash of item id, current star, coin type and upgrade counter decides the new star. The output is
 * a copy with the new star written, the counter raised by one, and a cost of one level and one
 * coin.
 */
package org.example.xianziyu.star_rating.effect;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.example.xianziyu.star_rating.Star_rating;
import org.example.xianziyu.star_rating.item.ModItems;

/**
 * 星级铁砧处理器。
 *
 * <p>已检测物品（带星级或 no_star 标签）与绿宝石星级锻造币在铁砧上组合时，
 * 按锻造币等级决定升级/降级概率。结果由物品、当前星级、锻造币类型与升级次数共同决定，
 * 每次升级后升级次数加一。
 */
@Mod.EventBusSubscriber(modid = Star_rating.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class StarAnvilHandler {

    /**
     * Array order defines rank: index 0 is the lowest star and index 4 the highest, and a missing
     * star is represented by -1.
     */
    private static final String[] STAR_ORDER = {
            "iron_star_rating",
            "gold_star_rating",
            "emerald_star_rating",
            "diamond_star_rating",
            "netherite_star_rating"
    };

    /**
     * 铁砧升级：绿宝石星级锻造币 × 已检测物品 → 按锻造币等级升级或降级。
     */
    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();

        if (!isCheckedItem(left)) return;
        if (!isEmeraldStarCoin(right)) return;

        // Returns -1 both for no_star items and for a star_rating value not found in STAR_ORDER,
        // so an unknown star is treated like no star.
        int currentIndex = getStarIndex(left);
        boolean hasNoStar = (currentIndex == -1);

        int coinTier = getCoinTier(right);
        if (coinTier == -1) return;

        double upgradeChance = 0.0;
        double downgradeChance = 0.0;

        // Example for a gold coin (tier 1): upgrade 20% and downgrade 20%, so rolls 0–19 upgrade,
        // 20–39 downgrade and 40–99 leave the star unchanged.
        switch (coinTier) {
            case 0: upgradeChance = 0.1; downgradeChance = 0.4; break;
            case 1: upgradeChance = 0.2; downgradeChance = 0.2; break;
            case 2: upgradeChance = 0.3; downgradeChance = 0.1; break;
            case 3: upgradeChance = 0.5; downgradeChance = 0.0; break;
            default: return;
        }

        // The counter is stored on the item and forms part of the seed, so each use changes the
        // next roll.
        int upgradeId = left.m_41782_() ? left.m_41783_().m_128451_("star_upgrade_id") : 0;
        String itemKey = Objects.requireNonNull(
                BuiltInRegistries.f_257033_.m_7981_(left.m_41720_())).toString();
        String currentStar = hasNoStar ? "no_star" : STAR_ORDER[currentIndex];
        String coinType = switch (coinTier) {
            case 0 -> "iron"; case 1 -> "gold";
            case 2 -> "diamond"; case 3 -> "netherite";
            default -> "";
        };

        // The roll is deterministic: the same item, star, coin and counter always give the same
        // result, so the anvil preview matches what is taken and replacing the items never
        // rerolls.
        String seed = itemKey + "|" + currentStar + "|" + coinType + "|" + upgradeId;
        int hash = Math.abs(seed.hashCode());
        int dice = hash % 100;

        int newIndex = currentIndex;
        if (hasNoStar) {
            // An unstarred item can only move to index 0 (iron) or stay unstarred; the downgrade
            // chance is not used here.
            int threshold = (int) (upgradeChance * 100);
            newIndex = (dice < threshold) ? 0 : -1;
        } else {
            int upgradeThreshold = (int) (upgradeChance * 100);
            // The downgrade band sits directly above the upgrade band; at tier 3 it spans 50 to 50
            // and is empty, so netherite coins never downgrade.
            int downgradeThreshold = upgradeThreshold + (int) (downgradeChance * 100);
            // At the top star the first test fails even for low rolls, and those rolls then reach
            // the downgrade test; at index 0 the downgrade test fails, so the star stays.
            if (dice < upgradeThreshold && currentIndex < STAR_ORDER.length - 1) {
                newIndex = currentIndex + 1;
            } else if (dice < downgradeThreshold && currentIndex > 0) {
                newIndex = currentIndex - 1;
            }
        }

        ItemStack output = left.m_41777_();
        output.m_41764_(1);
        if (newIndex >= 0) {
            output.m_41784_().m_128359_("star_rating", STAR_ORDER[newIndex]);
            output.m_41784_().m_128473_("no_star");
        } else {
            output.m_41784_().m_128379_("no_star", true);
            output.m_41784_().m_128473_("star_rating");
        }
        // The counter rises on every result, including an unchanged star, so the next attempt uses
        // a new seed.
        output.m_41784_().m_128405_("star_upgrade_id", upgradeId + 1);

        event.setOutput(output);
        // Each use costs one experience level and takes one coin from the right slot.
        event.setCost(1);
        event.setMaterialCost(1);
    }

    // ========== 工具方法 ==========

    /**
     * 判断物品是否是受检测物品（已检测或未检测均可参与升级）。
     */
    private static boolean isCheckedItem(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) return false;
        return stack.m_41783_().m_128441_("star_rating") ||
                stack.m_41783_().m_128441_("no_star");
    }

    /**
     * 判断是否是绿宝石星级锻造币。
     */
    private static boolean isEmeraldStarCoin(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        if (item != ModItems.IRON_COIN.get()
                && item != ModItems.GOLD_COIN.get()
                && item != ModItems.DIAMOND_COIN.get()
                && item != ModItems.NETHERITE_COIN.get()) {
            return false;
        }
        // A coin counts only when its own star_rating value is emerald_star_rating, so coins with
        // any other star are rejected.
        return stack.m_41782_() && "emerald_star_rating".equals(
                stack.m_41783_().m_128461_("star_rating"));
    }

    /**
     * 获取锻造币等级。
     */
    private static int getCoinTier(ItemStack stack) {
        Item item = stack.m_41720_();
        if (item == ModItems.IRON_COIN.get()) return 0;
        if (item == ModItems.GOLD_COIN.get()) return 1;
        if (item == ModItems.DIAMOND_COIN.get()) return 2;
        if (item == ModItems.NETHERITE_COIN.get()) return 3;
        return -1;
    }

    /**
     * 获取物品星级索引。
     */
    private static int getStarIndex(ItemStack stack) {
        if (stack.m_41782_() && stack.m_41783_().m_128441_("star_rating")) {
            String star = stack.m_41783_().m_128461_("star_rating");
            for (int i = 0; i < STAR_ORDER.length; i++) {
                if (STAR_ORDER[i].equals(star)) return i;
            }
        }
        return -1;
    }
}
