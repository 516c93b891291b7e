package com.fenvarel.heksid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.Callable;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

/** Each job typed into the stand-in server, which loads the plug-in from target/classes. */
public class HeksIDTest {

    /**
     * Relative to the working directory, matching the plugins/<name> folder that Server.main
     * creates for a plug-in named HeksID.
     */
    File folder = new File("plugins/HeksID");

    @Before
    public void freshDataFolder() {
        // The stub's saveResource copies a file only when it is missing, so deleting these lets
        // each run write the bundled copies again instead of keeping one that an earlier test
        // edited.
        new File(folder, "config.yml").delete();
        new File(folder, "enchantments.yml").delete();
    }

    /** Types the lines, calling each Callable between them once the lines before it are handled, and gives back what was printed. */
    static String run(Object... typed) throws Exception {
        // Shared with the stream below, which consumes it across reads; each Callable must be
        // followed by a typed line, since the loop calls next() after running it.
        Iterator<Object> lines = Arrays.asList(typed).iterator();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // One line a read, so the server reads no line before it has handled the one before
        System.setIn(new InputStream() {
            public int read() {
                throw new UnsupportedOperationException();
            }

            public int read(byte[] b, int off, int len) throws IOException {
                if (!lines.hasNext()) {
                    return -1;
                }
                Object line = lines.next();
                // Runs here, when the server asks for its next line, so the line before has been
                // fully handled before a Callable changes files.
                for (; line instanceof Callable; line = lines.next()) {
                    try {
                        ((Callable<?>) line).call();
                    }
                    catch (Exception e) {
                        // read may only throw IOException; it escapes from the readLine in the
                        // server's loop condition, outside the server's RuntimeException catch, so
                        // the test fails with it.
                        throw new IOException(e);
                    }
                }
                // For example, the line give wool becomes 10 bytes with its newline; the whole
                // line must fit in len bytes.
                byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8);
                System.arraycopy(bytes, 0, b, off, bytes.length);
                return bytes.length;
            }
        });
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            Server.main(new String[] { "classes" });
        }
        finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void startWritesBothFilesAndKeepsAnExistingConfig() throws Exception {
        assertFalse(run("stop").contains("New or Unused"));
        assertTrue(new File(folder, "enchantments.yml").exists());
        Path config = new File(folder, "config.yml").toPath();
        // Swaps the stock permission message for its own; the permissionless /id must print it,
        // and the file must stay as written, showing that start keeps an existing config.yml.
        String own = Files.readString(config).replace("You do not have permission to do that.", "Ask an admin.");
        Files.writeString(config, own);
        assertTrue(run("/id").contains("Ask an admin."));
        assertEquals(own, Files.readString(config));
    }

    @Test
    public void scanShowsTheHeldItem() throws Exception {
        assertTrue(run("give wool", "/id").contains("You do not have permission"));
        String printed = run("perm heksid.scan heksid.enchant", "/id", "give wool 3 14", "name Flag", "lore Red one",
                "/id sharpness", "/id smite", "/id lure", "/id");
        assertTrue(printed.contains("Put Item in hand"));
        // 35 is WOOL's id and 14 the durability given; the stub's ItemMeta keeps enchantments in
        // the order added, so sharpness and smite share a line and lure follows.
        assertTrue(printed.endsWith(String.join("\n", "[player] §6§liD§7: §6", "[§f35:14§6]",
                "[player] §6§lName§7: §fFlag",
                "[player] §6{§f[16, SHARPNESS]=1,§6} §6{§f[17, SMITE]=1,§6}", "",
                "[player] §6{§f[62, LURE]=1}§6}",
                "[player] Lore: [Red one]",
                "[player] §6§lType§7: §fWOOL",
                "[player] §6§lAmount§7: §f3",
                "[player] §6§lDurability§7: §f14",
                "[player] §6§lMaxStack§7: §f64", "")));
    }

    @Test
    public void enchantByNameOrIdUpToTheAllowedLevel() throws Exception {
        assertTrue(run("give bow", "/id power").contains("You do not have permission"));
        // Traced: sharpness before give meets an empty hand; 34 max gives UNBREAKING its maximum
        // 3; smite 10 is held to 5; looting two gives 1; nothing and 99 match nothing; with
        // heksid.full, knockback 5000 becomes 1000 and fire_aspect 7 stays 7.
        String printed = run("perm heksid.scan heksid.enchant", "/id sharpness", "give diamond_sword",
                "/id SHARPNESS", "/id 34 max", "/id smite 10", "/id looting two", "/id nothing", "/id 99",
                "perm heksid.scan heksid.enchant heksid.full", "/id knockback 5000", "/id fire_aspect 7", "/id");
        assertTrue(printed.contains("cannot be enchanted"));
        assertEquals(3, printed.split("No enchantment has that name or id.").length);
        assertTrue(printed.contains("[16, SHARPNESS]=1,§6} §6{§f[34, UNBREAKING]=3,"));
        assertTrue(printed.contains("[17, SMITE]=5,§6} §6{§f[21, LOOTING]=1,"));
        assertTrue(printed.contains("[19, KNOCKBACK]=1000,§6} §6{§f[20, FIRE_ASPECT]=7}"));
    }

    @Test
    public void fullPutsEveryEnchantmentOn() throws Exception {
        assertTrue(run("perm heksid.enchant", "/id full").endsWith("[player] §6[§fHeksID§6] §cThe item in your hand cannot be enchanted.\n"));
        // Without heksid.full, full gives each enchantment its maximum level, such as 4 for
        // PROTECTION and 3 for LURE.
        String max = run("perm heksid.scan heksid.enchant", "give bow", "/id full", "/id");
        assertTrue(max.contains("every enchantment"));
        assertTrue(max.contains("[0, PROTECTION]=4,§6} §6{§f[1, FIRE_PROTECTION]=4,"));
        assertTrue(max.contains("[61, LUCK_OF_THE_SEA]=3,§6} §6{§f[62, LURE]=3}"));
        assertEquals(max, run("perm heksid.scan heksid.enchant heksid.full", "give bow", "/id full real", "/id"));
        String full = run("perm heksid.scan heksid.enchant heksid.full", "give bow", "/id full", "/id");
        // With heksid.full, plain full sets all 24 stub enchantments to 1000, and 24 separators
        // with text after the last give 25 parts.
        assertEquals(25, full.split("=1000").length);
    }

    @Test
    public void reloadPicksUpAnEditedEnchantmentsFile() throws Exception {
        Path names = new File(folder, "enchantments.yml").toPath();
        String edited = "sharp: 16\nbogus: 99\n";
        // Runs after the second perm line is handled, putting sharp: 16 and bogus: 99 where lure:
        // 62 was; this needs the freshly written file to hold that exact line.
        Callable<Path> edit = () -> Files.writeString(names, Files.readString(names).replace("lure: 62\n", edited));
        String printed = run("give bow", "perm heksid.enchant", "/id reload", "perm heksid.enchant heksid.reload", edit,
                "/id sharp", "/id reload", "/id sharp", "/id lure");
        int reloaded = printed.indexOf("Enchantment list reloaded!");
        assertTrue(printed.indexOf("You do not have permission") < printed.indexOf("No enchantment has that name"));
        assertTrue(printed.indexOf("No enchantment has that name") < reloaded);
        assertTrue(printed.contains("Ignoring name \"bogus\". Bad enchantment ID (99)"));
        assertTrue(printed.contains("(you should add them ;) )]: LURE(62) \n"));
        // Searching from the reload message shows that sharp now enchants, while lure, gone from
        // the file, no longer matches.
        assertTrue(printed.indexOf("is enchanted", reloaded) > reloaded);
        assertTrue(printed.indexOf("No enchantment has that name", reloaded) > reloaded);
        assertTrue(Files.readString(names).endsWith(edited));
    }

    @Test
    public void consoleIsTurnedAway() throws Exception {
        assertEquals("[console] [HeksID] This command can only be run by a player.\n", run("id"));
    }
}
