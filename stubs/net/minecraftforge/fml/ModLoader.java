// Stand-in for Forge's mod loader and the game's launcher: loads the mod on the classpath into a game folder, as FML does.
package net.minecraftforge.fml;

import java.io.Reader;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    public static final EventBus MOD_BUS = new EventBus();
    public static final List<ModConfig> CONFIGS = new ArrayList<>();
    public static final Map<Mod.EventBusSubscriber.Bus, List<String>> SUBSCRIBERS = new EnumMap<>(Mod.EventBusSubscriber.Bus.class);
    public static String modId;
    public static String version;
    private static Path root;

    public static void main(String[] args) throws Exception {
        load(Path.of(args.length > 0 ? args[0] : "run"));
        System.out.println("Loaded mod " + modId + " " + version);
        System.out.println("Items: " + ForgeRegistries.ITEMS.keySet().stream().filter(id -> id.getNamespace().equals(modId)).toList());
        System.out.println("Recipe serializers: " + ForgeRegistries.RECIPE_SERIALIZERS.keySet());
        System.out.println("Loot modifier codecs: " + ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.keySet());
        RecipeManager.RECIPES.forEach((id, r) -> System.out.println("Recipe " + id + ": " + r.getClass().getSimpleName()));
        LootModifierManager.MODIFIERS.forEach((id, m) -> System.out.println("Loot modifier " + id + ": " + m.getClass().getSimpleName()));
        for (ModConfig config : CONFIGS) {
            for (ForgeConfigSpec.ConfigValue<?> value : config.getSpec().getValues()) {
                System.out.println("Config " + config.getFileName() + " " + value.getPath() + " = " + value.get());
            }
        }
        String[] stars = org.example.xianziyu.star_rating.ModConfigs.getStarIds();
        int[] weights = org.example.xianziyu.star_rating.ModConfigs.getWeights();
        for (int i = 0; i < stars.length; i++) System.out.println("Star " + stars[i] + " weight " + weights[i]);
        System.out.println("Dynamic weights: " + Files.readString(FMLPaths.CONFIGDIR.get().resolve("star_rating/dynamic_weights.json")));
        SUBSCRIBERS.forEach((bus, classes) -> System.out.println("Subscribers on the " + bus + " bus: " + classes));
    }

    public static synchronized void load(Path gameDir) throws Exception {
        if (modId != null) throw new IllegalStateException("The mod is loaded already");
        FMLPaths.setGameDir(gameDir);
        Config.setInsertionOrderPreserved(true);
        URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the classpath");
        root = toml.getProtocol().equals("jar")
                ? FileSystems.newFileSystem(toml.toURI(), Map.of()).getPath("/")
                : Path.of(toml.toURI()).getParent().getParent();
        Config mod;
        try (Reader reader = Files.newBufferedReader(root.resolve("META-INF/mods.toml"))) {
            // Only the first [[mods]] entry is read. FML loads every mod the file lists.
            mod = new TomlParser().parse(reader).<List<Config>>get("mods").get(0);
        }
        modId = mod.get("modId");
        version = mod.get("version");

        List<Class<?>> classes = new ArrayList<>();
        for (Path file : walk("", ".class")) {
            String name = root.relativize(file).toString().replace('/', '.').replace(".class", "");
            classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
        }
        Class<?> modClass = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class"));
        ForgeMod.ATTRIBUTES.register(MOD_BUS);
        modClass.getConstructor().newInstance();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            // Subscribers are chosen by mod id and bus only, and the dist a subscriber names is
            // ignored. FML skips classes whose dist does not match the running side.
            if (subscriber == null || !subscriber.modid().equals(modId)) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(c);
            SUBSCRIBERS.computeIfAbsent(subscriber.bus(), b -> new ArrayList<>()).add(c.getSimpleName());
        }
        // A single RegisterEvent is posted for all registries. Forge posts one for each registry.
        MOD_BUS.post(new RegisterEvent());
        loadConfigs(ModConfigEvent.Loading::new);
        MOD_BUS.post(new RegisterItemDecorationsEvent(GuiGraphics.DECORATORS));

        // Only en_us files are read. The game loads the selected language on top of en_us.
        for (Path file : walk("assets", "/lang/en_us.json")) {
            readJson(file).entrySet().forEach(e -> Language.EN_US.put(e.getKey(), e.getValue().getAsString()));
        }
        for (Path file : walk("data", ".json")) {
            String[] parts = root.relativize(file).toString().split("/", 4);
            // Forge conditions on a recipe are not checked, so every recipe with a known type is
            // loaded.
            if (parts.length < 4 || !parts[2].equals("recipes")) continue;
            JsonObject json = readJson(file);
            ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
            RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.get(type);
            ResourceLocation id = new ResourceLocation(parts[1], parts[3].replace(".json", ""));
            if (serializer == null) System.err.println("Skipping recipe " + id + ": unknown type " + type);
            else RecipeManager.RECIPES.put(id.toString(), serializer.m_6729_(id, json));
        }
        // Only this mod's forge global_loot_modifiers.json is read. Forge merges that file from
        // every data pack and honors its replace flag.
        Path global = root.resolve("data/forge/loot_modifiers/global_loot_modifiers.json");
        if (Files.exists(global)) {
            for (var entry : readJson(global).getAsJsonArray("entries")) {
                ResourceLocation id = new ResourceLocation(entry.getAsString());
                JsonObject json = readJson(root.resolve("data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json"));
                Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(new ResourceLocation(json.get("type").getAsString()));
                LootModifierManager.MODIFIERS.put(id.toString(), codec.decode(json));
            }
        }
    }

    // Reads every config file again, as Forge does when one changes on disk.
    public static void reloadConfigs() {
        loadConfigs(ModConfigEvent.Reloading::new);
    }

    private static void loadConfigs(Function<ModConfig, ModConfigEvent> event) {
        for (ModConfig config : CONFIGS) {
            config.getSpec().load(FMLPaths.CONFIGDIR.get().resolve(config.getFileName()));
            MOD_BUS.post(event.apply(config));
        }
    }

    private static List<Path> walk(String dir, String suffix) throws Exception {
        if (!Files.isDirectory(root.resolve(dir))) return List.of();
        try (Stream<Path> files = Files.walk(root.resolve(dir))) {
            return files.filter(f -> f.toString().endsWith(suffix)).sorted().toList();
        }
    }

    private static JsonObject readJson(Path file) throws Exception {
        try (Reader reader = Files.newBufferedReader(file)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
