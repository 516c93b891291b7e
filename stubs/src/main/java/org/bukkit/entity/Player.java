// Stand-in of the Bukkit API: a player, who runs commands and holds an item in hand.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {

    ItemStack getItemInHand();

    PlayerInventory getInventory();
}
