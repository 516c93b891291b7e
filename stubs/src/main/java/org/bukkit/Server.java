// Stand-in of the Bukkit API's Server, and a stand-in of the game server itself: it loads one
// plug-in jar (or classes folder), enables it, and reads typed lines until "stop" or the end of
// input (the README lists them); each message a sender gets is printed, marked with who got it.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /** The one player, who starts with an empty hand and no permissions. */
    static class OnePlayer implements Player {

        final PlayerInventory inventory = new PlayerInventory();
        Set<String> permissions = new HashSet<>();

        public void sendMessage(String message) {
            System.out.println("[player] " + message);
        }

        public boolean hasPermission(String name) {
            // Only names set by a perm line count; in Bukkit, being op or a permission's declared
            // default can also grant one.
            return permissions.contains(name);
        }

        public ItemStack getItemInHand() {
            return inventory.getItemInHand();
        }

        public PlayerInventory getInventory() {
            return inventory;
        }
    }

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
        Bukkit.server = new Server();
        JavaPlugin.nextDataFolder = new File("plugins", (String) description.get("name"));
        JavaPlugin.nextDataFolder.mkdirs();
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();

        OnePlayer player = new OnePlayer();
        BufferedReader typed = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = typed.readLine()) != null && !line.trim().equals("stop"); ) {
            if (line.isBlank()) {
                continue;
            }
            String[] words = line.trim().split("\\s+");
            String text = line.trim().substring(words[0].length()).trim();
            try {
                if (words[0].startsWith("/")) {
                    words[0] = words[0].substring(1);
                    dispatch(plugin, commands, player, words);
                }
                else if (words[0].equals("give")) {
                    player.inventory.setItemInHand(new ItemStack(Material.valueOf(words[1].toUpperCase()),
                            words.length > 2 ? Integer.parseInt(words[2]) : 1, words.length > 3 ? Short.parseShort(words[3]) : 0));
                }
                else if (words[0].equals("name")) {
                    // Works because this stub's getItemMeta returns the stack's own meta; Bukkit's
                    // returns a copy that setItemMeta must store back.
                    player.getItemInHand().getItemMeta().setDisplayName(text);
                }
                else if (words[0].equals("lore")) {
                    player.getItemInHand().getItemMeta().setLore(List.of(text));
                }
                else if (words[0].equals("perm")) {
                    player.permissions = new HashSet<>(Arrays.asList(words).subList(1, words.length));
                }
                else {
                    dispatch(plugin, commands, Bukkit.server.console, words);
                }
            }
            catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        plugin.onDisable();
    }

    /** Hands a command to the plug-in; when it returns false the sender gets the command's usage line. */
    private static void dispatch(JavaPlugin plugin, Map<String, Map<String, Object>> commands, CommandSender sender, String[] words) {
        String label = words[0];
        Map<String, Object> command = commands.get(label.toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + label);
        }
        else if (!plugin.onCommand(sender, new Command(label.toLowerCase()), label, Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", label));
        }
    }
}
