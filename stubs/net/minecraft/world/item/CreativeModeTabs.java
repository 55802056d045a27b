// Stand-in for Minecraft's CreativeModeTabs: the keys of the creative tabs.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceKey<?> f_256968_ = ResourceKey.create(new ResourceLocation("creative_mode_tab"), new ResourceLocation("ingredients"));
}
