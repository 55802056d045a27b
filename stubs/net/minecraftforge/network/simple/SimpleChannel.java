// Stand-in for Forge's SimpleChannel: a named network channel; the mod sends nothing on it.
package net.minecraftforge.network.simple;

public class SimpleChannel {
}
