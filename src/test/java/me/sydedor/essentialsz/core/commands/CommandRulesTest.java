package me.sydedor.essentialsz.core.commands;

import static me.sydedor.essentialsz.core.utils.StellarSource.c;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import me.sydedor.essentialsz.core.ServerTest;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class CommandRulesTest extends ServerTest {

    /**
     * Commands that need a player sender. Both tests use this list: for a player without
     * permission and for the console.
     */
    private static final String[] PLAYER_ONLY = {"sethome a", "home a", "homes", "delhome a", "setwarp a", "warp a", "delwarp a", "setspawn", "spawn",
            "delspawn", "tpall", "rtp", "tpdeny", "back", "tpa Someone", "tpaccept", "fly", "gm 1", "gms", "gmc", "gma", "gmsp", "heal", "god", "speed 1",
            "suicide", "vanish", "freeze Someone", "build", "rename x", "repair", "stack", "invsee Someone", "disposal", "backpack", "day", "night", "weather clear"};

    /**
     * The console's latest line; every command sent here is expected to reply.
     */
    private static String console(String line) {
        server.dispatchCommand(server.getConsoleSender(), line);
        List<String> got = server.getConsoleSender().getMessages();
        return got.get(got.size() - 1);
    }

    @Test
    void playersWithoutThePermissionAreRefused() {
        Player nobody = server.join("Nobody", false);
        // Someone is online, so commands that name a target fail on permission, not on a missing
        // player.
        server.join("Someone", false);
        List<String> lines = new ArrayList<>(List.of(PLAYER_ONLY));
        // Added only for the player check: these are not refused to the console.
        lines.addAll(List.of("tp Someone", "tphere Someone", "warplist", "helpop x", "bc x", "sc", "clearchat", "chat off", "kill Someone",
                "list", "stafflist", "essentials plugins", "essentials reload", "ereload"));
        for (String line : lines) {
            type(nobody, "/" + line);
            assertEquals(message("error.noPermissionCommand"), lastMessage(nobody), line);
        }
        // /clear gives a different refusal, which names the node it needs.
        type(nobody, "/clear");
        assertEquals(message("error.needPermission") + "essentials.clear", lastMessage(nobody));
    }

    @Test
    void theConsoleIsRefusedThePlayersCommands() {
        for (String line : PLAYER_ONLY)
            assertEquals(message("error.noConsoleAllowed"), console(line), line);
        // social is also refused to the console but is kept out of PLAYER_ONLY, which the
        // no-permission test also uses.
        assertEquals(message("error.noConsoleAllowed"), console("social"));
        // The console gets a white "?" from /test.
        assertEquals(c("&f?"), console("test"));
    }

    @Test
    void missingOrUnknownPlayersAreReported() {
        Player p = server.join("Seeker", true);
        // With no player named, each of these asks for one.
        for (String line : new String[]{"tp", "tphere", "tpa", "kill", "freeze", "invsee"}) {
            type(p, "/" + line);
            assertEquals(message("error.playerMustbeSpecified"), lastMessage(p), line);
        }
        // Ghost is never joined. The extra "hi" fills the message argument, so tell fails on the
        // player and not on the text.
        for (String line : new String[]{"tp", "tphere", "tpa", "kill", "freeze", "invsee", "tell", "heal", "clear"}) {
            type(p, "/" + line + " Ghost hi");
            assertEquals(message("error.playerNotFound"), lastMessage(p), line);
        }
        type(p, "/tpa Seeker");
        assertEquals(message("error.cantTeleportToyourSelf"), lastMessage(p));
        // From the console, /clear without a name asks for a player instead of refusing.
        assertEquals(message("error.playerMustbeSpecified"), console("clear"));
    }

    @Test
    void missingOrWrongArgumentsAreReported() {
        Player p = server.join("Typer", true);
        // Usage replies are the usage message followed by the command's syntax.
        String usage = message("usage"), noMessage = message("error.messageMustbeSpecified"), noOption = message("error.noOptionExist");
        // {home} is filled with the name asked for. "r hi" fails because nobody has told Typer
        // anything yet.
        String[][] cases = {{"sethome", message("error.NoNameHomeSpecified")}, {"home", message("error.needtoSpecifyHome")},
                {"delhome nope", message("error.noHomeEstablished").replace("{home}", "nope")}, {"setwarp", message("error.warp_MSpecifyName")},
                {"warp", message("error.NotNullnameWarp")}, {"warp nope", message("error.warpDoesntExist")}, {"tell", usage + "/tell [player] [message]"},
                {"tell Typer", noMessage}, {"r hi", message("error.noTellReceiver")}, {"helpop", noMessage}, {"bc", noMessage},
                {"gm", usage + "/gm 0/1/2/3"}, {"gm 9", noOption}, {"weather snow", noOption}, {"speed fast", message("only_numbers_syntax")},
                {"rename", usage + "/rename [name]"}, {"repair", message("error.noItemInHand")}, {"help me", message("error.wrongUsage")},
                {"essentials nothing", noOption}};
        for (String[] c : cases) {
            type(p, "/" + c[0]);
            assertEquals(c[1], lastMessage(p), c[0]);
        }
        // From the console, /sc with no text asks for a message.
        assertEquals(noMessage, console("sc"));
    }
}
