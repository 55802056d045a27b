// Stand-in for Minecraft's BuiltInRegistries: the item and entity-type registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    public static final Registry<Item> f_257033_ = Registry.of("item");
    public static final Registry<EntityType<?>> f_256780_ = Registry.of("entity_type");
}
