/*
 * Client-side tooltip listener that reads a star id from an item's tag, looks up its effect data
 * through ModConfigs, and puts a translated star name in front of the tooltip's first line. When
 * the m_96638_ check passes, it then adds one coloured line per non-zero stat, grouped by whether
 * the item counts as weapon, tool, armor or food. Each stat line is built by coloredEntry, and
 * potion levels go through getRomanLevel.
 */
package org.example.xianziyu.star_rating.effect;

import java.text.DecimalFormat;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.example.xianziyu.star_rating.ModConfigs;

@Mod.EventBusSubscriber(modid = "star_rating", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class StarTooltip {
    /**
     * Prints at most two decimals and drops trailing zeros, e.g. 1.5 gives "1.5", 2.0 gives "2"
     * and 1.234 gives "1.23".
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.##"); // 最多2位小数
    /**
     * The percent pattern multiplies by 100 before printing, so 0.15 gives "15%" and 0.125 gives
     * "12.5%".
     */
    private static final DecimalFormat PERCENT_FORMAT = new DecimalFormat("0.#%");  // 百分比格式化

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        // 检查物品是否为空或没有标签
        ItemStack stack = event.getItemStack();
        // The tag reads further down are only reached after both of these checks pass.
        if (stack.m_41619_() || !stack.m_41782_()) return;

        // 检查是否隐藏星级标签
        if (stack.m_41783_().m_128471_("star_hidden")) return;

        // 检查是否有星级标签
        if (!stack.m_41783_().m_128441_("star_rating")) return;

        // 从配置中获取星级属性
        String starId = stack.m_41783_().m_128461_("star_rating");
        // A star id with no config entry leaves the tooltip as it is, without even the name
        // prefix.
        StarEffectData data = ModConfigs.getEffectData(starId);
        if (data == null) return;

        // 获取物品类型
        Item item = stack.m_41720_();
        // The iridium flag changes only the displayed name; the stat lines still come from the
        // data looked up by starId.
        boolean isIridium = stack.m_41783_().m_128471_("star_iridium");

        // 更新物品名称前缀：本地化的星级名称 + 原名称
        Component starName;
        // Iridium items ignore the per-star translation key and use the fixed iridium key plus the
        // easter egg text.
        if (isIridium) {
            // 铱星名称后附加彩蛋部分的翻译
            starName = Component.m_237115_("star.star_rating.iridium_star_rating")
                    .m_130946_(" ")
                    .m_7220_(Component.m_237115_("tooltip.star_rating.iridium_easter_egg"));
        } else {
            // 正常星级显示
            starName = Component.m_237115_("star.star_rating." + starId);
        }

        // 将原物品名称包裹后拼接
        if (!event.getToolTip().isEmpty()) {
            // Index 0 is taken to be the item name; the empty check above skips the rename when
            // there is no line to replace.
            Component originalName = event.getToolTip().get(0);
            // The result reads as star name, a space, then the original name.
            Component newName = starName.m_6881_().m_130946_(" ").m_7220_(originalName);
            event.getToolTip().set(0, newName); // 替换第一行名称
        }

        // 检查物品类型
        boolean isWeapon = item instanceof SwordItem ||
                item instanceof TridentItem ||
                item instanceof AxeItem;

        // AxeItem is in both the weapon and the tool checks, so an axe gets both groups of lines.
        boolean isTool = item instanceof PickaxeItem ||
                item instanceof ShovelItem ||
                item instanceof HoeItem ||
                item instanceof AxeItem;

        boolean isArmor = item instanceof ArmorItem;

        // 食物类型检测
        boolean isFood = stack.m_41614_();

        // 检查是否按住 Shift 键
        if (!Screen.m_96638_()) {
            // Without the m_96638_ check passing, only the renamed first line is shown and every
            // stat line below is skipped.
            return;
        }

        // 武器属性
        if (isWeapon) {
            // A stat is listed only when it is non-zero, so a star whose weapon fields are all
            // zero adds no weapon lines.
            if (data.extraDamage != 0) {
                event.getToolTip().add(coloredEntry("tooltip.star_rating.weapon.extra_damage",
                        DECIMAL_FORMAT.format(data.extraDamage)));
            }
            if (data.attackSpeed != 0) {
                event.getToolTip().add(coloredEntry("tooltip.star_rating.weapon.attack_speed",
                        DECIMAL_FORMAT.format(data.attackSpeed)));
            }
            if (data.reach != 0) {
                event.getToolTip().add(coloredEntry("tooltip.star_rating.weapon.reach",
                        DECIMAL_FORMAT.format(data.reach)));
            }
            if (data.damageMultiplier != 0) {
                // The multiplier is shown as a percentage, so 0.2 appears as "20%".
                event.getToolTip().add(coloredEntry("tooltip.star_rating.weapon.damage_multiplier",
                        PERCENT_FORMAT.format(data.damageMultiplier)));
            }
            if (data.looting != 0) {
                // Looting is passed raw, and coloredEntry turns it into text with toString.
                event.getToolTip().add(coloredEntry("tooltip.star_rating.weapon.looting", data.looting));
            }
        }

        // 工具属性
        if (isTool) {
            // 只有镐、锹、锄显示挖掘速度（斧不显示）
            if ((item instanceof PickaxeItem || item instanceof ShovelItem || item instanceof HoeItem)
                    && data.breakSpeedMultiplier != 1.0f) {
                // The multiplier is shown as the percent change: 1.25 gives (1.25 - 1) * 100 = 25,
                // and 0.8 gives -20.
                float percent = (data.breakSpeedMultiplier - 1.0f) * 100;
                event.getToolTip().add(coloredEntry("tooltip.star_rating.tool.break_speed",
                        DECIMAL_FORMAT.format(percent)));
            }

            // 所有工具都显示时运
            if (data.fortune != 0) {
                // This check is outside the pickaxe/shovel/hoe condition, so axes list fortune as
                // well.
                event.getToolTip().add(coloredEntry("tooltip.star_rating.tool.fortune", data.fortune));
            }
        }

        // 盔甲属性
        if (isArmor) {
            if (data.armor != 0) {
                // Armor is passed raw, while toughness below is formatted to two decimals first.
                event.getToolTip().add(coloredEntry("tooltip.star_rating.armor.armor", data.armor));
            }
            if (data.toughness != 0) {
                event.getToolTip().add(coloredEntry("tooltip.star_rating.armor.toughness",
                        DECIMAL_FORMAT.format(data.toughness)));
            }
            if (data.damageReduction != 0) {
                event.getToolTip().add(coloredEntry("tooltip.star_rating.armor.damage_reduction",
                        PERCENT_FORMAT.format(data.damageReduction)));
            }
        }

        // 食物属性
        if (isFood) {
            if (data.extraHunger != 0) {
                event.getToolTip().add(coloredEntry("tooltip.star_rating.food.extra_hunger", data.extraHunger));
            }

            // 药水效果
            if (data.regenDuration > 0) {
                String roman = getRomanLevel(data.regenAmplifier + 1);
                // The level comes before the duration, and this order must match the placeholders
                // in the translation.
                event.getToolTip().add(coloredEntry("tooltip.star_rating.food.regen", roman, data.regenDuration));
            }

            if (data.resistanceDuration > 0) {
                String roman = getRomanLevel(data.resistanceAmplifier + 1);
                event.getToolTip().add(coloredEntry("tooltip.star_rating.food.resistance", roman, data.resistanceDuration));
            }

            // Absorption needs a value above zero, not just a non-zero one, so a negative value is
            // never shown.
            if (data.absorption > 0) {
                event.getToolTip().add(coloredEntry("tooltip.star_rating.food.absorption", data.absorption));
            }
        }
    }

    // 蓝色标题 + 青色数值
    private static Component coloredEntry(String key, Object... args) {
        // 数值着色为青色
        Object[] coloredArgs = new Object[args.length];
        // Each argument becomes its own AQUA text component, and the BLUE style set on the outer
        // translation does not recolour them.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            String text;
            // Values already formatted to String fall through to toString unchanged; a raw float
            // or double is formatted here, so 3.0f shows as "3".
            if (arg instanceof Double || arg instanceof Float) {
                text = DECIMAL_FORMAT.format(arg);
            } else {
                text = arg.toString();
            }
            // 青色数值
            coloredArgs[i] = Component.m_237113_(text).m_130940_(ChatFormatting.AQUA);
        }
        // 蓝色标签 + 青色数值的混合文本
        return Component.m_237110_(key, coloredArgs).m_130940_(ChatFormatting.BLUE);
    }

    /**
     * The values 1 to 10 map to Roman numerals; anything else, such as 0 or 11, falls back to its
     * plain decimal digits.
     */
    private static String getRomanLevel(int num) {
        return switch (num) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            case 7 -> "VII";
            case 8 -> "VIII";
            case 9 -> "IX";
            case 10 -> "X";
            default -> String.valueOf(num);
        };
    }
}
