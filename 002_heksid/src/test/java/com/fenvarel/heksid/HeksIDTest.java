package com.fenvarel.heksid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.Test;

/** Each job typed into the stand-in server, which loads the plug-in from target/classes. */
public class HeksIDTest {

    /** Types the lines into the stand-in server and gives back what it printed. */
    static String run(String... lines) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // All lines are readable at once, so nothing can happen between them; end of input ends
        // the loop just as stop does.
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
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
    public void startLeavesNoConfigAndStopDisables() throws Exception {
        List<String> logged = new ArrayList<>();
        // Collects messages logged to the Minecraft logger, where the disable message is expected;
        // the handler stays attached afterwards.
        Logger.getLogger("Minecraft").addHandler(new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        // stop ends the loop before id is read, so an empty result also shows that enabling
        // printed nothing.
        assertEquals("", run("stop", "id"));
        assertFalse(new File("plugins/HeksID/config.yml").exists());
        assertTrue(logged.contains("[HeksID] Disabling..."));
    }

    @Test
    public void scanShowsTypeAndData() throws Exception {
        assertEquals("[player] No Perm\n", run("give wool 1 14", "/id"));
        assertEquals("[player] §6§liD§7: §6[§f35:14§6]\n", run("give wool 1 14", "perm heksid.scan", "/id"));
    }

    @Test
    public void anArgumentShowsTheUsage() throws Exception {
        assertEquals("[player] /id\n", run("perm heksid.scan", "/id wool"));
    }

    @Test
    public void consoleIsTurnedAway() throws Exception {
        assertEquals("[console] [HeksID] This command can only be run by a player.\n", run("id"));
    }
}
