/*
 * Adds to block drops for a player whose held tool carries a star rating with a positive fortune
 * bonus. doApply returns the loot unchanged unless tool stars are enabled in ModConfigs, the
 * context entity is a Player, the tool has a star_rating entry, the EnchantmentHelper check is
 * false, the star's fortune is above zero, and a block state is present. Otherwise it rescales
 * every stack by a random multiplier. CODEC ties the class to Forge's loot modifier serialization
 * using only the base conditions.
 */
package org.example.xianziyu.star_rating.effect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.example.xianziyu.star_rating.ModConfigs;
import org.jetbrains.annotations.NotNull;

public class StarFortuneModifier extends LootModifier {
    public static final Codec<StarFortuneModifier> CODEC = RecordCodecBuilder.create(instance ->
            codecStart(instance)
                    .apply(instance, StarFortuneModifier::new)
    );

    public StarFortuneModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected @NotNull ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        if (!ModConfigs.isToolStarsEnabled()) return generatedLoot;
        if (!(context.m_78953_(LootContextParams.f_81455_) instanceof Player player)) return generatedLoot;

        ItemStack tool = player.m_21205_();
        if (!tool.m_41782_() || !tool.m_41783_().m_128441_("star_rating")) return generatedLoot;

        if (EnchantmentHelper.m_272262_(tool)) return generatedLoot;

        String star = tool.m_41783_().m_128461_("star_rating");
        // Unknown star ids reach here as fresh StarEffectData from the loader's fallback.
        StarEffectData data = ModConfigs.getEffectData(star);
        int bonus = data.fortune;
        if (bonus <= 0) return generatedLoot;

        // 获取原版时运等级（用于模拟掉落计算），但无原版时运时baseFortune=0
        int baseFortune = tool.getEnchantmentLevel(Enchantments.f_44987_);
        int totalFortune = baseFortune + bonus;

        BlockState state = context.m_78953_(LootContextParams.f_81461_);
        // Loot without a block state, such as non-block drops, passes through untouched.
        if (state == null) return generatedLoot;

        ObjectArrayList<ItemStack> modifiedLoot = new ObjectArrayList<>();
        for (ItemStack stack : generatedLoot) {
            if (totalFortune > 0) {
                // 模拟时运掉落乘数
                float multiplier = 1.0f + (totalFortune * context.m_230907_().m_188501_());
                // Math.round rounds half up: a count of 2 times 2.5 gives 5, and a count of 1
                // times 1.4 stays 1.
                int newCount = Math.round(stack.m_41613_() * multiplier);
                // Stacks whose new count rounds to zero are left out of the result.
                if (newCount > 0) {
                    ItemStack copy = stack.m_41777_();
                    // The count is capped at the value the copy reports, so any excess is dropped
                    // rather than split into extra stacks.
                    copy.m_41764_(Math.min(newCount, copy.m_41741_()));
                    modifiedLoot.add(copy);
                }
            } else {
                modifiedLoot.add(stack);
            }
        }
        return modifiedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
