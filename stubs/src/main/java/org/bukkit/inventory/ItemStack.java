// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import com.example.paperstub.StubMeta;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** Serialises type and amount only; a stack of 0 reads as AIR. */
public class ItemStack {
    private final Material type;
    private int amount = 1;
    private StubMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return amount > 0 ? type : Material.AIR;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** A copy: changes count only once set back with setItemMeta. */
    public ItemMeta getItemMeta() {
        if (getType().isAir()) return null;
        return meta != null ? meta.copy() : StubMeta.forType(type);
    }

    /**
     * Always returns true, where Paper returns false when the meta does not suit the item's type.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta != null ? ((StubMeta) itemMeta).copy() : null;
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        copy.amount = amount;
        copy.meta = meta != null ? meta.copy() : null;
        return copy;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("type", type.name());
        values.put("amount", amount);
        return values;
    }

    public static ItemStack deserialize(Map<String, Object> args) {
        ItemStack stack = new ItemStack(Material.valueOf((String) args.get("type")));
        if (args.get("amount") instanceof Number amount) stack.setAmount(amount.intValue());
        return stack;
    }
}
