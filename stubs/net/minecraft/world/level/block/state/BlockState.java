// Stand-in for Minecraft's BlockState: the block being broken.
package net.minecraft.world.level.block.state;

public class BlockState {
}
