/*
 * Runs the LobbySecret plug-in end to end. Before each test the plugins folder is wiped,
 * System.out is captured and a StandInServer is built, whose constructor enables the plug-in. Each
 * test then feeds console lines through run and checks the printed messages and the YAML files
 * under DATA. The assertions rely on four file shapes: data.yml maps a head owner to its command,
 * data2.yml maps an owner to its finders (each after a space), data3.yml maps a player to
 * found:total, and config.yml holds the messages and secretAmount.
 */
package de.alrano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

/** Drives MainClass through the stand-in server, as the start command does, in target/work. */
public class MainClassTest {
    /**
     * Must match the folder JavaPlugin.init builds from the plug-in name (plugins/NAME, relative
     * to the working directory), or read sees nothing the plug-in wrote.
     */
    private static final Path DATA = Paths.get("plugins", "LobbySecret");
    /**
     * The real stream, kept so restoreOut can put it back; otherwise JUnit and later tests would
     * print into a dead buffer.
     */
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        // Each test must start with no files so the plug-in writes its defaults again. Reverse
        // order deletes children before their folders, since File.delete fails on a non-empty
        // directory.
        if (Files.exists(Paths.get("plugins"))) {
            try (Stream<Path> files = Files.walk(Paths.get("plugins"))) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // Set before the server is built so the enable line is captured. UTF-8 keeps the § colour
        // signs intact when the buffer is read back.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = new StandInServer();
    }

    @After
    public void restoreOut() {
        System.setOut(console);
    }

