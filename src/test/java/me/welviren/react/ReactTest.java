/*
 * Drives the React plug-in end to end through the Server class. Each test may first write
 * config.yml or scoreboard.yml under plugins/React in a temporary folder, then starts the server,
 * advances it with tick(), feeds it lines with handle(), and checks what was printed. Everything
 * sent to System.out lands in one buffer per test. output() drains that buffer, so each check sees
 * only what was printed since the previous drain. Restarts inside a test reuse the same folder,
 * which is how the tests check that files survive stop() and start(). The expectations treat a
 * timer of N seconds as N × 20 ticks.
 */
package me.welviren.react;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts React on the stand-in server, as the console start does, and plays it as players and the
 * console would, with the bundled lang.yml.
 */
class ReactTest {
    /**
     * Every React message starts with this, in the section-sign form that ChatColor produces from
     * '&' codes.
     */
    private static final String PREFIX = "\u00A76[React] \u00A7r";
    /**
     * Captures the reaction word between "type §f" and "§e wins". For example, "type
     * §fAb12cd34Ef§e wins" gives group(1) = "Ab12cd34Ef".
     */
    private static final Pattern WORD = Pattern.compile("type \u00A7f(\\S*)\u00A7e wins");

    /**
     * JUnit makes a fresh folder for each test, so files never carry over from one test to
     * another; only the restarts inside one test share it.
     */
    @TempDir
    File folder;
    private Server server;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;

    @BeforeEach
    void capture() {
        // Autoflush makes each println reach the buffer at once. UTF-8 matches the decoding in
        // output(), so section signs come back intact.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void release() {
        // Restores the real stream so that later tests and JUnit's own reporting print normally
        // again.
        System.setOut(stdout);
    }

    /** Starts the server in the folder, React's static state reset as on a fresh JVM. */
    private void start(boolean vault) throws ReflectiveOperationException {
        // ScoreboardHandler keeps its state in static fields, which outlive a Server within the
        // one test JVM. Without these resets, a previous test's scores, record or active flag
        // would leak into this one.
        ScoreboardHandler.SBCONF = new YamlConfiguration();
        ScoreboardHandler.SCOREBOARD = new LinkedHashMap<>();
        ScoreboardHandler.reactionRecord = null;
        ScoreboardHandler.isScoreboardActive = false;
        ScoreboardHandler.topScoreboard = 5;
        // The constructor loads and enables the plug-in at once. It registers Vault as the economy
        // only when vault is true.
        server = new Server(folder, vault);
    }

    private Path file(String name) throws IOException {
        Path path = folder.toPath().resolve("plugins/React/" + name);
        // Creating the parent folders lets a test write files before the plug-in has made its data
        // folder.
        Files.createDirectories(path.getParent());
        return path;
    }

    private void write(String name, String text) throws IOException {
        Files.writeString(file(name), text);
    }

    /**
     * Stats come as triples of name, score and reaction time. For example, ("Ann", "3", "1.5")
     * writes Ann's UUID with score 3 and reaction-time '1.5'. The record is written as a quoted
     * string.
     */
    private void writeScoreboard(int top, String record, String... stats) throws IOException {
        StringBuilder text = new StringBuilder("Options:\n  is-scoreboard-active: true\n  scoreboard-top: " + top
                + "\nworld-record: '" + record + "'\nStats:\n");
        // Steps by three, so a stats count that is not a multiple of three fails with an index
        // error.
        for (int i = 0; i < stats.length; i += 3)
            text.append("  ").append(uuid(stats[i])).append(":\n    score: ").append(stats[i + 1])
                    .append("\n    reaction-time: '").append(stats[i + 2]).append("'\n");
        write("scoreboard.yml", text.toString());
    }

    private static UUID uuid(String name) {
        // The tests rely on this giving the same UUID as the player that the server later creates
        // when that name first chats, so that pre-written stats belong to them.
        return new Player(null, name).getUniqueId();
    }

    /** What was printed since the last call. */
    private String output() {
        String text = printed.toString(StandardCharsets.UTF_8);
        // Draining here keeps each call to output() limited to new text.
        printed.reset();
        return text;
    }

