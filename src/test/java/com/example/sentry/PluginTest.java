package com.example.sentry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.example.paperstub.Console;
import com.example.paperstub.StubEntity;
import com.example.paperstub.StubLiving;
import com.example.paperstub.StubPlayer;
import com.example.paperstub.StubServer;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the plugin from target/classes with its plugin.yml, enables it on the server stand-in and
 * drives it with console lines, as the server would.
 */
abstract class PluginTest {
    @TempDir
    Path folder;
    StubServer server;
    Console console;
    private final PrintStream standardOut = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void captureOutput() {
        System.setOut(new PrintStream(out, true));
    }

    @AfterEach
    void restoreOutput() {
        System.setOut(standardOut);
    }

    /** A file of the plugin's data folder, written before the plugin is enabled. */
    void writeDataFile(String name, String... lines) throws IOException {
        Path file = folder.resolve("plugins/Sentry/" + name);
        Files.createDirectories(file.getParent());
        Files.write(file, List.of(lines));
    }

    /** Lines for the data folder's config.yml; without them the plugin saves its own. */
    void start(String... config) throws Exception {
        server = new StubServer(folder.toFile());
        if (config.length > 0) writeDataFile("config.yml", config);
        server.load(new File("target/classes"));
        server.enable();
        console = new Console(server);
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) {
        int from = out.size();
        for (String line : lines) console.handle(line);
        return out.toString().substring(from);
    }

    String output() {
        return out.toString();
    }

    /** Full diamond: 20 armour points, enough for Sentries to fight the player. */
    void fullDiamond(String player) {
        run("equip " + player + " HEAD DIAMOND_HELMET", "equip " + player + " CHEST DIAMOND_CHESTPLATE",
            "equip " + player + " LEGS DIAMOND_LEGGINGS", "equip " + player + " FEET DIAMOND_BOOTS");
    }

    /**
     * The player summons a Sentry of the kind ("" or "elite") and its "#N" comes back; a plain
     * summon that rolls an Elite Sentry, about 1 in 34, is removed and made again.
     */
    String summonSentry(String player, String kind) {
        run(player + " /sentrysummon " + kind);
        StubEntity sentry = entity(newest());
        if (!kind.isEmpty() || sentry.describe().equals("Sentry")) return newest();
        sentry.remove();
        return summonSentry(player, kind);
    }

    /** The id of the entity that entered the world last, as "#N". */
    String newest() {
        List<StubEntity> entities = server.getWorld().getEntities();
        return "#" + entities.get(entities.size() - 1).getId();
    }

    /** "#N" as the console's list shows it. */
    StubEntity entity(String ref) {
        return server.getWorld().getEntity(Integer.parseInt(ref.substring(1)));
    }

    static boolean withered(StubLiving entity) {
        return entity.getActivePotionEffects().stream().anyMatch(effect -> effect.getType() == PotionEffectType.WITHER);
    }

    static String name(ItemStack item) {
        return StubServer.plain(item.getItemMeta().displayName());
    }

    <T extends Entity> List<T> all(Class<T> type) {
        return List.copyOf(server.getWorld().getEntitiesByClass(type));
    }

    StubPlayer player(String name) {
        return all(StubPlayer.class).stream().filter(player -> player.getName().equals(name)).findFirst().orElseThrow();
    }
}
