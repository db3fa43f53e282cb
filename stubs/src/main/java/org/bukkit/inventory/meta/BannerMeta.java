// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.block.banner.Pattern;

public interface BannerMeta extends ItemMeta {
    List<Pattern> getPatterns();

    void setPatterns(List<Pattern> patterns);

    void addPattern(Pattern pattern);
}