    private List<String> words(String output) {
        // Gives every match in print order, or an empty list when nothing was broadcast.
        return WORD.matcher(output).results().map(match -> match.group(1)).toList();
    }

    /** Ticks the server and gives the word that the round then broadcast. */
    private String round(int ticks) {
        server.tick(ticks);
        // get(0) throws when those ticks broadcast no round, which fails the test at this point.
        return words(output()).get(0);
    }

    @Test
    void enableWritesTheFilesAndRestartKeepsTheirEdits() throws Exception {
        start(true);
        assertTrue(output().contains("[React] Plugin is fully functional."));
        Path config = file("config.yml");
        String text = Files.readString(config);
        assertTrue(text.startsWith("# Reaction Config File!"));
        assertTrue(text.contains("timer: 600") && text.contains("length: 10"));
        // Edits made while the server runs must survive the restart below, so enabling must not
        // overwrite an existing config.yml.
        Files.writeString(config, text.replace("length: 10", "length: 4"));
        Path lang = file("lang.yml");
        Files.writeString(lang, Files.readString(lang).replace("&cYou have no stats yet.", "&9Win a round first!"));
        server.stop();

        start(true);
        assertTrue(Files.readString(config).contains("length: 4"));
        // The first round comes on the first tick, and its word now follows the edited length of
        // 4.
        assertEquals(4, round(1).length());
        server.handle("@Ann /react mystats");
        assertTrue(output().contains("[to Ann] " + PREFIX + "\u00A79Win a round first!"));
        server.stop();
        // Stopping saves scoreboard.yml, here with the scoreboard still inactive because no round
        // was won.
        assertTrue(Files.readString(file("scoreboard.yml")).contains("is-scoreboard-active: false"));
    }

    @Test
    void roundsBroadcastANewWordEveryTimer() throws Exception {
        write("config.yml", "Values:\n  timer: 5\n  message-amount: 2\n");
        start(true);
        // With message-amount 2, the first round announces the same word twice.
        server.tick(1);
        List<String> words = words(output());
        assertEquals(2, words.size());
        assertEquals(words.get(0), words.get(1));
        assertTrue(words.get(0).matches("[0-9a-zA-Z]{10}"));
        // A timer of 5 means 100 ticks: the round at tick 1 is followed by nothing through tick
        // 100, and a new word comes at tick 101.
        server.tick(99);
        assertEquals(List.of(), words(output()));
        server.tick(1);
        assertNotEquals(words.get(0), words(output()).get(0));
    }

    @Test
    void firstExactAnswerWinsAndIsHidden() throws Exception {
        start(true);
        String word = round(1);
        // Not an exact match (case changed, "!" added), so it passes through as ordinary chat.
        server.handle("@Bob " + word.toLowerCase() + "!");
        // The exact answer wins, and its chat line is cancelled so that no one sees the word.
        server.handle("@Ann " + word);
        server.handle("@Bob " + word);
        String output = output();
        assertTrue(output.contains("<Bob> " + word.toLowerCase() + "!"));
        assertTrue(output.contains("[broadcast] " + PREFIX + "\u00A7aAnn typed it first, in "));
        assertFalse(output.contains("<Ann> "));
        assertTrue(output.contains("[to Bob] " + PREFIX + "\u00A7cSomeone has already typed it."));
        // The line separator stops this from matching the earlier "<Bob> word!" line when
        // lowercasing changes nothing.
        assertFalse(output.contains("<Bob> " + word + System.lineSeparator()));

        // Chat events come on each player's own thread, so two answers can arrive at once
        ExecutorService chats = Executors.newFixedThreadPool(2);
        // Each round(12000) waits out the 600-second timer of the default config to start a fresh
        // round and drain the previous output.
        for (int i = 0; i < 50; i++) {
            String next = round(12000);
            CyclicBarrier together = new CyclicBarrier(2);
            chats.invokeAll(Stream.of("Cid", "Dan").map(name -> (Callable<Object>) () -> {
                // The barrier releases both threads together. callEvent skips the synchronized
                // handle(), so the two answers really race.
                together.await();
                server.getPluginManager().callEvent(new AsyncPlayerChatEvent(new Player(server, name), next));
                return null;
            }).toList());
            // Splitting counts occurrences. The phrase is always followed by ", in", so no
            // trailing empty piece is dropped.
            assertEquals(1, output().split("typed it first").length - 1);
        }
        chats.shutdown();
    }

