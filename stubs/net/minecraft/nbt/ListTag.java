// Stand-in for Minecraft's ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Takes tags of any type, unlike Minecraft's ListTag, which refuses an element of another type.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    public byte getId() { return 9; }

    public int elementType() { return isEmpty() ? 0 : get(0).getId(); }

    public String m_7916_() { return toString(); }

    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.m_6426_()));
        return copy;
    }

    public void write(FriendlyByteBuf buf) {
        buf.m_130130_(elementType());
        buf.m_130130_(size());
        forEach(tag -> tag.write(buf));
    }

    static ListTag read(FriendlyByteBuf buf) {
        int type = buf.m_130242_();
        ListTag list = new ListTag();
        for (int i = buf.m_130242_(); i > 0; i--) list.add(Tag.read(type, buf));
        return list;
    }
}
