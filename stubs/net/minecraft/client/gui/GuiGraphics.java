// Stand-in for Minecraft's GuiGraphics: records the textures it is asked to draw, and draws item decorations in a slot.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.IItemDecorator;

public class GuiGraphics {
    public static final Map<Item, List<IItemDecorator>> DECORATORS = new HashMap<>();
    private final PoseStack pose = new PoseStack();
    public final List<ResourceLocation> drawn = new ArrayList<>();

    public PoseStack m_280168_() { return pose; }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        if (GuiGraphics.class.getClassLoader().getResource(path) == null) System.err.println("Missing texture: " + texture);
        drawn.add(texture);
    }

    /**
     * Unlike Minecraft, which also draws the stack count, durability bar and cooldown here, this
     * stub runs only the decorators listed in DECORATORS for the stack's item.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        for (IItemDecorator decorator : DECORATORS.getOrDefault(stack.m_41720_(), List.of())) {
            decorator.render(this, font, stack, x, y);
        }
    }
}