    @Test
    void timeoutClosesTheRoundUnlessSomeoneWon() throws Exception {
        write("config.yml", "Values:\n  timer: 5\n  timeout: 2\n");
        start(true);
        String word = round(1);
        // timeout 2 is 40 ticks after the round at tick 1, so nothing closes by tick 40, and tick
        // 41 closes the round.
        server.tick(39);
        assertFalse(output().contains("Nobody typed"));
        server.tick(1);
        assertTrue(output().contains("[broadcast] " + PREFIX + "\u00A7cNobody typed the reaction in time."));
        server.handle("@Ann " + word);
        assertTrue(output().contains("[to Ann] " + PREFIX + "\u00A7cToo late: this reaction has timed out."));

        // round(60) reaches tick 101 and starts a new round, which Ann wins at once. The 40 ticks
        // after that cover when its timeout would fall.
        server.handle("@Ann " + round(60));
        server.tick(40);
        assertFalse(output().contains("Nobody typed"));
    }

    @Test
    void noTimeoutWhenItIsDisabled() throws Exception {
        write("config.yml", "Options:\n  enable-timeout: false\n");
        start(true);
        String word = round(1);
        // 1200 ticks is a minute, well past any timeout, yet the answer below still wins.
        server.tick(1200);
        server.handle("@Ann " + word);
        String output = output();
        assertFalse(output.contains("Nobody typed"));
        assertTrue(output.contains("Ann typed it first"));
    }

    @Test
    void winnerGetsItemsPairedWithAmountsAndMoney() throws Exception {
        write("config.yml", "Options:\n  enable-money-reward: true\n"
                + "Rewards:\n  item: [DIAMOND, GOLD_INGOT, gold_ingot, APPLE]\n  item-amount: [3, 5, 2]\n");
        start(true);
        // Material names are matched exactly, so the lowercase entry is reported and skipped.
        assertTrue(output().contains("[React] Reward item gold_ingot is not a Material name and has been skipped!"));
        server.handle("@Ann " + round(1));
        String output = output();
        assertTrue(output.contains("[to Ann] " + PREFIX + "\u00A7aYou won 2500.0 Dollars!"));
        assertTrue(output.contains("[to Ann] " + PREFIX + "\u00A7aYour reward items are in your inventory."));
        // The rewards are given on the main thread, not on the chat thread
        assertFalse(output.contains(" received ") || output.contains("balance"));
        server.tick(1);
        output = output();
        assertTrue(output.contains("Ann's balance is now 2500.0 Dollars"));
        // Amounts pair with the items by position in the original list, skipped entries included.
        // DIAMOND gets 3 and GOLD_INGOT 5; the 2 belonged to gold_ingot; APPLE has no amount and
        // gets 1.
        assertEquals(List.of("Ann received 3 x DIAMOND", "Ann received 5 x GOLD_INGOT", "Ann received 1 x APPLE"),
                output.lines().filter(line -> line.contains(" received ")).toList());
    }

    @Test
    void withoutVaultThereIsNoMoney() throws Exception {
        write("config.yml", "Options:\n  enable-money-reward: true\n");
        start(false);
        assertTrue(output().contains("[React] Money reward has been disabled due to no Vault dependency found!"));
        server.handle("@Ann " + round(1));
        server.tick(1);
        String output = output();
        // With no Rewards section in config.yml, the winner gets 1 × DIAMOND.
        assertTrue(output.contains("Ann received 1 x DIAMOND"));
        assertFalse(output.contains("Dollar"));
    }

