/*
 * Bukkit plugin whose /id command tells a player the numeric type id and data value of the item in
 * their hand, in the form "iD: [id:data]". The command works only for players who hold the
 * heksid.scan permission.
 */
package com.fenvarel.heksid;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class HeksID extends JavaPlugin implements Listener
{
 /**
  * Logs go to the shared "Minecraft" logger, so each message carries its own [HeksID] tag.
  */
 Logger log = Logger.getLogger("Minecraft");
 
    //plugin enable
 @Override
 public void onEnable()
 {
  log.info("[HeksID] Starting...");
  log.info("[HeksID] Loading...");
  
  // save the default config
  saveDefaultConfig();
    
  //Register Events
  Bukkit.getServer().getPluginManager().registerEvents(this, this);

  log.info("[HeksID] Started and Enabled!");
  
  //Deletes Config
  File f = new File(getDataFolder(), "config.yml");
  	if (f.exists()) {
  		f.delete();
  	}
}

//plugin disable
@Override
public void onDisable() {
 log.info("[HeksID] Disabling...");
 log.info("[HeksID] Saving...");
 log.info("[HeksID] Bye Bye... cya later :Â´(!");
}

//permissions
public Boolean hasPermission(CommandSender p, String Permission){
// Prefixes the node, so "scan" checks heksid.scan.
return p.hasPermission("heksid." + Permission);

}

//command
 @Override
public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
 
  // Only players can use the command
  if (!(sender instanceof Player)) {
   sender.sendMessage("[HeksID] This command can only be run by a player.");
   return true;
  } 
   else {
   Player p = (Player)sender;
   // Any arguments make this test fail.
   if (cmd.getName().equalsIgnoreCase("id") && (args.length == 0)) {
    if (!(hasPermission(p, "scan"))) {
     sender.sendMessage("No Perm");
     return true;
    } 
     else if (hasPermission(p, "scan")) {

      Byte Data = p.getItemInHand().getData().getData();
      Integer TypeID = p.getItemInHand().getTypeId();           
      String HekID = ChatColor.BOLD + "iD";

      // For a held item with type id 35 and data 14, this prints iD: [35:14] with gold and white
      // coloring.
      sender.sendMessage(ChatColor.GOLD + HekID + ChatColor.GRAY + ": " + ChatColor.GOLD + "[" + ChatColor.WHITE + TypeID + ":" + Data + ChatColor.GOLD + "]");
      
  }
   return true;  
}
}
  // Reached by a player when the command is not id or has arguments; Bukkit then shows the
  // command's usage text.
  return false; 
 }
}
