// Stand-in of the Bukkit API: the game's enchantments, with their numeric ids and max levels.
package org.bukkit.enchantments;

public enum Enchantment {
    PROTECTION(0, 4), FIRE_PROTECTION(1, 4), FEATHER_FALLING(2, 4), BLAST_PROTECTION(3, 4),
    PROJECTILE_PROTECTION(4, 4), RESPIRATION(5, 3), AQUA_AFFINITY(6, 1), THORNS(7, 3),
    SHARPNESS(16, 5), SMITE(17, 5), BANE_OF_ARTHROPODS(18, 5), KNOCKBACK(19, 2), FIRE_ASPECT(20, 2),
    LOOTING(21, 3), EFFICIENCY(32, 5), SILK_TOUCH(33, 1), UNBREAKING(34, 3), FORTUNE(35, 3),
    POWER(48, 5), PUNCH(49, 2), FLAME(50, 1), INFINITY(51, 1), LUCK_OF_THE_SEA(61, 3), LURE(62, 3);

    private final int id;
    private final int maxLevel;

    Enchantment(int id, int maxLevel) {
        this.id = id;
        this.maxLevel = maxLevel;
    }

    public static Enchantment getById(int id) {
        for (Enchantment enchantment : values()) {
            if (enchantment.id == id) {
                return enchantment;
            }
        }
        return null;
    }

    public int getId() {
        return id;
    }

    /**
     * Gives names such as SHARPNESS; Bukkit releases with numeric ids named these differently, for
     * example DAMAGE_ALL.
     */
    public String getName() {
        return name();
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    @Override
    public String toString() {
        return "Enchantment[" + id + ", " + name() + "]";
    }
}
