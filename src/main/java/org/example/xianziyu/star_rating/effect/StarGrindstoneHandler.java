/*
 * Lets a grindstone remove an item's star rating when the other slot holds a coin of a high enough
 * tier. onGrindstonePlace finds the one slot whose item has a star_rating entry and looks up the
 * star's required tier in STAR_TIER and the other item's tier in getCoinTier. If the coin tier is
 * at least the required tier, it outputs a one-count copy with the star keys removed and grants
 * zero XP. The coin map is filled on first use rather than at class load.
 */
package org.example.xianziyu.star_rating.effect;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.GrindstoneEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.example.xianziyu.star_rating.item.ModItems;

@Mod.EventBusSubscriber(modid = "star_rating", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class StarGrindstoneHandler {

    /**
     * Gold and emerald share tier 1, so a gold coin unlocks either; a netherite star needs a
     * tier-3 coin.
     */
    private static final Map<String, Integer> STAR_TIER = new LinkedHashMap<>();
    private static Map<Item, Integer> COIN_TIER = null; // 延迟初始化

    static {
        STAR_TIER.put("iron_star_rating", 0);
        STAR_TIER.put("gold_star_rating", 1);
        STAR_TIER.put("emerald_star_rating", 1);
        STAR_TIER.put("diamond_star_rating", 2);
        STAR_TIER.put("netherite_star_rating", 3);
    }

    private static Map<Item, Integer> getCoinTier() {
        if (COIN_TIER == null) {
            COIN_TIER = new LinkedHashMap<>();
            COIN_TIER.put(ModItems.IRON_COIN.get(), 0);
            COIN_TIER.put(ModItems.GOLD_COIN.get(), 1);
            COIN_TIER.put(ModItems.DIAMOND_COIN.get(), 2);
            COIN_TIER.put(ModItems.NETHERITE_COIN.get(), 3);
        }
        return COIN_TIER;
    }

    @SubscribeEvent
    public static void onGrindstonePlace(GrindstoneEvent.OnPlaceItem event) {
        ItemStack top = event.getTopItem();
        ItemStack bottom = event.getBottomItem();

        ItemStack starStack = getStarStack(top, bottom);
        // If neither slot or both slots are starred, starStack is null and the method returns
        // before coinStack matters.
        ItemStack coinStack = (starStack == top) ? bottom : top;

        // starStack is checked for null before it is dereferenced on the next line.
        if (starStack == null || coinStack.m_41619_()) return;

        String starId = starStack.m_41783_().m_128461_("star_rating");
        if (starId.isEmpty()) return;

        Integer requiredTier = STAR_TIER.get(starId);
        // Star ids from extra JSON files that are not in STAR_TIER can never be removed here.
        if (requiredTier == null) return;

        Integer coinTier = getCoinTier().get(coinStack.m_41720_());
        if (coinTier == null) return;

        // For example, a diamond star (tier 2) with a gold coin (tier 1) gives no output, while a
        // diamond or netherite coin does.
        if (coinTier < requiredTier) return;

        // Working on a copy leaves both input stacks unchanged; the output always has a count of
        // one.
        ItemStack output = starStack.m_41777_();
        output.m_41764_(1);
        // 移除所有星级相关标签
        if (output.m_41782_()) {
            output.m_41783_().m_128473_("star_rating");
            output.m_41783_().m_128473_("no_star");
            output.m_41783_().m_128473_("star_iridium");
            output.m_41783_().m_128473_("star_hidden");
            output.m_41783_().m_128473_("star_upgrade_id");
            // 如果 tag 为空，移除整个 tag 以保持干净
            if (output.m_41783_().m_128456_()) {
                output.m_41751_(null);
            }
        }

        event.setOutput(output);
        // Removing a star grants no experience.
        event.setXp(0);
    }

    /**
     * A stack is returned only when exactly one slot is starred; both or neither give null, which
     * blocks the recipe.
     */
    private static ItemStack getStarStack(ItemStack first, ItemStack second) {
        boolean firstHasStar = first.m_41782_() && first.m_41783_().m_128441_("star_rating");
        boolean secondHasStar = second.m_41782_() && second.m_41783_().m_128441_("star_rating");
        if (firstHasStar && !secondHasStar) return first;
        if (secondHasStar && !firstHasStar) return second;
        return null;
    }
}
