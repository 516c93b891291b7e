// Stand-in of the Bukkit API: a player's inventory, of which only the hand is kept.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {

    private ItemStack itemInHand = new ItemStack(Material.AIR, 0, (short) 0);

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack item) {
        itemInHand = item;
    }
}
