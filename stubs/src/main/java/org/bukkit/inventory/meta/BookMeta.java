// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookMeta extends ItemMeta {
    private String title, author;
    private final List<String> pages = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    /**
     * Always true here, where Bukkit can refuse a long title.
     */
    public boolean setTitle(String title) {
        this.title = title;
        return true;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void addPage(String... pages) {
        this.pages.addAll(Arrays.asList(pages));
    }
}
