// Stand-in for Minecraft's StringTag.
package net.minecraft.nbt;

import net.minecraft.network.FriendlyByteBuf;

public record StringTag(String value) implements Tag {
    public static StringTag m_129297_(String value) { return new StringTag(value); }
    public byte getId() { return 8; }
    public String m_7916_() { return value; }
    public Tag m_6426_() { return this; }
    public void write(FriendlyByteBuf buf) { buf.m_130070_(value); }
}
