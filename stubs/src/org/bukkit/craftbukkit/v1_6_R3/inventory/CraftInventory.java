// Stand-in server's inventory: numbered slots; for a player, the held item is the hotbar slot held,
// slot 0 until the player holds another.
package org.bukkit.craftbukkit.v1_6_R3.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventory implements PlayerInventory {
    /**
     * Every material stacks to 64 here, unlike Bukkit, where addItem caps each stack at the item's
     * own maximum stack size.
     */
    private static final int MAX_STACK = 64;
    private final ItemStack[] slots;
    private final String title;
    private int heldSlot;

    public CraftInventory(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public synchronized ItemStack getItem(int index) {
        return slots[index];
    }

    public synchronized void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    /** Fills similar stacks up to 64, then empty slots; what finds no room comes back by argument index. */
    public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (int slot = 0; slot < slots.length && left > 0; slot++) {
                if (items[i].isSimilar(slots[slot]) && slots[slot].getAmount() < MAX_STACK) {
                    int moved = Math.min(left, MAX_STACK - slots[slot].getAmount());
                    slots[slot].setAmount(slots[slot].getAmount() + moved);
                    left -= moved;
                }
            }
            for (int slot = 0; slot < slots.length && left > 0; slot++) {
                if (slots[slot] == null) {
                    slots[slot] = items[i].clone();
                    slots[slot].setAmount(Math.min(left, MAX_STACK));
                    left -= slots[slot].getAmount();
                }
            }
            if (left > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    public synchronized ItemStack[] getContents() {
        return slots.clone();
    }

    public synchronized void setContents(ItemStack[] items) {
        clear();
        // Items past the inventory's size are dropped without notice, whereas Bukkit throws
        // IllegalArgumentException when the array is longer than the inventory.
        System.arraycopy(items, 0, slots, 0, Math.min(items.length, slots.length));
    }

    public synchronized void clear() {
        Arrays.fill(slots, null);
    }

    public synchronized ItemStack getItemInHand() {
        return slots[heldSlot] == null ? new ItemStack(Material.AIR, 0) : slots[heldSlot];
    }

    public synchronized void setHeldItemSlot(int slot) {
        heldSlot = slot;
    }

    @Override
    public synchronized String toString() {
        StringBuilder text = new StringBuilder();
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] != null) {
                text.append(text.length() == 0 ? "" : ", ").append(slot).append(": ").append(slots[slot]);
            }
        }
        return "[" + text + "]";
    }
}
