// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    public void save(File file) throws IOException {
        File folder = file.getAbsoluteFile().getParentFile();
        if (folder != null) folder.mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }

    public abstract String saveToString();
}
