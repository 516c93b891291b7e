// Stand-in of the Bukkit API: a few of the game's materials, with their ids and stack sizes.
package org.bukkit;

public enum Material {
    AIR(0, 64), STONE(1, 64), WOOL(35, 64), BOW(261, 1), DIAMOND_SWORD(276, 1), DIAMOND_PICKAXE(278, 1), BOOK(340, 64);

    private final int id;
    private final int maxStackSize;

    Material(int id, int maxStackSize) {
        this.id = id;
        this.maxStackSize = maxStackSize;
    }

    public int getId() {
        return id;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}
