/*
 * Checks the gameplay effects of stars: food that feeds and applies effects, attribute modifiers
 * on weapons and armour, faster mining, extra looting, reduced damage and larger block loot. Each
 * check builds a fresh player, equips or uses a starred stack, posts the matching Forge event and
 * reads the changed value from the event or the player. Config toggles set through the support
 * class switch a category off, and because every test starts from default files, a toggle does not
 * carry into later tests.
 */
package org.example.xianziyu.star_rating;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.Random;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LootingLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

class EffectsTest extends ModTestSupport {
    /**
     * A plain registered item used only as the loot drop, so counts before and after the modifier
     * can be compared.
     */
    static final Item DIAMOND = item("diamond", new Item(new Item.Properties()));

    static Player eat(ItemStack food) {
        Player player = player();
        // Starts the food level at 2 so that any gain shows.
        player.m_36324_().setFoodLevel(2);
        MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, food));
        return player;
    }

    @Test
    void starredFoodFeedsAndGivesEffects() {
        Player emerald = eat(stack(BREAD, 1, "emerald_star_rating"));
        // 10 is the starting 2 plus an 8-point emerald bonus.
        assertEquals(10, emerald.m_36324_().getFoodLevel());
        MobEffectInstance regen = emerald.getEffect(MobEffects.f_19605_);
        // Durations are in ticks, so 100 is five seconds; amplifier 0 is level I.
        assertEquals(100, regen.getDuration());
        assertEquals(0, regen.getAmplifier());

        MobEffectInstance resistance = eat(stack(BREAD, 1, "diamond_star_rating")).getEffect(MobEffects.f_19606_);
        assertEquals(100, resistance.getDuration());
        assertEquals(0, resistance.getAmplifier());
        Player netherite = eat(stack(BREAD, 1, "netherite_star_rating"));
        assertEquals(6.0F, netherite.m_6103_());
        // Amplifier 2 is level III for the netherite star.
        assertEquals(2, netherite.getEffect(MobEffects.f_19605_).getAmplifier());

        // Plain bread leaves the level at 2, so the earlier gains come from the star handler and
        // not from the event itself.
        assertEquals(2, eat(new ItemStack(BREAD, 1)).m_36324_().getFoodLevel());
        LivingEntity mob = new LivingEntity(null, LEVEL);
        MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(mob, stack(BREAD, 1, "netherite_star_rating")));
        // The value stays 0 for a non-player entity, so the handler does nothing for it.
        assertEquals(0.0F, mob.m_6103_());
        config("enable_food_stars", false);
        // With food stars disabled, even gold bread leaves the level at 2.
        assertEquals(2, eat(stack(BREAD, 1, "gold_star_rating")).m_36324_().getFoodLevel());
    }

    static Map<Attribute, List<AttributeModifier>> modifiers(ItemStack stack, EquipmentSlot slot) {
        ItemAttributeModifierEvent event = new ItemAttributeModifierEvent(stack, slot);
        MinecraftForge.EVENT_BUS.post(event);
        // Handlers add their modifiers to the event for this stack and slot; an empty map means no
        // star bonus applied.
        return event.getModifiers();
    }

    @Test
    void starredWeaponsAndArmourGetModifiers() {
        Map<Attribute, List<AttributeModifier>> sword = modifiers(stack(SWORD, 1, "netherite_star_rating"), EquipmentSlot.MAINHAND);
        // The first attribute gets two modifiers in order: a flat 3, then a MULTIPLY_BASE 0.1, a
        // 10% rise of the base value.
        assertEquals(3.0, sword.get(Attributes.f_22281_).get(0).getAmount());
        assertEquals(AttributeModifier.Operation.MULTIPLY_BASE, sword.get(Attributes.f_22281_).get(1).getOperation());
        assertEquals(0.1, sword.get(Attributes.f_22281_).get(1).getAmount());
        assertEquals(1.5, sword.get(Attributes.f_22283_).get(0).getAmount());
        assertEquals(1.0, sword.get(ForgeMod.ENTITY_REACH.get()).get(0).getAmount());
        // A sword in the offhand and a pickaxe in the main hand both get nothing, so weapon
        // modifiers need a weapon held in the main hand.
        assertTrue(modifiers(stack(SWORD, 1, "netherite_star_rating"), EquipmentSlot.OFFHAND).isEmpty());
        assertTrue(modifiers(stack(PICKAXE, 1, "netherite_star_rating"), EquipmentSlot.MAINHAND).isEmpty());

        Map<Attribute, List<AttributeModifier>> helmet = modifiers(stack(HELMET, 1, "gold_star_rating"), EquipmentSlot.HEAD);
        assertEquals(2.0, helmet.get(Attributes.f_22284_).get(0).getAmount());
        assertEquals(1.0, helmet.get(Attributes.f_22285_).get(0).getAmount());
        // A helmet reported for the chest slot gets nothing.
        assertTrue(modifiers(stack(HELMET, 1, "gold_star_rating"), EquipmentSlot.CHEST).isEmpty());
        config("enable_weapon_stars", false);
        config("enable_armor_stars", false);
        // Weapons and armour are switched off by separate keys, and both are off here.
        assertTrue(modifiers(stack(SWORD, 1, "netherite_star_rating"), EquipmentSlot.MAINHAND).isEmpty());
        assertTrue(modifiers(stack(HELMET, 1, "gold_star_rating"), EquipmentSlot.HEAD).isEmpty());
    }

    static float breakSpeed(ItemStack tool) {
        Player player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, tool);
        // The speed starts at 2.0, and the new speed on the event is what the handler leaves
        // there.
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(player, new BlockState(), 2.0F);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getNewSpeed();
    }

    @Test
    void starredPickaxeBreaksFaster() {
        // The emerald star adds 15%: 2.0 * 1.15 = 2.3, compared with a tolerance for float
        // rounding.
        assertEquals(2.3F, breakSpeed(stack(PICKAXE, 1, "emerald_star_rating")), 1e-6);
        // An axe with the same star keeps 2.0, so the axe is not boosted.
        assertEquals(2.0F, breakSpeed(stack(AXE, 1, "emerald_star_rating")));
        config("enable_tool_stars", false);
        assertEquals(2.0F, breakSpeed(stack(PICKAXE, 1, "emerald_star_rating")));
    }

    static int looting(ItemStack weapon, boolean byPlayer) {
        Player player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, weapon);
        LootingLevelEvent event = new LootingLevelEvent(new LivingEntity(null, LEVEL),
                new DamageSource(byPlayer ? player : new LivingEntity(null, LEVEL)), 1);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getLootingLevel();
    }

    @Test
    void starredWeaponAddsLooting() {
        // A diamond sword adds 2 to the base of 1; a bow with the same star, or a kill not made by
        // the player, leaves it at 1.
        assertEquals(3, looting(stack(SWORD, 1, "diamond_star_rating"), true));
        assertEquals(1, looting(stack(BOW, 1, "diamond_star_rating"), true));
        assertEquals(1, looting(stack(SWORD, 1, "diamond_star_rating"), false));
    }

    @Test
    void starredArmourReducesDamage() {
        Player player = player();
        player.setItemSlot(EquipmentSlot.HEAD, stack(HELMET, 1, "diamond_star_rating"));
        player.setItemSlot(EquipmentSlot.CHEST, stack(CHESTPLATE, 1, "netherite_star_rating"));
        LivingHurtEvent event = new LivingHurtEvent(player, new DamageSource(null), 10.0F);
        MinecraftForge.EVENT_BUS.post(event);
        // Each starred piece scales the damage: diamond by 0.98 and netherite by 0.96, multiplied
        // together, so 10 becomes about 9.408.
        assertEquals(10.0F * 0.98F * 0.96F, event.getAmount(), 1e-5);
    }

    static int loot(ItemStack tool, boolean withBlock) {
        Player player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, tool);
        // Seeds the loot random with 7 and puts the player into the context; withBlock also adds a
        // block state.
        LootContext context = new LootContext(new RandomSource(7)).withParameter(LootContextParams.f_81455_, player);
        if (withBlock) context.withParameter(LootContextParams.f_81461_, new BlockState());
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>(List.of(new ItemStack(DIAMOND, 10)));
        // Starts from one stack of ten diamonds and returns the count of the first stack after the
        // loot modifiers run.
        return LootModifierManager.modifyLoot(loot, context).get(0).m_41613_();
    }

    @Test
    void starredToolMultipliesBlockLoot() {
        ItemStack pickaxe = stack(PICKAXE, 1, "netherite_star_rating");
        pickaxe.enchant(Enchantments.f_44987_, 1);
        // The expected count repeats the modifier's roll: a multiplier from 1 to 5 drawn from seed
        // 7, applied to 10, rounded and capped at 64. This assumes RandomSource(7) gives the same
        // first float as java.util.Random(7).
        assertEquals(Math.min(64, Math.round(10 * (1 + 4 * new Random(7).nextFloat()))), loot(pickaxe, true));

        ItemStack silk = stack(PICKAXE, 1, "netherite_star_rating");
        silk.enchant(Enchantments.SILK_TOUCH, 1);
        // Silk touch, an unstarred pickaxe, or a context with no block each leave the ten diamonds
        // unchanged.
        assertEquals(10, loot(silk, true));
        assertEquals(10, loot(new ItemStack(PICKAXE, 1), true));
        assertEquals(10, loot(stack(PICKAXE, 1, "netherite_star_rating"), false));
    }
}
