/*
 * Rolls a star rating for food, tools, weapons, bows, crossbows, tridents and armor when they are
 * picked up, crafted or smelted, storing the outcome in the stack's tag as a "star_rating" id or a
 * "no_star" marker. Pickup and post-craft handling roll each item separately, group items by
 * outcome and rebuild them as new stacks no larger than the item's max stack size. The other
 * handlers only read the "star_rating" tag and look up that id's StarEffectData from ModConfigs to
 * apply food effects, attribute modifiers, break speed, looting and damage reduction. A stack has
 * effects only after one of the rating paths has tagged it, and all rolls share one static Random.
 */
package org.example.xianziyu.star_rating.effect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LootingLevelEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.example.xianziyu.star_rating.ModConfigs;

@Mod.EventBusSubscriber(modid = "star_rating", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class StarRatingHandler {

    /**
     * A single unseeded Random shared by every roll in the class, so outcomes differ between runs.
     */
    private static final Random RANDOM = new Random();

    // ── Fixed UUIDs ──
    private static final UUID DAMAGE_UUID        = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");
    private static final UUID SPEED_UUID         = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f12345678901");
    private static final UUID REACH_UUID         = UUID.fromString("c3d4e5f6-a7b8-9012-cdef-123456789012");
    /**
     * Multiplicative damage uses its own UUID, so it can sit next to the additive damage modifier
     * on the same attribute.
     */
    private static final UUID DAMAGE_MULT_UUID   = UUID.fromString("d4e5f6a7-b8c9-0123-defa-234567890123");
    /**
     * Armor and toughness UUIDs are bases that slotUuid offsets per slot; the weapon UUIDs are
     * used unchanged because weapon modifiers only go on the main hand.
     */
    private static final UUID ARMOR_UUID         = UUID.fromString("e5f6a7b8-c9d0-1234-5678-9abcdef01234");
    private static final UUID TOUGHNESS_UUID     = UUID.fromString("f6a7b8c9-d0e1-2345-6789-abcdef012345");

    // ═══════════════════════════════════════════════
    // 1. Pickup: instant quality assessment
    //    Split stack into X pieces with different stars
    //    Remaining items with no star are also split
    //    If inventory full, drop on ground
    // ═══════════════════════════════════════════════
    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        ItemEntity itemEntity = event.getItem();
        if (itemEntity == null) return;

        // The ground stack is never changed; only its item, count and tag are read to build new
        // stacks.
        ItemStack stack = itemEntity.m_32055_();
        if (!isTargetItem(stack)) return;
        // Stacks already carrying either marker take the normal pickup path, so dropped result
        // stacks are not re-rolled when picked up again.
        if (hasBeenChecked(stack)) return;

        Player player = event.getEntity();
        int totalCount = stack.m_41613_();
        // The bonus is computed once and applied to every roll in this pickup.
        int dynamicBonus = StarDynamicWeights.getTotalBonus(player);
        double effectiveChance = getEffectiveStarChance(stack);

        // Save original NBT for copying
        CompoundTag originalTag = stack.m_41782_() ? stack.m_41783_().m_6426_() : null;

        // Roll stars for each individual item (count=1)
        Map<String, Integer> starCounts = new LinkedHashMap<>();
        int noStarCount = 0;

        // Each item passes two gates: a chance check, then a weighted roll; a null roll counts as
        // no-star. For example, with 3 items and chance 0.5, one might fail the chance check and
        // two might roll ids, giving a 1/2 split.
        for (int i = 0; i < totalCount; i++) {
            if (RANDOM.nextDouble() < effectiveChance) {
                String star = rollStar(dynamicBonus);
                if (star != null) {
                    // LinkedHashMap keeps stars in first-rolled order, so the result stacks are
                    // built and inserted in that order.
                    starCounts.merge(star, 1, Integer::sum);
                } else {
                    noStarCount++;
                }
            } else {
                noStarCount++;
            }
        }

        // Build result stacks: starred items + no-star items (all split by maxStackSize)
        List<ItemStack> resultStacks = new ArrayList<>();
        Item prototype = stack.m_41720_();
        // A count above this is cut into several stacks; 100 items with a max of 64 become stacks
        // of 64 and 36.
        int maxStack = prototype.m_41459_();

        // Starred items
        for (Map.Entry<String, Integer> entry : starCounts.entrySet()) {
            String starId = entry.getKey();
            int count = entry.getValue();
            while (count > 0) {
                int size = Math.min(count, maxStack);
                ItemStack starStack = new ItemStack(prototype, size);
                if (originalTag != null) {
                    starStack.m_41751_(originalTag.m_6426_());
                }
                // The star is written after the original tag is set, so the rating is added on top
                // of the copied tag.
                applyStar(starStack, starId);
                resultStacks.add(starStack);
                count -= size;
            }
        }

        // No-star items (marked with no_star tag)
        if (noStarCount > 0) {
            int count = noStarCount;
            while (count > 0) {
                int size = Math.min(count, maxStack);
                ItemStack noStarStack = new ItemStack(prototype, size);
                if (originalTag != null) {
                    noStarStack.m_41751_(originalTag.m_6426_());
                }
                // The marker makes hasBeenChecked true for these stacks, so they are never rolled
                // again.
                markAsNoStar(noStarStack);
                resultStacks.add(noStarStack);
                count -= size;
            }
        }

        // Add to inventory or drop on ground
        for (ItemStack s : resultStacks) {
            // When this call returns false, the stack is spawned as an item entity at the player's
            // position, so nothing is lost when there is no room.
            if (!player.m_36356_(s)) {
                ItemEntity drop = new ItemEntity(player.m_9236_(),
                        player.m_20185_(), player.m_20186_(), player.m_20189_(), s);
                player.m_9236_().m_7967_(drop);
            }
        }

        // Remove original ground entity
        itemEntity.m_146870_();
        event.setCanceled(true);
    }

    /**
     * An empty stack is rejected first, then any stack for which m_41614_ is true, any TieredItem,
     * bows, crossbows, tridents and armor are accepted.
     */
    private static boolean isTargetItem(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        if (stack.m_41614_()) return true;
        if (item instanceof TieredItem) return true;
        if (item instanceof BowItem || item instanceof CrossbowItem || item instanceof TridentItem) return true;
        if (item instanceof ArmorItem) return true;
        return false;
    }

    /**
     * An untagged stack is always unchecked; a tag with either key counts as already rated.
     */
    private static boolean hasBeenChecked(ItemStack stack) {
        if (!stack.m_41782_()) return false;
        return stack.m_41783_().m_128441_("star_rating") || stack.m_41783_().m_128441_("no_star");
    }

    /**
     * Effective star chance, with optional food hunger scaling.
     */
    private static double getEffectiveStarChance(ItemStack stack) {
        // With food scaling on, the chance is scaled by m_38744_ over 20. For example, a base of
        // 0.3 and a value of 4 gives 0.3 × 4 / 20 = 0.06.
        double base = ModConfigs.getStarChance();
        if (ModConfigs.isFoodHungerScaleEnabled() && stack.m_41614_()) {
            FoodProperties food = stack.m_41720_().m_41473_();
            if (food != null) {
                return base * (food.m_38744_() / 20.0);
            }
        }
        return base;
    }

    /**
     * Zero-bonus form of the weighted roll.
     */
    private static String rollStar() {
        return rollStar(0);
    }

    /**
     * Adds the bonus to each configured weight, clamps at zero, then picks by cumulative sum. For
     * example, weights 60/30/10 with bonus 5 become 65/35/15 with a total of 115; a roll of 70
     * passes 65 and falls below 100, so it returns the second id. A bonus of −40 gives 20/0/0, so
     * only the first id can come out.
     */
    private static String rollStar(int bonus) {
        int[] weights = ModConfigs.getWeights();
        String[] ids = ModConfigs.getStarIds();

        // Apply dynamic bonus to every weight, clamped at zero
        int total = 0;
        int[] effectiveWeights = new int[weights.length];
        for (int i = 0; i < weights.length; i++) {
            effectiveWeights[i] = Math.max(0, weights[i] + bonus);
            total += effectiveWeights[i];
        }
        // A null return means no weight is left or there are no ids; every caller treats that as a
        // no-star outcome.
        if (total <= 0 || ids.length == 0) return null;

        int roll = RANDOM.nextInt(total);
        int cumulative = 0;
        for (int i = 0; i < weights.length; i++) {
            cumulative += effectiveWeights[i];
            if (roll < cumulative) {
                return ids[i];
            }
        }
        return ids[ids.length - 1];
    }

    private static void applyStar(ItemStack stack, String starId) {
        // Writing the id replaces any earlier star on the same stack.
        stack.m_41784_().m_128359_("star_rating", starId);

        // Iridium: 1% chance on netherite stars
        if ("netherite_star_rating".equals(starId)) {
            // Only stacks with this exact id can gain the extra boolean flag, on average 1 in 100
            // of them.
            if (RANDOM.nextFloat() < 0.01f) {
                stack.m_41784_().m_128379_("star_iridium", true);
            }
        }
    }

    private static void markAsNoStar(ItemStack stack) {
        // Only the key's presence matters, because hasBeenChecked tests for it.
        stack.m_41784_().m_128379_("no_star", true);
    }

    // ═══════════════════════════════════════════════
    // 2. Crafting: rate newly crafted items
    // ═══════════════════════════════════════════════
    private static void assignStarToStack(ItemStack stack, int bonus) {
        // Unlike pickup, the whole crafted stack gets one roll and one outcome whatever its count.
        if (stack.m_41619_()) return;

        double chance = getEffectiveStarChance(stack);

        if (RANDOM.nextDouble() < chance) {
            String star = rollStar(bonus);
            if (star != null) {
                applyStar(stack, star);
            } else {
                markAsNoStar(stack);
            }
        } else {
            markAsNoStar(stack);
        }
    }

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // Crafting and smelting share handlePostCraft, so both follow the same rating rules.
        handlePostCraft(event.getEntity(), event.getCrafting());
    }

    @SubscribeEvent
    public static void onItemSmelted(PlayerEvent.ItemSmeltedEvent event) {
        handlePostCraft(event.getEntity(), event.getSmelting());
    }

    private static void handlePostCraft(Player player, ItemStack crafted) {
        // Returns early when the level's f_46443_ flag is set, so rolling only happens when it is
        // false.
        if (player.m_9236_().f_46443_) return;
        if (crafted.m_41619_()) return;
        if (!isTargetItem(crafted)) return;

        Item item = crafted.m_41720_();
        int count = crafted.m_41613_();
        int bonus = StarDynamicWeights.getTotalBonus(player);

        // If the crafting result itself isn't marked yet, mark it first
        if (!hasBeenChecked(crafted)) {
            // The crafted stack is tagged in place; if it was already tagged, it keeps its rating.
            assignStarToStack(crafted, bonus);
        }

        // Now iterate inventory for other unmarked items and split them
        processUnmarkedInInventory(player, item, count, bonus);
    }

    /**
     * Walks f_35974_ in order, taking unmarked stacks of the same item until count items have been
     * handled. For example, with a count of 4 and unmarked stacks of 3 and 5, it takes 3 from the
     * first and 1 from the second.
     */
    private static void processUnmarkedInInventory(Player player, Item item, int count, int bonus) {
        int remaining = count;
        int maxStack = item.m_41459_();

        for (ItemStack invStack : player.m_150109_().f_35974_) {
            if (remaining <= 0) break;
            if (invStack.m_41619_()) continue;
            // Compares Item instances by identity, so only the exact same item qualifies.
            if (invStack.m_41720_() != item) continue;

            // Skip already marked items
            if (hasBeenChecked(invStack)) continue;

            // Never takes more than the stack holds or the amount still owed.
            int take = Math.min(remaining, invStack.m_41613_());
            CompoundTag origTag = invStack.m_41782_() ? invStack.m_41783_().m_6426_() : null;
            double effectiveChance = getEffectiveStarChance(invStack);

            // Roll stars for each item
            Map<String, Integer> starCounts = new LinkedHashMap<>();
            int noStarCount = 0;

            for (int i = 0; i < take; i++) {
                if (RANDOM.nextDouble() < effectiveChance) {
                    String star = rollStar(bonus);
                    if (star != null) {
                        starCounts.merge(star, 1, Integer::sum);
                    } else {
                        noStarCount++;
                    }
                } else {
                    noStarCount++;
                }
            }

            // Taken items leave the source stack here and come back as tagged splits below, so the
            // player's total count of the item does not change.
            invStack.m_41774_(take);

            // Starred items (with maxStackSize splitting)
            for (Map.Entry<String, Integer> entry : starCounts.entrySet()) {
                int c = entry.getValue();
                while (c > 0) {
                    int size = Math.min(c, maxStack);
                    ItemStack split = new ItemStack(item, size);
                    if (origTag != null) {
                        split.m_41751_(origTag.m_6426_());
                    }
                    applyStar(split, entry.getKey());
                    // When insertion returns false, the split goes to m_36176_ instead, so it is
                    // not discarded.
                    if (!player.m_36356_(split)) {
                        player.m_36176_(split, false);
                    }
                    c -= size;
                }
            }

            // No-star items (with maxStackSize splitting)
            if (noStarCount > 0) {
                int c = noStarCount;
                while (c > 0) {
                    int size = Math.min(c, maxStack);
                    ItemStack split = new ItemStack(item, size);
                    if (origTag != null) {
                        split.m_41751_(origTag.m_6426_());
                    }
                    markAsNoStar(split);
                    if (!player.m_36356_(split)) {
                        player.m_36176_(split, false);
                    }
                    c -= size;
                }
            }

            // Loop ends once the crafted count is used up or the inventory runs out.
            remaining -= take;
        }
    }

    // ═══════════════════════════════════════════════
    // 3. Food: effects on eat completion
    // ═══════════════════════════════════════════════
    @SubscribeEvent
    public static void onFoodEaten(LivingEntityUseItemEvent.Finish event) {
        // Food effects can be turned off entirely through the config.
        if (!ModConfigs.isFoodStarsEnabled()) return;
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;

        ItemStack stack = event.getItem();
        if (!stack.m_41614_()) return;
        // Stacks with only the no_star marker, or no tag at all, give nothing extra.
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_("star_rating")) return;

        String starId = stack.m_41783_().m_128461_("star_rating");
        StarEffectData data = ModConfigs.getEffectData(starId);

        // Each effect is applied independently, and only when its configured value is positive.
        if (data.extraHunger > 0) {
            player.m_36324_().m_38707_(data.extraHunger, 0.5f);
        }
        if (data.regenDuration > 0) {
            // Durations are configured in seconds and multiplied by 20 ticks per second, so 5
            // becomes 100 ticks.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_,
                    data.regenDuration * 20, data.regenAmplifier));
        }
        if (data.resistanceDuration > 0) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_,
                    data.resistanceDuration * 20, data.resistanceAmplifier));
        }
        if (data.absorption > 0) {
            // Absorption is added to the current value, so eating several starred foods stacks it.
            player.m_7911_(player.m_6103_() + data.absorption);
        }
    }

    // ═══════════════════════════════════════════════
    // 4. Attributes: weapon and armor modifiers
    // ═══════════════════════════════════════════════
    @SubscribeEvent
    public static void onItemAttributeModifier(ItemAttributeModifierEvent event) {
        ItemStack stack = event.getItemStack();
        // The event fires for each slot, so the slot checks below decide where modifiers appear.
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_("star_rating")) return;

        String star = stack.m_41783_().m_128461_("star_rating");
        StarEffectData data = ModConfigs.getEffectData(star);
        Item item = stack.m_41720_();
        EquipmentSlot slot = event.getSlotType();

        // ── Armor stars ──
        if (item instanceof ArmorItem armorItem) {
            // Armor always returns from this branch, so armor pieces never get weapon modifiers.
            if (!ModConfigs.isArmorStarsEnabled()) return;
            // Bonuses only appear in the slot the armor belongs to; the same armor held in a hand
            // gets nothing.
            if (slot == armorItem.m_40402_()) {
                if (data.armor != 0) {
                    event.addModifier(Attributes.f_22284_, new AttributeModifier(
                            slotUuid(ARMOR_UUID, slot), "Star armor bonus", data.armor,
                            AttributeModifier.Operation.ADDITION));
                }
                if (data.toughness != 0) {
                    event.addModifier(Attributes.f_22285_, new AttributeModifier(
                            slotUuid(TOUGHNESS_UUID, slot), "Star toughness bonus", data.toughness,
                            AttributeModifier.Operation.ADDITION));
                }
            }
            return;
        }

        // ── Weapon stars ──
        if (slot != EquipmentSlot.MAINHAND) return;
        if (!(item instanceof AxeItem || item instanceof SwordItem || item instanceof TridentItem)) return;
        if (!ModConfigs.isWeaponStarsEnabled()) return;

        if (data.extraDamage != 0) {
            event.addModifier(Attributes.f_22281_, new AttributeModifier(
                    DAMAGE_UUID, "Star damage bonus", data.extraDamage,
                    AttributeModifier.Operation.ADDITION));
        }
        if (data.attackSpeed != 0) {
            event.addModifier(Attributes.f_22283_, new AttributeModifier(
                    SPEED_UUID, "Star speed bonus", data.attackSpeed,
                    AttributeModifier.Operation.ADDITION));
        }
        if (data.reach != 0) {
            event.addModifier(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(
                    REACH_UUID, "Star reach bonus", data.reach,
                    AttributeModifier.Operation.ADDITION));
        }
        // MULTIPLY_BASE adds base damage times the value; for example, a base of 7 with 0.25 adds
        // 1.75.
        if (data.damageMultiplier != 0) {
            event.addModifier(Attributes.f_22281_, new AttributeModifier(
                    DAMAGE_MULT_UUID, "Star damage multiplier", data.damageMultiplier,
                    AttributeModifier.Operation.MULTIPLY_BASE));
        }
    }

    // 每个盔甲槽位各用一个 UUID，否则多件盔甲的加成会互相覆盖
    private static UUID slotUuid(UUID base, EquipmentSlot slot) {
        // The slot ordinal is added to the low 64 bits, so each slot gets a distinct UUID that
        // differs only in that half; any overflow wraps within the long.
        return new UUID(base.getMostSignificantBits(), base.getLeastSignificantBits() + slot.ordinal());
    }

    // ═══════════════════════════════════════════════
    // 5. Tools: breaking speed
    // ═══════════════════════════════════════════════
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (!ModConfigs.isToolStarsEnabled()) return;
        Player player = event.getEntity();
        // Only the stack from m_21205_ is checked, and only picks, shovels and hoes qualify; axes
        // use the weapon path instead.
        ItemStack stack = player.m_21205_();
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_("star_rating")) return;

        Item item = stack.m_41720_();
        if (!(item instanceof PickaxeItem || item instanceof ShovelItem || item instanceof HoeItem)) return;

        String star = stack.m_41783_().m_128461_("star_rating");
        StarEffectData data = ModConfigs.getEffectData(star);

        float multiplier = data.breakSpeedMultiplier;
        // A multiplier of exactly 1.0 leaves the speed alone; 1.5 on an original speed of 4 gives
        // 6.
        if (multiplier != 1.0f) {
            event.setNewSpeed(event.getOriginalSpeed() * multiplier);
        }
    }

    // ═══════════════════════════════════════════════
    // 6. Looting level from weapon stars
    // ═══════════════════════════════════════════════
    @SubscribeEvent
    public static void onLootingLevel(LootingLevelEvent event) {
        if (!ModConfigs.isWeaponStarsEnabled()) return;
        if (event.getDamageSource() == null) return;
        // Only damage whose source m_7639_ returns a player can raise looting.
        if (!(event.getDamageSource().m_7639_() instanceof Player player)) return;

        ItemStack stack = player.m_21205_();
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_("star_rating")) return;

        String star = stack.m_41783_().m_128461_("star_rating");
        StarEffectData data = ModConfigs.getEffectData(star);
        Item item = stack.m_41720_();

        // Looting adds to the current level, so a level of 1 with a star looting of 2 becomes 3.
        if ((item instanceof AxeItem || item instanceof SwordItem || item instanceof TridentItem) && data.looting > 0) {
            event.setLootingLevel(event.getLootingLevel() + data.looting);
        }
    }

    // ═══════════════════════════════════════════════
    // 7. Damage reduction from armor stars
    // ═══════════════════════════════════════════════
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!ModConfigs.isArmorStarsEnabled()) return;
        // Reduction applies only to players, and only when armor stars are enabled.
        if (!(event.getEntity() instanceof Player player)) return;

        float damage = event.getAmount();
        float reductionMultiplier = 1.0f;

        // Reductions from each starred piece multiply together; pieces with 0.1 and 0.2 give 0.9 ×
        // 0.8 = 0.72, turning 10 damage into 7.2.
        for (ItemStack armorStack : player.m_6168_()) {
            if (armorStack.m_41619_()) continue;
            if (!armorStack.m_41782_() || !armorStack.m_41783_().m_128441_("star_rating")) continue;

            String star = armorStack.m_41783_().m_128461_("star_rating");
            StarEffectData data = ModConfigs.getEffectData(star);
            // Zero and negative reductions are ignored, so they can never raise damage.
            if (data.damageReduction > 0) {
                reductionMultiplier *= (1.0f - data.damageReduction);
            }
        }

        // The amount is only rewritten when at least one piece reduced it.
        if (reductionMultiplier < 1.0f) {
            event.setAmount(damage * reductionMultiplier);
        }
    }
}
