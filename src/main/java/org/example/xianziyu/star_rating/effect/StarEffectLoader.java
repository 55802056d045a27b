/*
 * Loads star-rating effect definitions from JSON files in a config folder and gives them, with a
 * weight per star, to the rest of the mod. initialize creates the folder and writes five default
 * files where none exist, then calls reload. reload parses every *.json file into fresh local
 * collections and swaps them into the shared static lists and map inside one synchronized block.
 * The getters return array copies of the ids and weights, the weight sum, and the effect data for
 * each star, with a fresh StarEffectData for unknown ids.
 */
package org.example.xianziyu.star_rating.effect;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;

public class StarEffectLoader {
    private static final Gson GSON = new Gson();
    private static final Path EFFECTS_DIR = FMLPaths.CONFIGDIR.get().resolve("star_rating/effects");

    /**
     * starIds and starWeights are parallel: index i of each describes the same star, in the order
     * the files were read. starIds is also the lock object for reload's swap.
     */
    private static final List<String> starIds = new ArrayList<>();
    private static final List<Integer> starWeights = new ArrayList<>();
    /**
     * Recomputed on every reload as the sum of starWeights; with only the five defaults it is 40 +
     * 20 + 10 + 5 + 1 = 76.
     */
    private static int totalWeight = 0;
    private static final Map<String, StarEffectData> effectMap = new HashMap<>();

    // 无星级默认空数据
    private static StarEffectData noStarEffect = new StarEffectData();

    public static void initialize() {
        try {
            // A failure here throws, so createDefaultFiles never runs against a folder that could
            // not be created.
            Files.createDirectories(EFFECTS_DIR);
        } catch (IOException e) {
            throw new RuntimeException("无法创建效果目录: " + EFFECTS_DIR, e);
        }
        // Defaults are written before reload so that the first run loads them.
        createDefaultFiles();
        reload();
    }

