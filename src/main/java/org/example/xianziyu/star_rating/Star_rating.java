/*
 * Serves as the mod entry point. The constructor registers the common config and attaches the loot
 * modifier, item and recipe serializer deferred registers to the mod event bus. It then
 * initializes the star effect loader and the dynamic weight system. The class also declares the
 * mod's network channel.
 */
package org.example.xianziyu.star_rating;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.example.xianziyu.star_rating.effect.ModLootModifiers;
import org.example.xianziyu.star_rating.effect.StarDynamicWeights;
import org.example.xianziyu.star_rating.effect.StarEffectLoader;
import org.example.xianziyu.star_rating.item.ModItems;
import org.example.xianziyu.star_rating.recipe.ModRecipeSerializers;

@Mod(Star_rating.MODID)
public class Star_rating {
    public static final String MODID = "star_rating";

    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both version predicates return true, so each side accepts the other whatever protocol string
     * it reports; "1" is only what this side announces.
     */
    public static final SimpleChannel NETWORK = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation(MODID, "main"))
            .serverAcceptedVersions(version -> true)
            .clientAcceptedVersions(version -> true)
            .networkProtocolVersion(() -> PROTOCOL_VERSION)
            .simpleChannel();

    /**
     * Deferred registers only take effect if they are attached to the mod event bus while the mod
     * is being constructed, which is why that happens here.
     */
    public Star_rating() {
        // 注册配置
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ModConfigs.COMMON_CONFIG);

        // 注册各种内容
        ModLootModifiers.LOOT_MODIFIER_SERIALIZERS.register(
                FMLJavaModLoadingContext.get().getModEventBus());
        ModItems.ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        ModRecipeSerializers.SERIALIZERS.register(FMLJavaModLoadingContext.get().getModEventBus());

        // 初始化星级效果系统
        StarEffectLoader.initialize();

        // 初始化动态权重系统
        StarDynamicWeights.initialize();
    }
}