    /**
     * Clears everything printed before, including the enable line, then handles the lines in
     * order. For example, run("chat Alice hi") returns "<Alice> hi\n".
     */
    private String run(String... lines) throws IOException {
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString("UTF-8");
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(file)), StandardCharsets.UTF_8);
    }

    /**
     * Alice may add; her second chat line is taken as the command of the new secret for owner
     * Notch, so one secret exists afterwards.
     */
    private String addSecret() throws IOException {
        return run("join Alice secret.add", "chat Alice /secret add Notch", "chat Alice give [Player] diamond 1");
    }

    @Test
    public void enableWritesDefaultsAndRestartKeepsSetValues() throws Exception {
        // Nothing has reset the buffer yet, so it still holds what onEnable printed during start.
        assertEquals("Anzahl von Secrets: 0\n", out.toString("UTF-8"));
        String config = read("config.yml");
        assertTrue(config.startsWith("# Configfile des Plugins LobbySecret von ExampleDev\n"));
        assertTrue(config.contains("secretAmountForOthers3: '&csecrets gefunden! '"));
        for (String file : new String[] {"data.yml", "data2.yml", "data3.yml"}) {
            assertEquals("# Bitte NICHTS aendern!\n", read(file));
        }
        // Leaves only two keys. The restart shows that set values are kept and that missing keys
        // are written back from the defaults.
        Files.write(DATA.resolve("config.yml"), "noPermission: Nein\nsecretAmount: 4\n".getBytes(StandardCharsets.UTF_8));
        out.reset();
        server = new StandInServer();
        assertEquals("Anzahl von Secrets: 4\n", out.toString("UTF-8"));
        assertTrue(read("config.yml").contains("noPermission: Nein\n"));
        assertTrue(read("config.yml").contains("commandSet: '&cCommand gesetzt!'"));
        // Bob has no permissions, so help answers with noPermission, now read from the file.
        assertEquals("[Bob] Nein\n", run("join Bob", "chat Bob /secret help"));
    }

    @Test
    public void helpHasThreeTiers() throws Exception {
        // Ann has both help permissions, Pat only player help, and Ada only admin help; Ada's
        // permission alone gives no help at all.
        run("join Ann secret.AdminHelp secret.PlayerHelp", "join Pat secret.PlayerHelp", "join Ada secret.AdminHelp");
        assertTrue(run("chat Ann /secret").contains("[Ann] §6§l/Secret add [Spieler]"));
        String playerHelp = run("chat Pat /secret help");
        assertTrue(playerHelp.contains("[Pat] §6§l/Secret progress [Name]"));
        assertFalse(playerHelp.contains("/Secret add"));
        assertEquals("[Ada] §cKeine Rechte!\n", run("chat Ada /secret help"));
    }

    @Test
    public void addSecretStoresTheNextChatLineAndGivesTheHead() throws Exception {
        String said = addSecret();
        assertTrue(said.contains("[Alice] §cBitte jetzt den gewuenschten Command eingeben.\n[Alice] §cCommand gesetzt!\n"));
        assertTrue(said.contains("Alice receives 1 x SKULL_ITEM:3 named \"§6§lKopf von §oNotch\", skull owner Notch\n"));
        // The chat line that became the command is cancelled, so it is never shown as public chat.
        assertFalse(said.contains("<Alice>"));
        assertTrue(read("data.yml").endsWith("Notch: give [Player] diamond 1\n"));
        assertTrue(read("data2.yml").endsWith("Notch: ''\n"));
        assertTrue(read("config.yml").endsWith("secretAmount: 1\n"));
        assertEquals("<Alice> hi\n", run("chat Alice hi"));
        out.reset();
        server = new StandInServer();
        assertEquals("Anzahl von Secrets: 1\n", out.toString("UTF-8"));
    }

    @Test
    public void pendingAddAnswersWithHelpAndKeepsTheFirstOwner() throws Exception {
        run("join Alice secret.add secret.PlayerHelp", "chat Alice /secret add Notch");
        // A second add while one is pending is answered with player help. The pending owner stays
        // Notch, so the next chat line is stored for Notch, not Steve.
        assertTrue(run("chat Alice /secret add Steve").contains("[Alice] §6§l/Secret progress [Name]"));
        run("chat Alice say hi");
        assertTrue(read("data.yml").endsWith("\nNotch: say hi\n"));
    }

    @Test
    public void joinStartsNewPlayersAndRefreshesTheTotalOfReturningOnes() throws Exception {
        addSecret();
        run("join Bob");
        // A new player starts as 0:1, that is, none found out of secretAmount 1.
        assertTrue(read("data3.yml").contains("\nBob: 0:1\n"));
        // After rejoining, the found count 2 is kept and the total is refreshed to the current
        // secretAmount, giving 2:1.
        Files.write(DATA.resolve("data3.yml"), "Bob: '2:5'\n".getBytes(StandardCharsets.UTF_8));
        run("join Bob");
        assertEquals("Bob: '2:1'\n", read("data3.yml"));
    }

    @Test
    public void findingASecretRunsItsCommandForTheFinder() throws Exception {
        addSecret();
        // Bobby finds Notch first, so this checks that Bob is not counted as a finder just because
        // his name is inside "Bobby" in the finders list.
        run("join Bobby", "click Bobby Notch");
        // [Player] becomes the finder's name. Because give is not a plug-in command, the console
        // dispatch only prints it as run.
        assertEquals("CONSOLE ran: give Bob diamond 1\n[Bob] §cDu hast ein Secret gefunden!\n", run("join Bob", "click Bob Notch"));
        assertTrue(read("data2.yml").endsWith("\nNotch: ' Bobby Bob'\n"));
        assertTrue(read("data3.yml").endsWith("\nBob: '1:1'\n"));
    }

    @Test
    public void repeatedMissedAndUnknownClicksRunNothing() throws Exception {
        addSecret();
        run("join Bob", "click Bob Notch");
        assertEquals("[Bob] §cDiesen Kopf hast du schonmal gefunden ;)\n", run("click Bob Notch"));
        // A click with no owner is a click on air, and Herobrine has no secret; neither prints
        // anything nor changes the files.
        assertEquals("", run("click Bob", "click Bob Herobrine"));
        assertTrue(read("data2.yml").endsWith("\nNotch: ' Bob'\n"));
        assertTrue(read("data3.yml").endsWith("\nBob: '1:1'\n"));
    }

    @Test
    public void progressShowsOwnAndOthersCountsToPermittedPlayers() throws Exception {
        addSecret();
        run("join Bob secret.progress", "join Eve", "click Bob Notch");
        assertEquals("[Bob] §cDu hast schon 1/1 §csecrets gefunden!\n", run("chat Bob /secret progress"));
        // The trailing space comes from the secretAmountForOthers3 default checked in the first
        // test.
        assertEquals("[Bob] §cDer Spieler Eve §chat schon 0/1 §csecrets gefunden! \n", run("chat Bob /secret progress Eve"));
        assertEquals("[Eve] §cKeine Rechte!\n", run("chat Eve /secret progress"));
    }

    @Test
    public void consoleIsToldToBeAPlayer() throws Exception {
        // A line that is not join, chat or click is dispatched as a console command, and the
        // plug-in refuses non-players.
        assertEquals("[console] Du musst ein Spieler sein.\n", run("secret help"));
    }

    @Test
    public void addWithoutOwnerAnswersWithHelpAndLeavesNothingPending() throws Exception {
        // An add without an owner answers with help and leaves no pending add, so the next line is
        // ordinary chat.
        String said = run("join Alice secret.add secret.PlayerHelp", "chat Alice /secret add", "chat Alice hi");
        assertTrue(said.contains("[Alice] §6§l/Secret progress [Name]") && said.endsWith("\n<Alice> hi\n"));
    }
}
