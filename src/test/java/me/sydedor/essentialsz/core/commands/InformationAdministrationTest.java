/*
 * Drives the informational and administrative commands through an op, a guest with no permissions
 * and a staff-permission player, comparing what each receives with the configured messages and
 * config lists. The second test is ordered last because it kicks every other player and stops the
 * server, which would break any test run after it.
 */
package me.sydedor.essentialsz.core.commands;

import static me.sydedor.essentialsz.core.utils.StellarSource.c;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.ServerTest;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class InformationAdministrationTest extends ServerTest {

    /**
     * Colours every line of each key's string list in key order and compares them with the tail of
     * the player's messages, so the command's output must be exactly the last lines sent, in that
     * order.
     */
    private static void assertLastLines(Player p, FileConfiguration file, String... keys) {
        List<String> expected = new ArrayList<>();
        for (String key : keys) file.getStringList(key).forEach(line -> expected.add(c(line)));
        List<String> got = p.getMessages();
        assertEquals(expected, got.subList(got.size() - expected.size(), got.size()));
    }

    @Test
    void helpEssentialsRulesSocialListsAndTest() {
        Player p = server.join("Reader", true), guest = server.join("Guest", false), staff = server.join("Mate", false, "essentials.staff");
        FileConfiguration messages = Loader.settings.getMessages(), config = Loader.settings.getConfig();
        type(p, "/help");
        assertLastLines(p, messages, "helpCommand");
        type(p, "/essentials");
        // The version line is the fourth from last, so three further lines follow it.
        assertEquals(c("&7Version: &e") + Loader.getInstance().getDescription().getVersion(), p.getMessages().get(p.getMessages().size() - 4));
        type(p, "/essentials commands");
        assertLastLines(p, messages, "commandsMessage.default", "commandsMessage.vip", "commandsMessage.staff", "commandsMessage.op");
        type(guest, "/essentials commands");
        // The guest only gets the default group, while the op above gets all four.
        assertLastLines(guest, messages, "commandsMessage.default");
        type(p, "/essentials plugins");
        assertLastLines(p, messages, "plugins");
        type(p, "/essentials reload");
        assertEquals(message("reloaded_successfully"), lastMessage(p));
        type(p, "/rules");
        assertLastLines(p, config, "rules.content");
        type(p, "/social");
        assertLastLines(p, config, "social_message");

        List<String> names = new ArrayList<>();
        server.getOnlinePlayers().forEach(o -> names.add(o.getName()));
        type(p, "/list");
        // The count is the number online, followed by the names in getOnlinePlayers order joined
        // by commas and closed with a period.
        assertEquals(c(config.getString("lists.prefixes.defaultlist")).replace("{count}", "" + names.size()) + String.join(", ", names) + ".", lastMessage(p));
        type(p, "/stafflist");
        // Two staff: the op Reader and Mate with essentials.staff; Guest is left out.
        assertEquals(c(config.getString("lists.prefixes.stafflist")).replace("{staff_count}", "2") + "Reader, Mate.", lastMessage(p));

        type(staff, "/test");
        assertEquals(c("&ftest"), staff.getTitle()[0]);
        type(guest, "/test");
        // Without permission the guest gets a bare "?" instead of a title.
        assertEquals("?", lastMessage(guest));
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void ereloadKickallAndEnd() throws Exception {
        Player admin = server.join("Admin", true), left = server.join("Left", false), gone = server.join("Gone", false);
        File lang = new File(Loader.getInstance().getDataFolder(), "lang/en_messages.yml");
        // The changed text is written to disk first, so seeing it after /ereload proves the
        // messages file is read again.
        YamlConfiguration changed = YamlConfiguration.loadConfiguration(lang);
        changed.set("reloaded_successfully", "&bRead again");
        changed.save(lang);
        type(admin, "/ereload");
        assertEquals(c("&bRead again"), lastMessage(admin));

        type(admin, "/kickall");
        // Only the sender stays online after /kickall.
        assertEquals(List.of(admin), server.getOnlinePlayers());
        assertEquals(c(Loader.settings.getConfig().getString("kick.default_kick_message")), left.getKickMessage());
        assertFalse(left.isOnline() || gone.isOnline());

        type(admin, "/end");
        // A player gets "&c?" and the server keeps running; only the console's end stops it.
        assertEquals(c("&c?"), lastMessage(admin));
        assertTrue(server.isRunning());
        server.dispatchCommand(server.getConsoleSender(), "end");
        assertFalse(server.isRunning());
    }
}
