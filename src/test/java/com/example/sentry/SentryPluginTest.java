package com.example.sentry;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class SentryPluginTest extends PluginTest {
    @Test
    void enableSavesTheConfigBindsBothCommandsAndLogs() throws Exception {
        start();

        assertTrue(Files.exists(folder.resolve("plugins/Sentry/config.yml")));
        assertInstanceOf(SentrySummonCommand.class, SentryPlugin.getInstance().getCommand("sentrysummon").getExecutor());
        assertInstanceOf(SentinelCommand.class, SentryPlugin.getInstance().getCommand("sentinel").getExecutor());
        assertTrue(output().contains("SentryPlugin enabled!"));
    }
}
