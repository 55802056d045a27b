// Stand-in for Minecraft's CompoundTag: named tags, read with the game's defaults when a key is absent.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte getId() { return 10; }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /**
     * Only an exact type id matches here, where Minecraft also lets 99 match any numeric tag.
     */
    public boolean m_128425_(String key, int type) { return tags.containsKey(key) && tags.get(key).getId() == type; }

    public String m_128461_(String key) { return m_128425_(key, 8) ? tags.get(key).m_7916_() : ""; }

    public int m_128451_(String key) { return tags.get(key) instanceof IntTag t ? t.value() : 0; }

    public boolean m_128471_(String key) { return m_128451_(key) != 0; }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag t && (t.isEmpty() || t.elementType() == type) ? t : new ListTag();
    }

    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }

    /**
     * Stores an int tag (id 3), where Minecraft stores a byte tag.
     */
    public void m_128379_(String key, boolean value) { tags.put(key, new IntTag(value ? 1 : 0)); }

    public void m_128405_(String key, int value) { tags.put(key, new IntTag(value)); }

    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }

    public void m_128473_(String key) { tags.remove(key); }

    public boolean m_128456_() { return tags.isEmpty(); }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    /**
     * Gives Java map text, not Minecraft's SNBT form.
     */
    public String m_7916_() { return tags.toString(); }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    public void write(FriendlyByteBuf buf) {
        buf.m_130130_(tags.size());
        tags.forEach((key, tag) -> {
            buf.m_130070_(key);
            buf.m_130130_(tag.getId());
            tag.write(buf);
        });
    }

    static CompoundTag read(FriendlyByteBuf buf) {
        CompoundTag tag = new CompoundTag();
        for (int i = buf.m_130242_(); i > 0; i--) {
            String key = buf.m_130277_();
            tag.tags.put(key, Tag.read(buf.m_130242_(), buf));
        }
        return tag;
    }
}
