// Stand-in for the Paper server: it implements the API types that the server provides.
package com.example.paperstub;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** An op holds every permission; messages and action bars go to standard output. */
public class StubPlayer extends StubLiving implements Player {
    private final String name;
    private final boolean op;
    private final StubInventory.Player inventory = new StubInventory.Player();
    private boolean blocking;
    private InventoryView openView;

    public StubPlayer(String name, boolean op, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    @Override
    public String describe() {
        return name;
    }

    @Override
    public StubInventory.Player getInventory() {
        return inventory;
    }

    @Override
    public StubInventory.Player getEquipment() {
        return inventory;
    }

    @Override
    public boolean isBlocking() {
        return blocking;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        openView = new StubInventory.View(inventory, this, ((StubInventory) inventory).title);
        System.out.println(name + " opened \"" + openView.getTitle() + "\"");
        return openView;
    }

    public InventoryView getOpenInventory() {
        return openView;
    }

    public void closeInventory() {
        // The view is dropped without the InventoryCloseEvent that the server fires.
        openView = null;
    }

    @Override
    public boolean hasPermission(String permission) {
        // A non-op holds no permission here, not even those the server grants to everyone by
        // default.
        return op;
    }

    @Override
    public void sendMessage(Component message) {
        System.out.println("[" + name + "] " + StubServer.plain(message));
    }

    @Override
    public void sendActionBar(Component message) {
        System.out.println("[" + name + " action bar] " + StubServer.plain(message));
    }
}