    // 重载并重建内部映射
    public static void reload() {
        // Results are built in locals first, so a failing file or folder never leaves the shared
        // lists half filled.
        Map<String, StarEffectData> newEffectMap = new LinkedHashMap<>();
        List<String> newStarIds = new ArrayList<>();
        List<Integer> newWeights = new ArrayList<>();

        if (Files.exists(EFFECTS_DIR)) {
            // Only .json files are read; Files.newDirectoryStream promises no order, so the order
            // of ids and weights follows whatever the file system returns.
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(EFFECTS_DIR, "*.json")) {
                for (Path file : stream) {
                    try (Reader reader = Files.newBufferedReader(file)) {
                        StarEffectData data = GSON.fromJson(reader, StarEffectData.class);
                        // Files with no star id or a non-positive weight are skipped, so every
                        // stored weight is above zero and totalWeight is zero only when no file
                        // qualifies.
                        if (data == null || data.star == null || data.star.isEmpty()) continue;
                        if (data.weight <= 0) continue;
                        // If two files share a star id, the map keeps the later one but both lists
                        // get an entry, so that id appears twice with both weights.
                        newEffectMap.put(data.star, data);
                        newStarIds.add(data.star);
                        newWeights.add(data.weight);
                    } catch (Exception e) {
                        System.err.println("跳过无效效果文件: " + file);
                    }
                }
            } catch (IOException e) {
                System.err.println("无法读取效果目录: " + EFFECTS_DIR);
            }
        }
        // 原子化替换所有内部数据
        synchronized (starIds) {
            starIds.clear();
            starIds.addAll(newStarIds);
            starWeights.clear();
            starWeights.addAll(newWeights);
            // The sum is taken from the freshly filled list inside the lock, so it always matches
            // the weights just stored.
            totalWeight = starWeights.stream().mapToInt(Integer::intValue).sum();
            effectMap.clear();
            effectMap.putAll(newEffectMap);
        }
    }

    public static String[] getStarIds() {
        synchronized (starIds) {
            // Copying under the lock means callers never see a list that reload is clearing.
            return starIds.toArray(new String[0]);
        }
    }

    public static int[] getWeights() {
        synchronized (starWeights) {
            // The result lines up index by index with getStarIds.
            return starWeights.stream().mapToInt(i -> i).toArray();
        }
    }

    public static int getTotalWeight() {
        return totalWeight;
    }

    public static StarEffectData getEffect(String starId) {
        // A miss returns a new object each time, so changing it affects nothing shared.
        return effectMap.getOrDefault(starId, new StarEffectData()); // 未找到返回空数据
    }

    /**
     * Weights 40, 20, 10, 5 and 1 make iron the most common and netherite the rarest. Existing
     * files are left alone, so edits to them survive restarts.
     */
    private static void createDefaultFiles() {
        createDefault("iron_star_rating", 40, createDefaultIron());
        createDefault("gold_star_rating", 20, createDefaultGold());
        createDefault("emerald_star_rating", 10, createDefaultEmerald());
        createDefault("diamond_star_rating", 5, createDefaultDiamond());
        createDefault("netherite_star_rating", 1, createDefaultNetherite());
    }

    /**
     * The id and weight are set on the data before it is serialized, so the star field in the file
     * matches the file name.
     */
    private static void createDefault(String id, int weight, StarEffectData data) {
        Path file = EFFECTS_DIR.resolve(id + ".json");
        if (Files.notExists(file)) {
            try (Writer writer = Files.newBufferedWriter(file)) {
                data.star = id;
                data.weight = weight;
                GSON.toJson(data, writer);
            } catch (IOException e) {
                System.err.println("无法创建默认效果文件: " + file);
            }
        }
    }

    private static StarEffectData createDefaultIron() {
        StarEffectData effect = new StarEffectData();
        effect.extraDamage = 1.0;
        effect.armor = 1;
        effect.extraHunger = 4;
        effect.breakSpeedMultiplier = 1.05f;
        return effect;
    }

    private static StarEffectData createDefaultGold() {
        StarEffectData effect = new StarEffectData();
        effect.extraDamage = 1.5;
        effect.armor = 2;
        effect.toughness = 1.0f;
        effect.extraHunger = 6;
        effect.breakSpeedMultiplier = 1.1f;
        return effect;
    }

    private static StarEffectData createDefaultEmerald() {
        StarEffectData effect = new StarEffectData();
        effect.extraDamage = 2.0;
        effect.attackSpeed = 0.5;
        effect.armor = 3;
        effect.toughness = 2.0f;
        effect.extraHunger = 8;
        effect.regenDuration = 5;
        effect.regenAmplifier = 0;
        effect.looting = 1;
        effect.fortune = 1;
        effect.breakSpeedMultiplier = 1.15f;
        return effect;
    }

    private static StarEffectData createDefaultDiamond() {
        StarEffectData effect = new StarEffectData();
        effect.extraDamage = 2.5;
        effect.attackSpeed = 1.0;
        effect.reach = 0.5;
        effect.armor = 4;
        effect.toughness = 3.0f;
        effect.damageReduction = 0.02f;
        effect.extraHunger = 10;
        effect.regenDuration = 6;
        effect.regenAmplifier = 1;
        effect.resistanceDuration = 5;
        effect.resistanceAmplifier = 0;
        effect.looting = 2;
        effect.fortune = 2;
        effect.breakSpeedMultiplier = 1.2f;
        return effect;
    }

    private static StarEffectData createDefaultNetherite() {
        StarEffectData effect = new StarEffectData();
        effect.extraDamage = 3.0;
        effect.attackSpeed = 1.5;
        effect.reach = 1.0;
        effect.damageMultiplier = 0.1;
        effect.armor = 5;
        effect.toughness = 4.0f;
        effect.damageReduction = 0.04f;
        effect.extraHunger = 16;
        effect.regenDuration = 10;
        effect.regenAmplifier = 2;
        effect.resistanceDuration = 5;
        effect.resistanceAmplifier = 1;
        effect.absorption = 6;
        effect.looting = 3;
        effect.fortune = 3;
        effect.breakSpeedMultiplier = 1.25f;
        return effect;
    }
}
