package me.sydedor.essentialsz.core.management.items;

import java.util.ArrayList;
import java.util.List;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.utils.StellarSource;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

/**
 * Builds the join info book from the "onJoin.info_book." config section and puts it in the
 * player's inventory.
 */
public class Items extends StellarSource {
    public static void giveInfoBook(Player p) {
        ItemStack book = new ItemStack(Material.valueOf( //Define the item as a written book
                "WRITTEN_BOOK"), 1);
        BookMeta meta = (BookMeta) book.getItemMeta(); //We'll need to access the BookMeta system.
        String path = "onJoin.info_book."; //Define the path for all of the config, easier to set up.
        // A missing title falls back to "Server info" so the book always has a title.
        if (Loader.settings.getConfig().getString(path + "title") == null) //If the path "title" returns null, that means it has not been set
            meta.setTitle(c("&fServer info"));//Set the name of the book. This will display on the top of the book, and when you have it selected
        else
            meta.setTitle(c(Loader.settings.getConfig().getString(path + "title")));
        List<String> lore = new ArrayList<>(); //Create a new list of strings. A list of strings will be the lore. (Info on book)
        if (!Loader.settings.getConfig().getStringList(path + "lore").isEmpty()) { //same thing as before for config checking.

            for (String content : Loader.settings.getConfig().getStringList("onJoin.info_book.lore")) { //Colorize every configured lore line
                lore.add(c(content));//Add the "content" to the lore List.
            }
        } else
            lore.add("-"); //If for some reason the lore returns null, add a string with the "-" sign.
        meta.setAuthor(c(Loader.settings.getConfig().getString(path + "author"))); //Set the author to the string in the config
        meta.setLore(lore); //set the lore of book
        meta.addPage(new String[]{c(Loader.settings.getConfig().getString(path + "text_content"))});
        //Add a page with the configured text content.
        book.setItemMeta(meta); //Set the book with all of the above information.

        // firstEmpty() returns -1 only when no slot is free, and then the book is not given.
        if (p.getInventory().firstEmpty() == -1) { //If the player's inventory is full, tell them we can't give the book.
            p.sendMessage(c(Loader.settings.getMessages().getString("warnings.inventory_full")));
            return; //return them because we can't add the book to the inventory
        }

        // getInt returns 0 when "slot" is not set, so the book then goes to slot 0.
        p.getInventory().setItem(Loader.settings.getConfig().getInt(path + "slot"), book); //Add the book to the player's inventory to the configured slot
    }
}
