/*
 * Shared base for the mod's tests. It clears a game directory, registers the vanilla items the
 * tests use and loads the mod a single time, then resets the config and effect files before every
 * test. Its helpers register items, build starred stacks, create players and edit the TOML config;
 * each config edit is followed by a reload so the mod sees the change.
 */
package org.example.xianziyu.star_rating;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

import org.example.xianziyu.star_rating.effect.StarDynamicWeights;
import org.example.xianziyu.star_rating.effect.StarEffectLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** Loads the mod once into target/test-game, as the launcher does, with the vanilla items the tests play with. */
public abstract class ModTestSupport {
    static final Level LEVEL = new Level(false);
    /**
     * Filled in by loadMod before the mod loads, so they can only be read after the BeforeAll hook
     * has run.
     */
    static Item SWORD, AXE, PICKAXE, BOW, BREAD, HELMET, CHESTPLATE;

    @BeforeAll
    static synchronized void loadMod() throws Exception {
        // JUnit runs BeforeAll once for each subclass; the mod id set by the first load makes
        // later calls return early, and synchronized covers test classes that run in parallel.
        if (ModLoader.modId != null) return;
        Path gameDir = Path.of("target/test-game");
        // Clears files from an earlier run so that loading starts from an empty directory.
        delete(gameDir);
        SWORD = item("diamond_sword", new SwordItem(new Item.Properties().stacksTo(1)));
        AXE = item("diamond_axe", new AxeItem(new Item.Properties().stacksTo(1)));
        PICKAXE = item("diamond_pickaxe", new PickaxeItem(new Item.Properties().stacksTo(1)));
        BOW = item("bow", new BowItem(new Item.Properties().stacksTo(1)));
        BREAD = item("bread", new Item(new Item.Properties().food(new FoodProperties(5))));
        HELMET = item("diamond_helmet", new ArmorItem(EquipmentSlot.HEAD, new Item.Properties().stacksTo(1)));
        CHESTPLATE = item("diamond_chestplate", new ArmorItem(EquipmentSlot.CHEST, new Item.Properties().stacksTo(1)));
        ModLoader.load(gameDir);
    }

    /** Every test starts from the default config and effect files. */
    @BeforeEach
    void resetConfig() throws IOException {
        // Deleting the whole config folder before re-initialising is what gives each test fresh
        // default files.
        delete(FMLPaths.CONFIGDIR.get());
        StarEffectLoader.initialize();
        StarDynamicWeights.initialize();
        ModLoader.reloadConfigs();
        // The Shift flag is static, so a value set by one test would otherwise carry into the
        // next.
        Screen.shiftDown = false;
    }

    static Item item(String name, Item item) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation(name), item);
    }

    static Path configFile(String name) {
        return FMLPaths.CONFIGDIR.get().resolve(name);
    }

    /** Edits star_rating-common.toml as a person would, then the game reads it again. */
    static void config(String key, Object value) {
        try (CommentedFileConfig file = CommentedFileConfig.of(configFile("star_rating-common.toml"), TomlFormat.instance())) {
            file.load();
            // Keys live under the general section, for example general.star_chance.
            file.set("general." + key, value);
            file.save();
        }
        // The reload runs after saving, so the new value is live by the time config returns.
        ModLoader.reloadConfigs();
    }

    static ItemStack stack(Item item, int count, String star) {
        ItemStack stack = new ItemStack(item, count);
        // With a null star the stack gets no star_rating entry.
        if (star != null) stack.m_41784_().m_128359_("star_rating", star);
        return stack;
    }

    static Player player() {
        return new Player(LEVEL);
    }

    static void delete(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Reverse order deletes files before the folders that hold them.
            for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
