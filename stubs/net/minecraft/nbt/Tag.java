// Stand-in for Minecraft's NBT Tag: a value that copies itself and is written to and read from a buffer by its type id.
package net.minecraft.nbt;

import net.minecraft.network.FriendlyByteBuf;

public interface Tag {
    byte getId();

    String m_7916_();

    Tag m_6426_();

    void write(FriendlyByteBuf buf);

    static Tag read(int type, FriendlyByteBuf buf) {
        return switch (type) {
            case 3 -> new IntTag(buf.m_130242_());
            case 8 -> StringTag.m_129297_(buf.m_130277_());
            case 9 -> ListTag.read(buf);
            case 10 -> CompoundTag.read(buf);
            default -> throw new IllegalArgumentException("Unknown tag type " + type);
        };
    }
}
