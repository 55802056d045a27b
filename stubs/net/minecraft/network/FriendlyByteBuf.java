// Stand-in for Minecraft's FriendlyByteBuf: a byte buffer written by a server and read back in the same order by a client.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    /**
     * Fixed at 65536 bytes and throws BufferOverflowException past that, unlike Minecraft's
     * buffer, which grows.
     */
    private final ByteBuffer bytes = ByteBuffer.allocate(1 << 16);
    private boolean reading;

    private ByteBuffer forReading() {
        if (!reading) {
            bytes.flip();
            reading = true;
        }
        return bytes;
    }

    /**
     * Writes a fixed four-byte int, where Minecraft writes a VarInt of one to five bytes.
     */
    public FriendlyByteBuf m_130130_(int value) {
        bytes.putInt(value);
        return this;
    }

    public int m_130242_() { return forReading().getInt(); }

    public FriendlyByteBuf m_130070_(String value) {
        byte[] utf = value.getBytes(StandardCharsets.UTF_8);
        m_130130_(utf.length);
        bytes.put(utf);
        return this;
    }

    public String m_130277_() {
        byte[] utf = new byte[m_130242_()];
        forReading().get(utf);
        return new String(utf, StandardCharsets.UTF_8);
    }

    public <T> void m_236821_(T value, BiConsumer<FriendlyByteBuf, T> writer) {
        m_130130_(value == null ? 0 : 1);
        if (value != null) writer.accept(this, value);
    }

    public <T> T m_236868_(Function<FriendlyByteBuf, T> reader) {
        return m_130242_() == 0 ? null : reader.apply(this);
    }

    public FriendlyByteBuf m_130055_(ItemStack stack) {
        m_236821_(stack.m_41619_() ? null : stack, (buf, s) -> {
            buf.m_130070_(BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).toString());
            buf.m_130130_(s.m_41613_());
            buf.m_236821_(s.m_41783_(), (b, tag) -> tag.write(b));
        });
        return this;
    }

    public ItemStack m_130267_() {
        ItemStack stack = m_236868_(buf -> new ItemStack(
                BuiltInRegistries.f_257033_.get(new ResourceLocation(buf.m_130277_())), buf.m_130242_()));
        if (stack == null) return ItemStack.f_41583_;
        stack.m_41751_(m_236868_(buf -> (CompoundTag) Tag.read(10, buf)));
        return stack;
    }
}
