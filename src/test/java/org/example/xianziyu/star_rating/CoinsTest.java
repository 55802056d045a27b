/*
 * Exercises the coin items: anvil upgrades driven by a coin's star, grindstone removal of star
 * data, crafting of coins in a 3x3 grid, and the creative tab listing. Each check posts the
 * matching event on the Forge bus or runs the recipe manager over a grid, then reads the star id,
 * the no_star flag or the upgrade counter from the result's tag. Anvil rolls come from a hash of
 * the inputs, as the existing comments give it, so repeating the same inputs must give an equal
 * result, which the repeated anvil call asserts.
 */
package org.example.xianziyu.star_rating;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.GrindstoneEvent;
import net.minecraftforge.fml.ModLoader;

import org.example.xianziyu.star_rating.item.ModItems;
import org.example.xianziyu.star_rating.recipe.ModRecipeSerializers;
import org.example.xianziyu.star_rating.recipe.StarCoinRecipe;
import org.junit.jupiter.api.Test;

class CoinsTest extends ModTestSupport {
    /**
     * A coin with no star gives no anvil output, as the last assertion of the anvil test shows, so
     * coins used as upgrade material carry an emerald star.
     */
    static ItemStack emeraldCoin(Item coin) {
        return stack(coin, 1, "emerald_star_rating");
    }

