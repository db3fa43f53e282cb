// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.inventory.meta;

import org.bukkit.DyeColor;

public interface ShieldMeta extends BannerMeta {
    void setBaseColor(DyeColor color);
}
