// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.block;

import java.util.List;

import org.bukkit.block.banner.Pattern;

public interface Banner extends BlockState {
    List<Pattern> getPatterns();
}
