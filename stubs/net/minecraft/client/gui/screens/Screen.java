// Stand-in for Minecraft's Screen: whether shift is held on the client.
package net.minecraft.client.gui.screens;

public class Screen {
    /**
     * Set by hand here; Minecraft reads the keyboard.
     */
    public static boolean shiftDown;

    public static boolean m_96638_() { return shiftDown; }
}
