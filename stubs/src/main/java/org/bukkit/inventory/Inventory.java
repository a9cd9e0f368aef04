// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class Inventory implements Iterable<ItemStack> {
    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int index) {
        return contents[index];
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }

    /** Puts each item in the first empty slot; returns those that found none, by their argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = firstEmpty();
            if (slot == -1) left.put(i, items[i]);
            else contents[slot] = items[i];
        }
        return left;
    }

    public int firstEmpty() {
        for (int i = 0; i < contents.length; i++)
            if (contents[i] == null) return i;
        return -1;
    }

    public void clear() {
        Arrays.fill(contents, null);
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setContents(ItemStack[] items) {
        clear();
        System.arraycopy(items, 0, contents, 0, Math.min(items.length, contents.length));
    }

    public Iterator<ItemStack> iterator() {
        return Arrays.asList(contents).iterator();
    }
}
