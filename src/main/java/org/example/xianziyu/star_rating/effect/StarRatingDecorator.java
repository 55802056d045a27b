/*
 * Draws a 16x16 star icon over item slots on the client. onRegisterItemDecorations registers one
 * shared decorator for every item in Forge's item registry. render draws nothing and returns false
 * unless the stack has a star_rating entry and star_hidden is not set. It builds the texture path
 * from the star id, or from iridium_star_rating when star_iridium is set.
 */
package org.example.xianziyu.star_rating.effect;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.IItemDecorator;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "star_rating", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class StarRatingDecorator implements IItemDecorator {
    // 为所有物品注册星级图标装饰器
    @SubscribeEvent
    public static void onRegisterItemDecorations(RegisterItemDecorationsEvent event) {
        StarRatingDecorator decorator = new StarRatingDecorator();
        // One stateless instance serves every item, so no per-item objects are created.
        ForgeRegistries.ITEMS.forEach(item -> event.register(item, decorator));
    }

    @Override
    public boolean render(GuiGraphics guiGraphics, Font font, ItemStack stack, int x, int y) {
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_("star_rating")) return false;
        if (stack.m_41783_().m_128471_("star_hidden")) return false;

        String starId = stack.m_41783_().m_128461_("star_rating");
        // 带 star_iridium 标记时使用 iridium_star_rating 贴图
        boolean isIridium = stack.m_41783_().m_128471_("star_iridium");
        String textureName = isIridium
                ? "iridium_star_rating" : starId;
        // For example, gold_star_rating resolves to
        // star_rating:textures/gui/stars/gold_star_rating.png.
        ResourceLocation texture = new ResourceLocation(
                "star_rating", "textures/gui/stars/" + textureName + ".png");

        PoseStack poseStack = guiGraphics.m_280168_();
        poseStack.m_85836_();
        // The z offset of 200 lifts the icon in depth above the item, and the paired pose-stack
        // calls around the draw keep the offset from carrying over to later rendering.
        poseStack.m_252880_(0.0F, 0.0F, 200.0F);

        // Texture size and drawn size are both 16, so the whole image is drawn once at the slot's
        // corner.
        guiGraphics.m_280163_(texture, x, y, 0.0F, 0.0F, 16, 16, 16, 16);

        poseStack.m_85849_();
        return true;
    }
}
