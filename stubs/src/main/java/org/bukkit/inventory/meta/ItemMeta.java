// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta {
    Component displayName();

    void displayName(Component displayName);

    List<Component> lore();

    void lore(List<? extends Component> lore);

    void setDisplayName(String name);

    void setLore(List<String> lore);

    void addItemFlags(ItemFlag... itemFlags);

    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

    PersistentDataContainer getPersistentDataContainer();
}