    static AnvilUpdateEvent anvil(ItemStack left, ItemStack right) {
        AnvilUpdateEvent event = new AnvilUpdateEvent(left, right);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    static String star(ItemStack stack) {
        // Returns the no_star marker when that flag is set, otherwise the star id, so one string
        // covers both cases in assertions.
        return stack.m_41783_().m_128471_("no_star") ? "no_star" : stack.m_41783_().m_128461_("star_rating");
    }

    @Test
    void anvilMovesStarByItsRule() {
        // dice = |"item|star|coin|upgrade id".hashCode()| % 100: 16 and 49 are below the netherite coin's 50 to go up
        AnvilUpdateEvent first = anvil(stack(PICKAXE, 1, "iron_star_rating"), emeraldCoin(ModItems.NETHERITE_COIN.get()));
        assertEquals("gold_star_rating", star(first.getOutput()));
        // Each successful upgrade raises star_upgrade_id: 1 after the first pass and 2 after the
        // second pass on the same output.
        assertEquals(1, first.getOutput().m_41783_().m_128451_("star_upgrade_id"));
        // The upgrade costs one level and consumes one coin.
        assertEquals(1, first.getCost());
        assertEquals(1, first.getMaterialCost());
        // A fresh, identical pair of inputs must give the same output tag, which confirms the roll
        // depends only on the hashed string.
        assertEquals(first.getOutput().m_41783_(), anvil(stack(PICKAXE, 1, "iron_star_rating"), emeraldCoin(ModItems.NETHERITE_COIN.get())).getOutput().m_41783_());
        // Feeding the first output back in changes the upgrade id inside the hash, so the second
        // roll differs and lifts gold to emerald.
        ItemStack second = anvil(first.getOutput(), emeraldCoin(ModItems.NETHERITE_COIN.get())).getOutput();
        assertEquals("emerald_star_rating", star(second));
        assertEquals(2, second.m_41783_().m_128451_("star_upgrade_id"));

        // iron coin: up below 10, down below 50; dice 32 for the emerald sword, 30 for the iron one (no star below iron)
        assertEquals("gold_star_rating", star(anvil(stack(SWORD, 1, "emerald_star_rating"), emeraldCoin(ModItems.IRON_COIN.get())).getOutput()));
        assertEquals("iron_star_rating", star(anvil(stack(SWORD, 1, "iron_star_rating"), emeraldCoin(ModItems.IRON_COIN.get())).getOutput()));
        // no star: a star below the coin's upgrade chance (netherite 50: bread dice 39; gold 20: sword dice 63)
        ItemStack noStarBread = new ItemStack(BREAD, 1);
        // The no_star flag goes on a freshly created tag and marks an item that carries no star.
        noStarBread.m_41784_().m_128379_("no_star", true);
        // An upgrade on a no_star item grants the lowest star, iron.
        assertEquals("iron_star_rating", star(anvil(noStarBread, emeraldCoin(ModItems.NETHERITE_COIN.get())).getOutput()));
        ItemStack noStarSword = new ItemStack(SWORD, 1);
        noStarSword.m_41784_().m_128379_("no_star", true);
        assertEquals("no_star", star(anvil(noStarSword, emeraldCoin(ModItems.GOLD_COIN.get())).getOutput()));

        // An item with neither a star nor the no_star flag gets an empty output, and so does a
        // coin with no star of its own.
        assertTrue(anvil(new ItemStack(SWORD, 1), emeraldCoin(ModItems.IRON_COIN.get())).getOutput().m_41619_());
        assertTrue(anvil(stack(SWORD, 1, "iron_star_rating"), new ItemStack(ModItems.IRON_COIN.get(), 1)).getOutput().m_41619_());
    }

    static ItemStack grind(ItemStack top, ItemStack bottom) {
        // The third argument is the experience amount the event carries; the handler's result is
        // read back from the event.
        GrindstoneEvent.OnPlaceItem event = new GrindstoneEvent.OnPlaceItem(top, bottom, 5);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getOutput();
    }

    @Test
    void grindstoneStripsStarsWithHighEnoughCoin() {
        ItemStack iridium = stack(SWORD, 1, "netherite_star_rating");
        CompoundTag tag = iridium.m_41783_();
        tag.m_128379_("star_iridium", true);
        tag.m_128379_("star_hidden", true);
        tag.m_128405_("star_upgrade_id", 3);
        // A netherite coin removes every star key here (id, iridium, hidden and upgrade counter),
        // and with nothing left the result has no tag at all.
        assertNull(grind(new ItemStack(ModItems.NETHERITE_COIN.get(), 1), iridium).m_41783_());

        ItemStack named = stack(SWORD, 1, "gold_star_rating");
        named.m_41783_().m_128359_("name", "Blade");
        // Here the coin sits in the bottom slot; the unrelated name entry survives while
        // star_rating is removed.
        CompoundTag left = grind(named, new ItemStack(ModItems.GOLD_COIN.get(), 1)).m_41783_();
        assertEquals("Blade", left.m_128461_("name"));
        assertFalse(left.m_128441_("star_rating"));

        // A gold coin does not strip a diamond star, so the output is empty.
        assertTrue(grind(stack(SWORD, 1, "diamond_star_rating"), new ItemStack(ModItems.GOLD_COIN.get(), 1)).m_41619_());
        // A coin that carries a star of its own does not strip, and a non-coin item in the second
        // slot does not either.
        assertTrue(grind(stack(SWORD, 1, "iron_star_rating"), stack(ModItems.IRON_COIN.get(), 1, "iron_star_rating")).m_41619_());
        assertTrue(grind(stack(SWORD, 1, "iron_star_rating"), new ItemStack(BREAD, 1)).m_41619_());
    }

    static CraftingContainer grid(ItemStack... items) {
        // Builds a 3x3 crafting grid from the given stacks, in order.
        return new CraftingContainer(3, 3, items);
    }

    @Test
    void fourPlainCoinsMakeAnEmeraldCoin() {
        Item iron = ModItems.IRON_COIN.get();
        // The empty second slot shows that the four coins do not have to be adjacent.
        CraftingContainer four = grid(new ItemStack(iron, 1), ItemStack.f_41583_, new ItemStack(iron, 1), new ItemStack(iron, 1), new ItemStack(iron, 1));
        ItemStack result = RecipeManager.craft(four, LEVEL);
        assertSame(iron, result.m_41720_());
        // The product is the same coin type with an emerald star.
        assertEquals("emerald_star_rating", result.m_41783_().m_128461_("star_rating"));
        // Three coins are not enough, and a starred coin among the four spoils the recipe.
        assertTrue(RecipeManager.craft(grid(new ItemStack(iron, 1), new ItemStack(iron, 1), new ItemStack(iron, 1)), LEVEL).m_41619_());
        assertTrue(RecipeManager.craft(grid(new ItemStack(iron, 1), new ItemStack(iron, 1), new ItemStack(iron, 1), emeraldCoin(iron)), LEVEL).m_41619_());

        // Writes the loaded recipe into a buffer with its serializer and reads a copy back under
        // the same id; the copy must still match the grid and give an identical tag.
        Recipe recipe = RecipeManager.RECIPES.get("star_rating:iron_star_coin");
        FriendlyByteBuf buf = new FriendlyByteBuf();
        ModRecipeSerializers.STAR_COIN.get().m_6178_(buf, (StarCoinRecipe) recipe);
        StarCoinRecipe received = ModRecipeSerializers.STAR_COIN.get().m_8005_(new ResourceLocation("star_rating:iron_star_coin"), buf);
        assertTrue(received.m_5818_(four, LEVEL));
        assertEquals(result.m_41783_(), received.m_5874_(four, null).m_41783_());
    }

    static Item coinFor(ItemStack... items) {
        // An uncraftable grid must give a null item here, which the null assertions below rely on.
        return RecipeManager.craft(grid(items), LEVEL).m_41720_();
    }

    @Test
    void starredItemsBecomeCoins() {
        ItemStack ironBread = stack(BREAD, 1, "iron_star_rating");
        ItemStack iridium = stack(SWORD, 1, "netherite_star_rating");
        iridium.m_41783_().m_128379_("star_iridium", true);
        // Mixed stars combine: an iron helmet, a gold sword and iron bread together make an iron
        // coin.
        assertSame(ModItems.IRON_COIN.get(), coinFor(stack(HELMET, 1, "iron_star_rating"), stack(SWORD, 1, "gold_star_rating"), ironBread));
        // Swapping the gold sword for an iron one is not enough for any coin.
        assertNull(coinFor(stack(HELMET, 1, "iron_star_rating"), stack(SWORD, 1, "iron_star_rating"), ironBread));
        ItemStack netheriteSword = stack(SWORD, 1, "netherite_star_rating");
        // The same stack object can fill two slots, and each slot counts on its own.
        assertSame(ModItems.GOLD_COIN.get(), coinFor(stack(HELMET, 1, "iron_star_rating"), netheriteSword, netheriteSword, ironBread));
        assertSame(ModItems.DIAMOND_COIN.get(), coinFor(iridium, iridium, iridium));
        // Four iridium swords plus iron bread reach the netherite coin, while three iridium alone
        // gave diamond.
        assertSame(ModItems.NETHERITE_COIN.get(), coinFor(iridium, iridium, iridium, iridium, ironBread));
        // a craft takes one item from each slot: a stack of ten is worth one of them
        assertNull(coinFor(stack(BREAD, 10, "iron_star_rating")));
        // An unstarred coin, or any unstarred item, in the grid spoils the conversion.
        assertNull(coinFor(iridium, new ItemStack(ModItems.IRON_COIN.get(), 1)));
        assertNull(coinFor(iridium, new ItemStack(SWORD, 1)));
    }

    @Test
    void coinsInTheIngredientsTab() {
        BuildCreativeModeTabContentsEvent ingredients = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.f_256968_);
        // Tab contents are posted on the mod bus, not the Forge bus; the ingredients tab gets the
        // four coins in tier order, and the combat tab gets nothing.
        ModLoader.MOD_BUS.post(ingredients);
        assertEquals(List.of(ModItems.IRON_COIN.get(), ModItems.GOLD_COIN.get(), ModItems.DIAMOND_COIN.get(), ModItems.NETHERITE_COIN.get()),
                ingredients.getEntries());
        BuildCreativeModeTabContentsEvent combat = new BuildCreativeModeTabContentsEvent(
                ResourceKey.create(new ResourceLocation("creative_mode_tab"), new ResourceLocation("combat")));
        ModLoader.MOD_BUS.post(combat);
        assertTrue(combat.getEntries().isEmpty());
    }
}
