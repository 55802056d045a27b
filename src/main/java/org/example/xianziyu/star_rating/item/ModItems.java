/*
 * Deferred registry of the four coin items in the star_rating namespace, each built lazily as a
 * CoinItem by its supplier. CreativeTabHandler and StarToCoinRecipe call get() on these fields,
 * which resolves only after ITEMS has been registered on the mod event bus.
 */
package org.example.xianziyu.star_rating.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "star_rating");

    public static final RegistryObject<Item> IRON_COIN = ITEMS.register("iron_coin",
            () -> new CoinItem(new Item.Properties()));

    public static final RegistryObject<Item> GOLD_COIN = ITEMS.register("gold_coin",
            () -> new CoinItem(new Item.Properties()));

    public static final RegistryObject<Item> DIAMOND_COIN = ITEMS.register("diamond_coin",
            () -> new CoinItem(new Item.Properties()));

    // 下界合金硬币设为防火，使其免疫火焰
    public static final RegistryObject<Item> NETHERITE_COIN = ITEMS.register("netherite_coin",
            () -> new CoinItem(new Item.Properties().m_41486_()));
}
