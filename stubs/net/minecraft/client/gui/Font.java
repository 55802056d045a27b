// Stand-in for Minecraft's Font: handed to item decorators; nothing here draws text.
package net.minecraft.client.gui;

public class Font {
}
