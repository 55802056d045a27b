/*
 * Mod-bus listener that adds the four coins, in the order iron, gold, diamond, netherite, to the
 * creative tab whose key equals CreativeModeTabs.f_256968_ and leaves every other tab unchanged.
 */
package org.example.xianziyu.star_rating.item;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "star_rating", bus = Mod.EventBusSubscriber.Bus.MOD)
public class CreativeTabHandler {
    @SubscribeEvent
    public static void onBuildCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.m_246326_(ModItems.IRON_COIN.get());
            event.m_246326_(ModItems.GOLD_COIN.get());
            event.m_246326_(ModItems.DIAMOND_COIN.get());
            event.m_246326_(ModItems.NETHERITE_COIN.get());
        }
    }
}
