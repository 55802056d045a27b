// Stand-in for Minecraft's RegistryAccess: handed to a recipe's assemble; nothing in this mod reads it.
package net.minecraft.core;

public interface RegistryAccess {
}
