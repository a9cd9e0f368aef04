/*
 * Checks private messages, replies, helpop with its cooldown, broadcasts, staff chat, chat
 * clearing and the chat switch by comparing each player's last message with the configured
 * formats. command() calls skip chat and its waiting, while server.chat sends at once, which is
 * how the helpop cooldown is hit.
 */
package me.sydedor.essentialsz.core.commands;

import static me.sydedor.essentialsz.core.utils.StellarSource.c;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.ServerTest;
import me.sydedor.essentialsz.core.utils.entity.player.Cooldown;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class MessagesTest extends ServerTest {

    /**
     * Reads a config string and colours it, matching what the plugin sends.
     */
    private static String config(String key) {
        return c(Loader.settings.getConfig().getString(key));
    }

    @Test
    void tellReplyHelpopAndBroadcast() {
        Player a = server.join("Teller", false, "essentials.helpop"), b = server.join("Hearer", false);
        Player staff = server.join("Helper", false, "essentials.helpop.receive");
        assertTrue(command(a, "tell Hearer hi there"));
        assertEquals(config("messagging.player").replace("{target}", "Hearer") + "hi there", lastMessage(a));
        assertEquals(config("messagging.target").replace("{player}", "Teller") + "hi there", lastMessage(b));
        type(b, "/r back");
        // Hearer's /r goes to Teller, the last one who wrote to Hearer, in the target format with
        // Hearer as {player}.
        assertEquals(config("messagging.target").replace("{player}", "Hearer") + "back", lastMessage(a));

        assertTrue(command(a, "helpop need help"));
        assertEquals(message("helpopsent"), lastMessage(a));
        // The helpop line is prefix, sender name, then a colon with the configured colour code
        // after an ampersand, then the text.
        assertEquals(config("helpop.prefix") + "Teller" + c(": &" + Loader.settings.getConfig().getString("helpop.colormessage")) + "need help", lastMessage(staff));
        // Hearer lacks essentials.helpop.receive, so the request never reaches them.
        assertFalse(lastMessage(b).contains("need help"));
        server.chat(a, "/helpop again");
        // The expected time is read from the same map the cooldown uses, so the test needn't know
        // the remaining seconds.
        assertEquals(config("helpop.message").replace("{time}", String.valueOf(Cooldown.cooldownTimeHelpop.get(a))), lastMessage(a));
        // helpop.cooldown is in seconds, 20 ticks each.
        ticks(20 * Loader.settings.getConfig().getInt("helpop.cooldown"));
        type(a, "/helpop again");
        assertEquals(message("helpopsent"), lastMessage(a));

        assertTrue(command(server.getConsoleSender(), "bc hello all"));
        for (Player p : List.of(a, b, staff))
            assertEquals(config("broadcast.prefix") + "hello all", lastMessage(p));
    }

    @Test
    void staffChatClearChatAndChatOffAndOn() {
        Player mod = server.join("Mod", true), talker = server.join("Talker", false);
        String prefix = config("chat.staffchat_prefix").replace("{player}", "Mod");
        type(mod, "/sc");
        assertEquals(message("staffchat_enabled"), lastMessage(mod));
        type(mod, "psst");
        assertEquals(prefix + c("&b psst"), lastMessage(mod));
        assertFalse(lastMessage(talker).contains("psst"));
        type(mod, "/sc");
        assertEquals(message("staffchat_disabled"), lastMessage(mod));
        // /sc with words sends one staff message without turning the mode back on.
        type(mod, "/sc to staff");
        assertEquals(prefix + c("&b to staff"), lastMessage(mod));
        assertFalse(lastMessage(talker).contains("to staff"));

        type(mod, "/clearchat");
        assertEquals(message("chat_cleared").replace("{player}", "Mod"), lastMessage(talker));
        // Clearing sends 600 single-space lines to the talker before the notice naming who
        // cleared.
        assertEquals(600, Collections.frequency(talker.getMessages(), " "));

        type(mod, "/chat off");
        assertEquals(message("chat_disabled"), lastMessage(mod));
        type(talker, "hello");
        assertEquals(message("chat_is_disabled"), lastMessage(talker));
        assertFalse(lastMessage(mod).contains("hello"));
        type(mod, "/chat on");
        assertEquals(message("chat_enabled"), lastMessage(mod));
        type(talker, "hello again");
        // With chat back on, the message arrives in the plain "<name> text" form.
        assertEquals("<Talker> hello again", lastMessage(mod));
    }
}
