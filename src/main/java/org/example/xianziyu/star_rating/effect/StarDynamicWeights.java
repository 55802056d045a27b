/*
 * Keeps a list of bonus rules loaded from a JSON file. In each player's persistent data it records
 * the dimensions entered, the entity types killed and the advancements earned. getTotalBonus sums
 * the bonus of each rule whose id appears in the matching record set. initialize must run first so
 * that the directory and a default file exist before loading, while reload only rereads the file.
 * The clone handler carries the records over to the player object that replaces the original.
 */
package org.example.xianziyu.star_rating.effect;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * 动态权重系统。
 *
 * <p>根据玩家的进度（到访维度、击杀生物、达成进度），计算额外星级权重。
 *
 * <h3>配置文件</h3>
 * <p>位置：{@code config}/star_rating/dynamic_weights.json</p>
 * <p>格式：数组，每个对象包含 type（dimension/entity_kill/advancement）、
 * id（对应的资源标识）、bonus（额外权重值）。</p>
 *
 * <h3>工作流程</h3>
 * <ol>
 *   <li>玩家改变维度、击杀生物、完成进度时，记录到玩家 NBT</li>
 *   <li>调用 {@link #getTotalBonus(Player)} 获取额外权重</li>
 * </ol>
 */
@Mod.EventBusSubscriber(modid = "star_rating", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class StarDynamicWeights {

    private static final Gson GSON = new Gson();
    /**
     * Resolved once when the class loads, against the Forge config directory; the subfolder is
     * created by initialize.
     */
    private static final Path CONFIG_FILE = FMLPaths.CONFIGDIR.get().resolve("star_rating/dynamic_weights.json");

    /** 权重配置项。 */
    private static class WeightEntry {
        String type;   // "dimension", "entity_kill", "advancement"
        String id;     // 维度 key / 生物 key / 进度 key
        /**
         * Gson fills these fields by name from each JSON object, and a missing bonus stays 0.
         */
        int bonus;     // 额外权重值

        WeightEntry() {}
        WeightEntry(String type, String id, int bonus) {
            this.type = type;
            this.id = id;
            this.bonus = bonus;
        }
    }

    /**
     * Shared static rule list; loadConfig clears and refills it, so it stays empty after a failed
     * read.
     */
    private static final List<WeightEntry> ENTRIES = new ArrayList<>();

    // ========== 玩家数据 NBT 键 ==========
    private static final String STAR_DATA_KEY = "star_rating_dynamic";
    private static final String DIMENSIONS_KEY = "dimensions";    // List<String>（已去过的维度）
    private static final String KILLS_KEY = "kills";              // List<String>（已击杀的生物）
    private static final String ADVANCEMENTS_KEY = "advancements"; // List<String>（已达成的进度）

    // ========== 初始化与重载 ==========

    public static void initialize() {
        // 确保配置目录存在
        try {
            Files.createDirectories(CONFIG_FILE.getParent());
        } catch (IOException e) {
            System.err.println("[StarRating] 无法创建动态权重配置目录: " + CONFIG_FILE.getParent());
        }
        // The default file is written before loading, so a first launch loads the four default
        // rules instead of an empty list.
        createDefaultConfig();
        loadConfig();
    }

    /**
     * 获取玩家当前的总加成权重。
     *
     * @param player 玩家
     * @return 总加成权重（客户端或玩家为空时为 0）
     */
    public static int getTotalBonus(Player player) {
        if (player == null || player.m_9236_().f_46443_) return 0;

        CompoundTag starData = player.getPersistentData().m_128469_(STAR_DATA_KEY);
        Set<String> dimensions = readStringSet(starData, DIMENSIONS_KEY);
        Set<String> kills = readStringSet(starData, KILLS_KEY);
        Set<String> advancements = readStringSet(starData, ADVANCEMENTS_KEY);

        int total = 0;
        // Each matching rule adds its bonus, and rules whose type matches none of the three cases
        // add nothing. Duplicate rules for the same id stack. With the defaults, a player who
        // entered the nether and the end and killed a wither gets 1 + 1 + 2 = 4.
        for (WeightEntry entry : ENTRIES) {
            switch (entry.type) {
                case "dimension" -> {
                    // Records hold registry id strings such as minecraft:the_nether, so rule ids
                    // must use the same namespace:path form to match.
                    if (dimensions.contains(entry.id)) total += entry.bonus;
                }
                case "entity_kill" -> {
                    if (kills.contains(entry.id)) total += entry.bonus;
                }
                case "advancement" -> {
                    if (advancements.contains(entry.id)) total += entry.bonus;
                }
            }
        }
        return total;
    }

    /**
     * 热重载配置。
     */
    public static void reload() {
        loadConfig();
    }

    // ========== 事件监听 ==========

    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        // Only the destination dimension is recorded, so the dimension a player starts in counts
        // only once they travel into it.
        ResourceLocation dimId = event.getTo().m_135782_();
        addPlayerRecord(event.getEntity(), DIMENSIONS_KEY, dimId.toString());
    }

    @SubscribeEvent
    public static void onEntityKill(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        // A kill is credited only when the source's entity is a player; other deaths leave no
        // record.
        if (!(event.getSource().m_7639_() instanceof Player player)) return;

        // The record is keyed by the entity type's registry id, so every mob of that type counts
        // as the same record.
        ResourceLocation entityId = BuiltInRegistries.f_256780_.m_7981_(event.getEntity().m_6095_());
        if (entityId != null) {
            addPlayerRecord(player, KILLS_KEY, entityId.toString());
        }
    }

    @SubscribeEvent
    public static void onAdvancementEarn(AdvancementEvent.AdvancementEarnEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        ResourceLocation advId = event.getAdvancement().m_138327_();
        addPlayerRecord(event.getEntity(), ADVANCEMENTS_KEY, advId.toString());
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        CompoundTag original = event.getOriginal().getPersistentData().m_128469_(STAR_DATA_KEY);
        // An empty record compound is not copied, which leaves the new player's data untouched.
        if (!original.m_128456_()) {
            // Copying here keeps the records, and so the bonus, on the player object that replaces
            // the original.
            event.getEntity().getPersistentData().m_128365_(STAR_DATA_KEY, original.m_6426_());
        }
    }

    // ========== 内部方法 ==========

    private static void createDefaultConfig() {
        // An existing file is never overwritten, so user edits survive restarts.
        if (Files.exists(CONFIG_FILE)) return;

        List<WeightEntry> defaults = new ArrayList<>();
        defaults.add(new WeightEntry("dimension", "minecraft:the_nether", 1));
        defaults.add(new WeightEntry("dimension", "minecraft:the_end", 1));
        defaults.add(new WeightEntry("entity_kill", "minecraft:wither", 2));
        defaults.add(new WeightEntry("entity_kill", "minecraft:ender_dragon", 5));

        String json = GSON.toJson(defaults);
        try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
            writer.write(json);
        } catch (IOException e) {
            System.err.println("[StarRating] 无法创建默认动态权重文件: " + CONFIG_FILE);
        }
    }

    private static void loadConfig() {
        ENTRIES.clear();
        // The list is cleared before the existence check, so deleting the file and reloading
        // leaves no rules active.
        if (!Files.exists(CONFIG_FILE)) return;

        try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
            Type listType = new TypeToken<List<WeightEntry>>() {}.getType();
            @SuppressWarnings("unchecked")
            List<WeightEntry> loaded = GSON.fromJson(reader, listType);
            if (loaded != null) {
                // A file whose content parses to null leaves the list empty, and any read or parse
                // error is caught and logged, also leaving it empty.
                ENTRIES.addAll(loaded);
            }
        } catch (Exception e) {
            System.err.println("[StarRating] 无法读取动态权重文件: " + CONFIG_FILE);
        }
    }

    // 9 = 列表标签类型，8 = 字符串标签类型
    private static Set<String> readStringSet(CompoundTag parent, String key) {
        Set<String> set = new HashSet<>();
        // Returns an empty set when the key is absent or does not hold a list, so a player without
        // records gets no bonus.
        if (parent.m_128425_(key, 9)) {
            ListTag list = parent.m_128437_(key, 8);
            for (Tag tag : list) {
                set.add(tag.m_7916_());
            }
        }
        return set;
    }

    private static void addPlayerRecord(Player player, String key, String value) {
        CompoundTag persistent = player.getPersistentData();
        CompoundTag starData = persistent.m_128469_(STAR_DATA_KEY);

        // When the key is absent a new list is built, and only the puts below store it.
        ListTag list = starData.m_128425_(key, 9)
                ? starData.m_128437_(key, 8)
                : new ListTag();

        // 去重
        for (Tag tag : list) {
            // A linear scan keeps each id stored once, so repeat kills of the same type add
            // nothing.
            if (tag.m_7916_().equals(value)) return;
        }
        list.add(StringTag.m_129297_(value));
        starData.m_128365_(key, list);
        // Both puts run for each new record, so the list and its compound end up stored under
        // their keys.
        persistent.m_128365_(STAR_DATA_KEY, starData);
    }
}
