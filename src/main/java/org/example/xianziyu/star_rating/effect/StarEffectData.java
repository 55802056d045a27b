package org.example.xianziyu.star_rating.effect;

/**
 * 单个星级的效果数据。
 */
public class StarEffectData {
    /**
     * Every additive field defaults to 0, meaning no effect, so a star only needs to set the
     * fields it changes.
     */
    public String star;
    public int weight = 0;

    // --- 武器专属 ---
    public double extraDamage = 0.0;       // 额外攻击伤害
    public double attackSpeed = 0.0;       // 攻击速度加成
    public double reach = 0.0;             // 攻击距离
    public double damageMultiplier = 0.0;  // 伤害加成（加到最终伤害上的百分比，如 0.1 = 10%）

    // --- 护甲专属 ---
    public int armor = 0;
    public float toughness = 0.0f;
    public float damageReduction = 0.0f;   // 受到伤害减伤（0.1 = 减免 10%）

    // --- 工具专属 ---
    public float breakSpeedMultiplier = 1.0f;  // 挖掘速度倍率

    // --- 通用 ---
    public int looting = 0;                // 抢夺附魔等级（掉落物效果）
    public int fortune = 0;                // 时运附魔等级（矿石/作物掉落）

    // --- 食物专属 ---
    public int extraHunger = 0;            // 额外饥饿值恢复（基础饥饿值的额外加成）

    // --- 药水效果 ---
    public int regenDuration = 0;          // 生命恢复时长（tick，20 = 1 秒）
    public int regenAmplifier = 0;         // 生命恢复等级（0 = I，1 = II）
    /**
     * Measured in ticks like regenDuration, so 100 = 5 seconds.
     */
    public int resistanceDuration = 0;     // 抗性提升时长（tick）
    public int resistanceAmplifier = 0;    // 抗性提升等级（0 = I，1 = II）
    public int absorption = 0;             // 伤害吸收
}
