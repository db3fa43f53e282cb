/*
 * Checks enabling the plugin: config.yml lands in the data folder, /sentrysummon and /sentinel get
 * their executors, the enable message prints, and the spawn listener acts.
 */
package com.example.sentry;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class SentryPluginTest extends PluginTest {
    @Test
    void enableSavesTheConfigBindsBothCommandsAndRegistersTheListeners() throws Exception {
        // A convert chance of 1.0 makes the zombie spawn below be converted, which shows the
        // listeners were registered.
        start("sentry-convert-chance: 1.0");

        assertTrue(Files.exists(folder.resolve("plugins/Sentry/config.yml")));
        assertInstanceOf(SentrySummonCommand.class, SentryPlugin.getInstance().getCommand("sentrysummon").getExecutor());
        assertInstanceOf(SentinelCommand.class, SentryPlugin.getInstance().getCommand("sentinel").getExecutor());
        assertTrue(output().contains("SentryPlugin enabled!"));
        assertTrue(run("spawn ZOMBIE 10 64 10").contains("The spawn of ZOMBIE was cancelled"));
    }
}
