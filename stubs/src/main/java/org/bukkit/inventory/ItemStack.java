// Stand-in of the Bukkit API: a stack of items, with its meta and enchantments.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack {

    private final Material type;
    private final int amount;
    private final short durability;
    private final ItemMeta meta = new ItemMeta();

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public int getTypeId() {
        return type.getId();
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public short getDurability() {
        return durability;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    public MaterialData getData() {
        return new MaterialData((byte) durability);
    }

    public ItemMeta getItemMeta() {
        return meta;
    }

    /** Keeps any level on any item, but an empty hand (AIR) has nothing to enchant. */
    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        if (type == Material.AIR) {
            throw new IllegalArgumentException("Cannot enchant AIR");
        }
        meta.getEnchants().put(enchantment, level);
    }
}
