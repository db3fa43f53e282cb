// Stand-in for the Paper server: it implements the API types that the server provides.
package com.example.paperstub;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.banner.Pattern;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.ShieldMeta;
import org.bukkit.inventory.meta.trim.ArmorTrim;

/** Item meta of every kind is Damageable, as on the server. */
public class StubMeta implements Damageable, Cloneable {
    private Component displayName;
    private List<Component> lore;
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private Map<Enchantment, Integer> enchants = new HashMap<>();
    private StubPdc pdc = new StubPdc();
    private int damage;

    /**
     * Unlike the server, which gives null for air, this gives plain meta for air too. Only
     * shields, banners, leather and other armour get their own kinds; every other material gets
     * plain meta.
     */
    public static StubMeta forType(Material type) {
        String name = type.name();
        if (type == Material.SHIELD) return new Shield();
        if (name.endsWith("_BANNER")) return new Banner();
        if (name.startsWith("LEATHER_")) return new LeatherArmor();
        if (name.matches(".*_(HELMET|CHESTPLATE|LEGGINGS|BOOTS)")) return new Armor();
        return new StubMeta();
    }

    public StubMeta copy() {
        try {
            StubMeta copy = (StubMeta) super.clone();
            copy.flags = EnumSet.copyOf(flags);
            copy.enchants = new HashMap<>(enchants);
            copy.pdc = pdc.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public Component displayName() {
        return displayName;
    }

    @Override
    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    @Override
    public List<Component> lore() {
        return lore;
    }

    @Override
    public void lore(List<? extends Component> lore) {
        this.lore = lore != null ? List.copyOf(lore) : null;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name != null ? LegacyComponentSerializer.legacySection().deserialize(name) : null;
    }

    @Override
    public void setLore(List<String> lore) {
        lore(lore != null ? lore.stream().map(LegacyComponentSerializer.legacySection()::deserialize).toList() : null);
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    /**
     * Ignores the restriction flag: any level is stored. It returns true only for a new
     * enchantment, while the server refuses levels out of range unless told to ignore them, and
     * also returns true when an existing level changes.
     */
    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        return enchants.put(ench, level) == null;
    }

    @Override
    public StubPdc getPersistentDataContainer() {
        return pdc;
    }

    @Override
    public int getDamage() {
        return damage;
    }

    @Override
    public void setDamage(int damage) {
        this.damage = damage;
    }

    public static class Banner extends StubMeta implements BannerMeta {
        private List<Pattern> patterns = new ArrayList<>();

        @Override
        public Banner copy() {
            Banner copy = (Banner) super.copy();
            copy.patterns = new ArrayList<>(patterns);
            return copy;
        }

        @Override
        public List<Pattern> getPatterns() {
            return new ArrayList<>(patterns);
        }

        @Override
        public void setPatterns(List<Pattern> patterns) {
            this.patterns = new ArrayList<>(patterns);
        }

        @Override
        public void addPattern(Pattern pattern) {
            patterns.add(pattern);
        }
    }

    public static class Shield extends Banner implements ShieldMeta {
        private DyeColor baseColor;

        @Override
        public void setBaseColor(DyeColor color) {
            baseColor = color;
        }
    }

    public static class Armor extends StubMeta implements ArmorMeta {
        private ArmorTrim trim;

        @Override
        public void setTrim(ArmorTrim trim) {
            this.trim = trim;
        }
    }

    public static class LeatherArmor extends Armor implements LeatherArmorMeta {
        private Color color;

        @Override
        public void setColor(Color color) {
            this.color = color;
        }
    }
}
