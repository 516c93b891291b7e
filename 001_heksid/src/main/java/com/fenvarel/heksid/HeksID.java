/*
 * Provides an in-game "id" command that reports details of the item a player holds, adds
 * enchantments to it and reloads the enchantment name list. onEnable copies the default config.yml
 * and enchantments.yml into the data folder when they are absent, then fills the name map through
 * loadEnchantments. onCommand later reads that map through getEnchantment when an enchantment is
 * given by name. onCommand routes by its first argument to the scan, reload or enchant branch,
 * each gated by a permission under the "heksid." prefix. The enchant branches end in enchantItem,
 * whose result value picks the reply.
 */
package com.fenvarel.heksid;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class HeksID extends JavaPlugin implements Listener {

	Logger log = Logger.getLogger("Minecraft");
	
	FileConfiguration defcfg = this.getConfig();
	FileConfiguration enchcfg = YamlConfiguration.loadConfiguration(new File(this.getDataFolder(), "enchantments.yml"));

	
	/**
	 * Checked by onEnable to decide whether the default config.yml and enchantments.yml must be
	 * copied out of the plugin jar.
	 */
	File cfg = new File(this.getDataFolder(), "config.yml");
	File ench = new File(this.getDataFolder(), "enchantments.yml");
	
    @Override
    public void onEnable()
    {
        log.info("[HeksID] Starting...");
        log.info("[HeksID] Loading...");
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        // Defaults are written only when a file is missing, so edited copies on the server are
        // kept; enchantments.yml is then read by loadEnchantments, which reports bad entries to
        // the console.
        if(!cfg.exists()){
            this.saveDefaultConfig();
        }
        this.getConfig();
        if(!ench.exists()){
            this.saveResource("enchantments.yml", true);
        }
        YamlConfiguration.loadConfiguration(new File(this.getDataFolder(), "enchantments.yml"));
        loadEnchantments(getServer().getConsoleSender());
        log.info("[HeksID] Started and Enabled!");
    }

    @Override
    public void onDisable()
    {
        log.info("[HeksID] Disabling...");
        log.info("[HeksID] Saving...");
        log.info("[HeksID] Bye Bye... cya later :Â´(!");
    }

    
  
    /**
     * Every permission the command checks is namespaced here, so passing "scan" tests heksid.scan.
     */
    public Boolean hasPermission(CommandSender p, String permission){
    		return p.hasPermission("heksid." + permission);
    }
    
    String HekID = ChatColor.BOLD + "iD";
    /**
     * Fixed gold and gray header used for scan output and for reload and load messages, unlike the
     * configurable prefix.
     */
    String idPrefix = ChatColor.GOLD + HekID + ChatColor.GRAY + ": " + ChatColor.GOLD;
    
    /**
     * These message strings are read from config.yml and have their '&' color codes turned into
     * chat colors while the plugin object is constructed, before onEnable; the reload branch
     * refreshes defcfg and the name map but does not recompute them.
     */
    String prefnocolor = this.getConfig().getString("Messages.prefix");
    String prefix = ChatColor.translateAlternateColorCodes('&', prefnocolor);
    
    String enchallnocolor = this.getConfig().getString("Messages.enchfull");
    String enchfull = ChatColor.translateAlternateColorCodes('&', enchallnocolor);
    
    String permnocolor = this.getConfig().getString("Messages.noperm");
    String noperm = ChatColor.translateAlternateColorCodes('&', permnocolor);
    
    String enchnocolor = this.getConfig().getString("Messages.enchanted");
    String enchanted = ChatColor.translateAlternateColorCodes('&', enchnocolor);
    
    String notenchnocolor = this.getConfig().getString("Messages.not-enchantable");
    String notench = ChatColor.translateAlternateColorCodes('&', notenchnocolor);
    
    String idnocolor = this.getConfig().getString("Messages.wrongID");
    String wrongid = ChatColor.translateAlternateColorCodes('&', idnocolor);
    
    /**
     * No argument scans the held item, "reload" reloads config and names, "full" applies every
     * enchantment, and anything else is taken as an enchantment ID or name with an optional level.
     * Every path returns true.
     */
    public boolean onCommand (CommandSender sender, Command cmd, String label, String[] args)
    {
        // Console and other non-player senders only get this notice; every branch below works on
        // the sender's held item.
        if ( !(sender instanceof Player) )
        {
            // Command meant to be run by only Players
            sender.sendMessage("[HeksID] This command can only be run by a player.");
        }
        else{
            Player p = (Player) sender;
            if(cmd.getName().equalsIgnoreCase("id")){
            	// args[0] is read only after this length check, so an empty argument array never
            	// reaches the reload or enchant branches.
            	if (args.length == 0){
            		  if(!hasPermission(p, "scan")){
                          sender.sendMessage(noperm);
            		  }
            		  else if(hasPermission(p, "scan")){
            			  // A type id of 0 goes to the else branch, which asks the player to put
            			  // an item in hand, instead of reading data and meta.
            			  if(p.getItemInHand().getTypeId() != 0 ){
            		Byte Data = p.getItemInHand().getData().getData();
            		Integer TypeID = p.getItemInHand().getTypeId();
            		Material Type = p.getItemInHand().getType();
            		ItemMeta Meta = p.getItemInHand().getItemMeta();
             		Integer Amount = p.getItemInHand().getAmount();
            		Short Durability = p.getItemInHand().getDurability();
            		Integer MaxStack = p.getItemInHand().getMaxStackSize();
    				   
            			
            		// Shows the numeric type id and data value as [id:data]; for example, id 35
            		// with data 14 prints [35:14].
            		sender.sendMessage(idPrefix + "\n" + "[" + ChatColor.WHITE + TypeID + ":" + Data + ChatColor.GOLD + "]");
            		if(Meta.hasDisplayName()){
            		String DispName = Meta.getDisplayName();
            		String Name = ChatColor.BOLD + "Name";
            		sender.sendMessage(ChatColor.GOLD + Name + ChatColor.GRAY + ": " + ChatColor.WHITE + DispName);
            		}
            		 if(Meta.hasEnchants()){
            			 
            			 Map<Enchantment, Integer> Enchants = Meta.getEnchants();
            			 String enchantsText = Enchants.toString();
            			 // Each piece after index 0 holds one enchantment entry of the map's text form
            			 String[] enchantPieces = enchantsText.split("Enchantment");
            			
            			 // Prints two enchantments per message: the i++ inside the body consumes
            			 // the second piece, so i steps by two. With 3 enchantments, i=1 prints
            			 // pieces 1 and 2, then i=3 fails i<3 and the loop stops; a count of 1
            			 // skips the loop entirely.
            			 for(int i = 1; i < Enchants.size(); i++){
            				 sender.sendMessage(ChatColor.GOLD + "{" + ChatColor.WHITE + enchantPieces[i++].trim() + ChatColor.GOLD + "}"
            						+ " " + ChatColor.GOLD + "{" + ChatColor.WHITE + enchantPieces[i].trim() + ChatColor.GOLD + "}" + "\n");
               						
            			 }
            			 // An odd count leaves the last piece, whose index equals the map size,
            			 // unprinted by the pair loop; for example, size 3 prints piece 3 here.
            			 if((Enchants.size()&1) != 0){
            				 sender.sendMessage(ChatColor.GOLD + "{" + ChatColor.WHITE + enchantPieces[Enchants.size()].trim()+ ChatColor.GOLD + "}");
            			 }
            			 
            		 	 }
            		 
            		
            		 // Lore is sent as the list's own text form on a single line.
            		 if(Meta.hasLore()){
            			 List Lore = Meta.getLore();
            			 sender.sendMessage("Lore: " + Lore);
            		 }
            		 
            		
            		String Typech = ChatColor.BOLD + "Type";
            		String Amounch = ChatColor.BOLD + "Amount";
            		String Durach = ChatColor.BOLD + "Durability";
            		String Maxch = ChatColor.BOLD + "MaxStack";
            		sender.sendMessage(ChatColor.GOLD + Typech + ChatColor.GRAY + ": " + ChatColor.WHITE + Type);
            		sender.sendMessage(ChatColor.GOLD + Amounch + ChatColor.GRAY + ": " + ChatColor.WHITE + Amount);
            		sender.sendMessage(ChatColor.GOLD + Durach + ChatColor.GRAY + ": " + ChatColor.WHITE + Durability);
            		sender.sendMessage(ChatColor.GOLD + Maxch + ChatColor.GRAY + ": " + ChatColor.WHITE + MaxStack);
  
            			  }
            			  else{
            				  sender.sendMessage(idPrefix + "Put Item in hand");
            			  }
            		  }
            		
            	return true;
            	
	
            	}else if(args[0].equalsIgnoreCase("reload")){
            		// Needs heksid.reload; reloads config.yml into defcfg and rebuilds the
            		// enchantment name map, reporting bad entries to the sender who asked.
            		if(this.hasPermission(p, "reload")){
                		this.reloadConfig();
                		defcfg = this.getConfig();
                		loadEnchantments(sender);
                		sender.sendMessage(idPrefix + "Enchantment list reloaded!");

            		}
            		else{
            			sender.sendMessage(noperm);
            		}
 
            		return true;
            		}
            	else
            	    if(this.hasPermission(p, "enchant")){
            	    	// From here on the sender has heksid.enchant; "full" as the first argument
            	    	// applies every enchantment the server knows.
            	    	if(args[0].equalsIgnoreCase("full")){
   		
            	    		// Level 1000 for each enchantment unless the second argument is
            	    		// "real", which uses each enchantment's own maximum; enchantItem still
            	    		// cuts 1000 down to that maximum for players without heksid.full.
            	    		boolean full = args.length > 1 && args[1].equalsIgnoreCase("real") ? false : true;
	    		
            	    		for (Enchantment enchantment : Enchantment.values()) {
            	    			// Stops at the first enchantment the item rejects, keeping those
            	    			// already added, and reports the item as not enchantable.
            	    			if(enchantItem(p, enchantment, full ? 1000 : enchantment.getMaxLevel()) == EnchantmentResult.CANNOT_ENCHANT){
            	    				sender.sendMessage(prefix + notench);
            	    				return true;
            	    			}
            	    		}
    		
            	    		sender.sendMessage(prefix + " " + enchfull);
            	    		return true;
            	    	}

            	    	// Level defaults to 1; a numeric second argument replaces it, "max" sets
            	    	// -1 so enchantItem swaps in the enchantment's maximum, and any other text
            	    	// leaves 1. For "/id <name> max" the level passed on is -1.
            	    	int targetLevel = 1;

            	    	if (args.length > 1) {
            	    		try {
            	    			targetLevel = Integer.valueOf(args[1]);
            	    		}
            	    		catch (NumberFormatException e) {
            	    			if (args[1].equalsIgnoreCase("max")) {
            	    				targetLevel = -1;
            	    			}
            	    		}
            	    	}

            	    	// The first argument is tried as a numeric enchantment ID first and as a
            	    	// configured name otherwise.
            	    	final EnchantmentResult result = enchantItem(p, args[0], targetLevel);
    	
            	    	switch (result) {
	
            	    	case INVALID_ID:
            	    		sender.sendMessage(prefix + wrongid);
            	    		break;
						
            	    	case CANNOT_ENCHANT:
            	    		sender.sendMessage(prefix + notench);
            	    		break;
	    	
            	    	default: break;
            	    	}
	
            	    	// Success gets the configured enchanted message; failures already got
            	    	// their message from the switch and are followed by an empty line.
            	    	if(result.equals(EnchantmentResult.VICIOUS_STREAK_A_MILE_WIDE)){
	
            	    		sender.sendMessage(prefix + enchanted);
	
            	    		return true;
            	    	}
            	    	else{
            	    		p.sendMessage("");
	    	
            	    		return true;
            	    	}
	
            	    }
            	    else{
	
            	    	sender.sendMessage(noperm);
	
            	    	return true;
            	    }
            }
        }

        return true;
    }

    /**
     * Maps lowercased names from enchantments.yml to enchantments; cleared and refilled by
     * loadEnchantments, read by getEnchantment.
     */
    private HashMap<String, Enchantment> enchantmentNames = new HashMap<String, Enchantment>();
    
    /**
     * INVALID_ID means no enchantment was resolved, CANNOT_ENCHANT means no item was held or
     * adding threw, and VICIOUS_STREAK_A_MILE_WIDE is the success value.
     */
    private enum EnchantmentResult{
    	INVALID_ID, CANNOT_ENCHANT, VICIOUS_STREAK_A_MILE_WIDE
    }
    
    /**
     * Normalizes the level first: below 1, or above the maximum without heksid.full, becomes the
     * maximum, and anything above 1000 is capped at 1000. With a maximum of 5, level 7 becomes 5
     * without heksid.full and stays 7 with it; level 5000 with it becomes 1000.
     * addUnsafeEnchantment bypasses the usual item and level checks, and any exception it throws
     * becomes CANNOT_ENCHANT.
     */
    @SuppressWarnings("deprecation")
	private EnchantmentResult enchantItem(Player p, Enchantment enchantment, int level){
    
        if(enchantment == null){

        	return EnchantmentResult.INVALID_ID;
        }
        
        if(level < 1 || (!hasPermission(p, "full") && level > enchantment.getMaxLevel()))level = enchantment.getMaxLevel();
		
        ItemStack item;
        
        if((item = p.getInventory().getItemInHand()) == null)return EnchantmentResult.CANNOT_ENCHANT;
		
        try{
        	item.addUnsafeEnchantment(enchantment, level > 1000 ? 1000 : level);
        }
        catch(Exception e){
        	
        	return EnchantmentResult.CANNOT_ENCHANT;
        }
        	
        return EnchantmentResult.VICIOUS_STREAK_A_MILE_WIDE;
    }

	
	/**
	 * A parseable integer goes through getById, any other text through the name map; a name not in
	 * the map yields null, which the other overload turns into INVALID_ID.
	 */
	@SuppressWarnings("deprecation")
	private EnchantmentResult enchantItem(Player player, String enchantmentString, int level){
		
        try{
        	
            return enchantItem(player, Enchantment.getById(Integer.valueOf(enchantmentString)), level);
            
        }catch (NumberFormatException e) {
        }
		
        // Not a numeric ID, so look it up by name
        return enchantItem(player, getEnchantment(enchantmentString),level);
        
    }
    
    /**
     * Lookups ignore case because both the stored keys and the query are lowercased.
     */
    private Enchantment getEnchantment(String query){
    	
        return enchantmentNames.get(query.toLowerCase());
    }
    
    /**
     * Rebuilds enchantmentNames from the top-level keys of enchantments.yml, each expected to hold
     * an integer enchantment ID, then tells the sender which server enchantments have no name
     * mapped to them.
     */
    @SuppressWarnings("deprecation")
	private void loadEnchantments(CommandSender sender){
    	
        // Clearing first means names removed from the file disappear on reload.
        enchantmentNames.clear();
		
        final FileConfiguration enchcfg = YamlConfiguration.loadConfiguration(new File(this.getDataFolder(), "enchantments.yml"));
        
		YamlConfiguration.loadConfiguration(new File(this.getDataFolder(), "enchantments.yml"));
		
        Map<? extends String, ?> map = enchcfg.getValues(false);
		
        for(Map.Entry<? extends String, ?> entry : map.entrySet()){
        
            Enchantment enchantment;
			
            try{
            	
                // A value that is not an Integer fails the cast and, like any other exception
                // here, leaves the entry null so it is reported and skipped.
                enchantment = Enchantment.getById((Integer)entry.getValue());
                
            }catch(Exception e){
                enchantment = null;
                
            }
			
            if(enchantment != null){
            
                enchantmentNames.put(entry.getKey().toLowerCase(),enchantment);
                
            }else{
            
                sender.sendMessage(idPrefix + "Ignoring name \"" + entry.getKey() + "\". Bad enchantment ID (" + entry.getValue() + ")");
                
            }
        }

        StringBuilder builder = new StringBuilder();
		
        Collection<Enchantment> registeredEnchantments = enchantmentNames.values();
		
        // Any enchantment that no configured name points to is listed as NAME(id) followed by a
        // space; nothing is sent when every one is covered.
        for(Enchantment enchantment : Enchantment.values()){
        
            if(!registeredEnchantments.contains(enchantment)){
            
                builder.append(enchantment.getName()).append('(').append(enchantment.getId()).append(") ");
                
            }
        }

        if(builder.length() > 0){
        
            // The second insert at index 0 puts the yellow color ahead of idPrefix, so the header
            // and the list start yellow.
            builder.insert(0, idPrefix + "New or Unused enchantments[in 'enchantments.yml'(you should add them ;) )]: ").insert(0,ChatColor.YELLOW);
            
            sender.sendMessage(builder.toString());
        }
    }
}
