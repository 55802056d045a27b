/*
 * Covers how items get a star, on pickup, crafting and smelting, decided by the configured star
 * chance, and how dynamic weight bonuses are recorded for each player. Pickup tests add an item
 * entity to the shared level, touch it with a fresh player, then inspect the inventory and the
 * level's entity list. Most tests force the star chance to 1.0 or 0.0 through config so the
 * outcome is certain instead of random.
 */
package org.example.xianziyu.star_rating;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;

import org.example.xianziyu.star_rating.effect.StarDynamicWeights;
import org.junit.jupiter.api.Test;

class RatingTest extends ModTestSupport {
    static final Item FULL_MEAL = item("full_meal", new Item(new Item.Properties().food(new FoodProperties(20))));
    static final Item EMPTY_MEAL = item("empty_meal", new Item(new Item.Properties().food(new FoodProperties(0))));
    /**
     * Registered under the wither id so that its death can count toward the default dynamic
     * weights.
     */
    static final EntityType<LivingEntity> WITHER = BuiltInRegistries.f_256780_.register(new ResourceLocation("wither"), new EntityType<>());

    static List<ItemStack> inventory(Player player) {
        // Lists the non-empty stacks of the player's main inventory.
        return player.m_150109_().f_35974_.stream().filter(s -> !s.m_41619_()).toList();
    }

    static ItemEntity onGround(ItemStack stack) {
        // Adds the entity to the shared level so tests can check whether pickup removed it.
        ItemEntity entity = new ItemEntity(LEVEL, 0, 64, 0, stack);
        LEVEL.m_7967_(entity);
        return entity;
    }

    @Test
    void pickupSplitsIntoStarredStacks() {
        config("star_chance", 1.0);
        Player player = player();
        ItemEntity swords = onGround(new ItemStack(SWORD, 3));
        swords.playerTouch(player);

        assertFalse(LEVEL.entities.contains(swords));
        List<ItemStack> got = inventory(player);
        // With chance 1.0, the three swords arrive as three single stacks, each carrying a star.
        assertEquals(3, got.size());
        for (ItemStack s : got) {
            assertEquals(1, s.m_41613_());
            assertFalse(s.m_41783_().m_128461_("star_rating").isEmpty());
        }
    }

    @Test
    void pickupWithoutChanceMarksNoStar() {
        config("star_chance", 0.0);
        Player player = player();
        onGround(new ItemStack(BREAD, 5)).playerTouch(player);
        assertEquals(1, inventory(player).size());
        // With chance 0, the five breads stay together as one stack flagged no_star.
        assertEquals(5, inventory(player).get(0).m_41613_());
        assertTrue(inventory(player).get(0).m_41783_().m_128471_("no_star"));

        // A stack that already has a star is picked up with its star unchanged.
        ItemEntity checked = onGround(stack(SWORD, 1, "gold_star_rating"));
        checked.playerTouch(player);
        assertFalse(LEVEL.entities.contains(checked));
        assertEquals("gold_star_rating", inventory(player).get(1).m_41783_().m_128461_("star_rating"));
    }

    @Test
    void pickupDropsWhatDoesNotFit() {
        Player player = player();
        // 36 bows that do not stack fill every main inventory slot.
        for (int i = 0; i < 36; i++) player.m_36356_(stack(BOW, 1, "iron_star_rating"));
        ItemEntity swords = onGround(new ItemStack(SWORD, 2));
        swords.playerTouch(player);

        assertFalse(LEVEL.entities.contains(swords));
        List<ItemEntity> dropped = LEVEL.entities.stream()
                .filter(e -> e instanceof ItemEntity i && i.m_32055_().m_41720_() == SWORD).map(e -> (ItemEntity) e).toList();
        // Both swords that do not fit come back as two item entities, while the original entity is
        // gone.
        assertEquals(2, dropped.size());
        // Removes the dropped swords from the shared level so they cannot affect later tests.
        dropped.forEach(e -> e.m_146870_());
    }

    @Test
    void craftingAndSmeltingMarkResultAndInventory() {
        config("star_chance", 1.0);
        Player player = player();
        player.m_36356_(new ItemStack(SWORD, 1));
        ItemStack crafted = new ItemStack(SWORD, 1);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, crafted));
        assertTrue(crafted.m_41783_().m_128441_("star_rating"));
        // Crafting also marks the unmarked sword already in the inventory, not just the crafted
        // result.
        assertTrue(inventory(player).get(0).m_41783_().m_128441_("star_rating"));

        config("star_chance", 0.0);
        ItemStack smelted = new ItemStack(BREAD, 1);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(player, smelted));
        // With chance 0, smelting sets no_star instead.
        assertTrue(smelted.m_41783_().m_128471_("no_star"));
    }

    @Test
    void foodChanceScalesWithNutrition() {
        config("star_chance", 1.0);
        // At chance 1.0, a 20-nutrition meal still gets a star while a 0-nutrition meal does not;
        // with the scale turned off, the empty meal gets a star too.
        assertTrue(craft(FULL_MEAL).m_128441_("star_rating"));
        assertTrue(craft(EMPTY_MEAL).m_128471_("no_star"));
        config("enable_food_hunger_scale", false);
        assertTrue(craft(EMPTY_MEAL).m_128441_("star_rating"));
    }

    static CompoundTag craft(Item item) {
        ItemStack result = new ItemStack(item, 1);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player(), result));
        return result.m_41783_();
    }

    @Test
    void dynamicWeightsRecordProgressOnce() throws Exception {
        Player player = player();
        ResourceKey<?> nether = ResourceKey.create(new ResourceLocation("dimension"), new ResourceLocation("the_nether"));
        // Each event is posted twice, yet the total is 3, so each source of progress counts once
        // per player.
        for (int i = 0; i < 2; i++) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, null, nether));
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(new LivingEntity(WITHER, LEVEL), new DamageSource(player)));
        }
        assertEquals(3, StarDynamicWeights.getTotalBonus(player));
        Player other = player();
        // A wither killed with no player as the source adds nothing, and the fresh player has no
        // bonus of its own.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(new LivingEntity(WITHER, LEVEL), new DamageSource(null)));
        assertEquals(0, StarDynamicWeights.getTotalBonus(other));

        // Replacing the rules with one advancement worth 4 drops the old entries, so the earlier 3
        // no longer counts and the total is 4.
        Files.writeString(configFile("star_rating/dynamic_weights.json"),
                "[{\"type\":\"advancement\",\"id\":\"minecraft:story/mine_stone\",\"bonus\":4}]");
        ModLoader.reloadConfigs();
        MinecraftForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, new Advancement(new ResourceLocation("story/mine_stone"))));
        assertEquals(4, StarDynamicWeights.getTotalBonus(player));

        Player respawned = player();
        // Cloning on respawn carries the recorded progress over to the new player.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, player, true));
        assertEquals(4, StarDynamicWeights.getTotalBonus(respawned));
    }
}
