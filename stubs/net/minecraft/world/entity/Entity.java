// Stand-in for Minecraft's Entity (with Forge's getPersistentData): a thing in a level at a position.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    protected double x, y, z;
    private final CompoundTag persistentData = new CompoundTag();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level m_9236_() { return level; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }

    public void m_146870_() { level.entities.remove(this); }

    public EntityType<?> m_6095_() { return type; }

    public CompoundTag getPersistentData() { return persistentData; }
}
