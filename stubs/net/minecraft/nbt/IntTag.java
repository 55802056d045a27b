// Stand-in for Minecraft's IntTag (it also holds the booleans that the game keeps in a ByteTag).
package net.minecraft.nbt;

import net.minecraft.network.FriendlyByteBuf;

public record IntTag(int value) implements Tag {
    public byte getId() { return 3; }
    public String m_7916_() { return String.valueOf(value); }
    public Tag m_6426_() { return this; }
    public void write(FriendlyByteBuf buf) { buf.m_130130_(value); }
}