    @Test
    void scoreboardCountsWinsKeepsBestTimesAndRecordOverRestart() throws Exception {
        write("config.yml", "Values:\n  timer: 1\n");
        // Slow holds the record at 999.0 seconds. Quick has a stored best of 0.0 but no record.
        writeScoreboard(5, uuid("Slow").toString(), "Slow", "1", "999.0", "Quick", "1", "0.0");
        start(true);
        server.handle("@Quick " + round(1));
        // Any answer beats Slow's 999.0, so Quick takes the record. Quick's best stays 0.0, the
        // smaller of the stored and new times.
        assertTrue(Pattern.compile("Quick typed it first, in \\S+ seconds: a new world record!").matcher(output()).find());
        server.handle("@Slow " + round(20));
        String output = output();
        assertTrue(output.contains("Slow typed it first, in "));
        // The record now stands at Quick's 0.0, which an answer made at once still cannot beat.
        assertFalse(output.contains("world record!"));
        server.stop();

        start(true);
        // Drains the startup lines so that only the command's reply is checked.
        output();
        server.handle("react scoreboard");
        output = output();
        assertTrue(output.contains("[console] " + PREFIX + "\u00A76World record: Quick in 0.0 seconds"));
        assertTrue(output.contains("Quick: 2 wins, best time 0.0 seconds"));
        Matcher slow = Pattern.compile("Slow: 2 wins, best time (\\S+) seconds").matcher(output);
        assertTrue(slow.find());
        // Slow's best time falls from 999.0 to the new, faster time.
        assertTrue(Float.parseFloat(slow.group(1)) < 999);
    }

    @Test
    void mystatsShowsTheSendersStats() throws Exception {
        writeScoreboard(5, "", "Ann", "3", "1.5");
        start(true);
        server.handle("@Ann /react mystats");
        server.handle("@Bob /react mystats");
        server.handle("react mystats");
        String output = output();
        assertTrue(output.contains("[to Ann] " + PREFIX + "\u00A7eAnn: 3 wins, best time 1.5 seconds"));
        assertTrue(output.contains("[to Bob] " + PREFIX + "\u00A7cYou have no stats yet."));
        assertTrue(output.contains("[console] " + PREFIX + "Console does not have any stats!"));
    }

    @Test
    void scoreboardListsTheTopPlayersByScore() throws Exception {
        start(true);
        server.handle("react scoreboard");
        assertTrue(output().contains("[console] " + PREFIX + "\u00A7cThere is no scoreboard yet."));
        server.stop();

        // With a top of 2, only the two highest scores are listed: Bob with 3 and Cid with 2.
        // Ann's single win is cut.
        writeScoreboard(2, uuid("Cid").toString(), "Ann", "1", "3.0", "Bob", "3", "2.0", "Cid", "2", "1.0");
        start(true);
        // Each name joins here, so usercache.yml knows it. getOfflinePlayer takes names from that
        // file, so without a join the listing would have no names.
        server.handle("@Ann hi");
        server.handle("@Bob hi");
        server.handle("@Cid hi");
        output();
        server.handle("@Ann /react scoreboard");
        assertEquals(List.of("[to Ann] " + PREFIX + "\u00A76World record: Cid in 1.0 seconds",
                "[to Ann] " + PREFIX + "\u00A7e1. Bob: 3 wins, best time 2.0 seconds",
                "[to Ann] " + PREFIX + "\u00A7e2. Cid: 2 wins, best time 1.0 seconds"), output().lines().toList());
    }

    @Test
    void wrongNumberOfArgumentsShowsTheUsage() throws Exception {
        start(true);
        output();
        // No arguments and two arguments both make the executor return false. The server then
        // prints the usage, with <command> replaced by "react".
        server.handle("@Ann /react");
        server.handle("react mystats scoreboard");
        assertTrue(output().endsWith("[to Ann] /react <mystats|scoreboard>" + System.lineSeparator()
                + "[console] /react <mystats|scoreboard>" + System.lineSeparator()));
    }

    @Test
    void hoverModeShowsTheWordOnlyInTheHoverText() throws Exception {
        write("config.yml", "Options:\n  enable-hover: true\n");
        start(true);
        server.tick(1);
        Matcher broadcast = Pattern.compile("\\[broadcast] (.*) \\[hover: \u00A7f([0-9a-zA-Z]{10})]").matcher(output());
        assertTrue(broadcast.find());
        // The visible text must not contain the word, which appears only in the hover text.
        assertFalse(broadcast.group(1).contains(broadcast.group(2)));
    }
}
