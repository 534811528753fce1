/*
 * Runs the plug-in inside the Server class and checks what its console prints. Each call to run
 * builds a new Server over the per-test temporary folder, feeds it console lines and Step
 * callbacks, captures System.out and returns that text with colour codes removed, which has then
 * searches for expected pieces. Runs within one test share the folder, so config saved by one run
 * is read by the next. A local HTTP server, set up once for the class, answers every https request
 * with latest, and pl keeps the plug-in from the last run so its fields can be asserted.
 */
package com.zenvara.epiclobby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the stand-in server's console, as a user would. */
class EpicLobbyTest {
    /**
     * The HTTP handler reads this on every request; the field outlives a test, so a test that
     * changes it sets it back to 1.0.
     */
    static String latest = "1.0";
    static EpicLobby pl;
    @TempDir
    File dir;

    /** The update check's https goes to a local server that answers latest. */
    @BeforeAll
    static void routeUpdateCheck() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            // A length of 0 makes the body go out chunked, so latest can be of any length.
            x.sendResponseHeaders(200, 0);
            x.getResponseBody().write(latest.getBytes());
            x.close();
        });
        server.start();
        // A URL stream handler factory can be set only once per JVM, hence this one-time static
        // setup; returning null for other protocols keeps their default handlers.
        URL.setURLStreamHandlerFactory(p -> p.equals("https") ? new URLStreamHandler() {
            protected URLConnection openConnection(URL u) throws IOException {
                // Host and port are swapped for the local server's, while the path and query of
                // the original URL are kept.
                return new URL("http", "127.0.0.1", server.getAddress().getPort(), u.getFile()).openConnection();
            }
        } : null);
    }

    interface Step {
        void run() throws IOException;
    }

    /** Runs console lines and Steps; returns the output without colour codes. */
    String run(Object... actions) throws Exception {
        Iterator<Object> it = Arrays.asList(actions).iterator();
        // Each String becomes the Server's next line, and each Step met on the way runs at once,
        // after the Server has acted on the line before it; null once the actions run out ends the
        // Server's loop.
        BufferedReader in = new BufferedReader(new StringReader("")) {
            public String readLine() throws IOException {
                while (it.hasNext()) {
                    Object a = it.next();
                    if (a instanceof String) {
                        return (String) a;
                    }
                    ((Step) a).run();
                }
                return null;
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Autoflush and UTF-8 keep characters such as ▪ and » intact, and finally restores the
        // real stream even if the run throws.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            // The plug-in is loaded from the compiled classes folder, which must contain its
            // plugin.yml.
            pl = (EpicLobby) new Server(dir).run(in, new File("target/classes"));
        } finally {
            System.setOut(console);
        }
        // A section sign and the character after it form one colour code, so §aHi becomes Hi.
        return out.toString("UTF-8").replaceAll("\u00a7.", "");
    }

    void write(String yml) throws IOException {
        new File(dir, "plugins/EpicLobby").mkdirs();
        Files.write(new File(dir, "plugins/EpicLobby/config.yml").toPath(), yml.getBytes());
    }

    String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, "plugins/EpicLobby/" + name).toPath()));
    }

    static void has(String out, String... parts) {
        for (String part : parts) {
            assertTrue(out.contains(part), part);
        }
    }

    @Test
    void setlobbyAndLobby() throws Exception {
        has(run("join Alex", "Alex /lobby", "Alex /setlobby", "join Steve op", "move Steve 5 10 5", "Steve /setlobby", "Alex /lobby"),
                "[Alex] [EpicLobby] The lobby is not set.\n[Alex] [EpicLobby] You do not have permission.",
                "[Steve] [EpicLobby] The lobby has been set.\nAlex teleported to world 5.0 10.0 5.0\n[Alex] [EpicLobby] Teleported to the lobby.");
        // A second run on the same folder finds the saved lobby, so a newly joined player is sent
        // there.
        has(run("join Bob"), "Bob teleported to world 5.0 10.0 5.0");
    }

    @Test
    void joinAndRespawnGoToLobby() throws Exception {
        // After the move to 1 1 1, the respawn must still leave Alex at the lobby and not at the
        // server spawn 0 64 0.
        assertTrue(run("join Steve op", "move Steve 5 10 5", "Steve /setlobby", "join Alex", "move Alex 1 1 1", "respawn Alex").endsWith(
                "Alex teleported to world 5.0 10.0 5.0\n[Alex] Welcome to the server, Alex!\n[Alex] You are playing as Alex. Type /lobby to come back here.\n"
                        + "Alex teleported to world 5.0 10.0 5.0\nAlex teleported to world 5.0 10.0 5.0\n"));
    }

    @Test
    void voidSendsToLobby() throws Exception {
        // Steve first sets the lobby at the spawn 0 64 0 where he joined, so falling to y -3 sends
        // him back there.
        has(run("join Steve op", "Steve /setlobby", "move Steve 5 -3 5", "move Steve 5 10 5", "Steve /setlobby", "Steve /lobby"),
                "Steve teleported to world 0.0 64.0 0.0\n[Steve] [EpicLobby] The lobby has been set.\nSteve teleported to world 5.0 10.0 5.0");
    }

    @Test
    void epiclobbyCommands() throws Exception {
        // The Step rewrites config.yml after Alex's reload has been refused, so only the console
        // reload picks up the new prefix and message.
        String out = run("join Alex", "Alex /elp help", "Alex /elp version", "Alex /elp foo", "Alex /elp reload",
                (Step) () -> write("config-version: 1\nlobby: {world: world, x: 1, y: 2, z: 3, yaw: 0, pitch: 0}\nmessages: {prefix: '[New] ', lobby-teleport: Back.}"),
                "console /elp reload", "Alex /lobby", "join Bob");
        has(out, "[Alex]  ▪ /elp help » Display this message.", "[Alex]  ▪ Version: 1.0",
                "[Alex] [EpicLobby] Unknown command. Type /elp help.\n[Alex] [EpicLobby] You do not have permission.",
                "[console] [New]  The plugin has been reloaded (1.0).\nAlex teleported to world 1.0 2.0 3.0\n[Alex] [New] Back.");
        // Two pieces means the greeting for Bob appears exactly once after the reload.
        assertEquals(2, out.split("Welcome to the server, Bob").length);
    }

    @Test
    void otherConfigVersionIsReplaced() throws Exception {
        write("config-version: 0\n");
        run();
        assertEquals("config-version: 0\n", read("old_config.yml"));
        has(read("config.yml"), "config-version: 1");
    }

    @Test
    void updateCheck() throws Exception {
        latest = "2.0";
        has(run(), "[console] [EpicLobby] A new version is available (2.0).");
        assertTrue(pl.upd);
        latest = "1.0";
        has(run(), "[console] [EpicLobby] The plugin is updated.");
        assertFalse(pl.upd);
    }

    @Test
    void blockcmdsAddIsEnforced() throws Exception {
        // The block ignores case and arguments, /sp is kept as a separate entry, and the
        // operator's /spawn reaches the server, which knows no such command.
        has(run("join Steve op", "join Alex", "Steve /blockcmds add /spawn", "Steve /blockcmds add /spawn", "Steve /blockcmds add /sp",
                "Alex /blockcmds add /x", "Alex /spawn", "Alex /SPAWN here", "Steve /spawn"),
                "[Steve] [EpicLobby] The command /spawn is now blocked.\n[Steve] [EpicLobby] The command /spawn is already blocked.",
                "[Alex] [EpicLobby] You do not have permission.\n[Alex] [EpicLobby] The command /spawn is blocked.\n"
                        + "[Alex] [EpicLobby] The command /spawn is blocked.\n[Steve] Unknown command");
        has(read("config.yml"), "- /spawn\n- /sp\n");
    }

    @Test
    void blockcmdsRem() throws Exception {
        has(run("join Steve op", "join Alex", "Steve /blockcmds add /spawn", "Steve /blockcmds rem /spawn", "Steve /blockcmds rem /spawn", "Alex /spawn"),
                "[Steve] [EpicLobby] The command /spawn is no longer blocked.\n[Steve] [EpicLobby] The command /spawn is not blocked.\n[Alex] Unknown command");
        assertFalse(read("config.yml").contains("/spawn"));
    }

    @Test
    void blockcmdsUsageAndErrors() throws Exception {
        has(run("join Steve op", "Steve /blockcmds", "Steve /blockcmds add", "Steve /blockcmds foo"),
                "/blockcmds rem <command> » Unlock a command.\n[Steve]  ▪ /blockcmds »",
                "[Steve] [EpicLobby] Unknown command. Type /elp help.");
    }
}
