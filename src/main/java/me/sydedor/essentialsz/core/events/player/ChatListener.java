/*
 * Filters and reroutes player chat and command use. A frozen player's chat is cancelled and echoed
 * only to staff, the sender and the console. Messages from staff-chat members go to staff instead.
 * Chat is blocked while StellarSource.is_chat_enabled is false, unless the player has a bypass
 * permission. Other handlers translate colour codes, enforce the chat and command cooldowns kept
 * by Cooldown, and swap a heart token for a symbol. No handler ignores cancelled events, so later
 * handlers still see messages that an earlier one cancelled.
 */
package me.sydedor.essentialsz.core.events.player;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.events.EventListener;
import me.sydedor.essentialsz.core.management.player.PlayerManager;
import me.sydedor.essentialsz.core.utils.StellarSource;
import me.sydedor.essentialsz.core.utils.entity.player.Cooldown;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class ChatListener extends EventListener {

    public ChatListener(Loader core) {
        super(core);
    }

    private final Server server = Bukkit.getServer();

    private String c(String msg) {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void chatFrozenStaff(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        if (!PlayerManager.frozenPlayers.contains(p))
            return;

        // Cancelling stops the normal broadcast, so the only copies come from the direct
        // sendMessage calls. Each staff member with essentials.staff or ess.staff gets one, plus
        // one for the sender and one for the console.
        e.setCancelled(true);
        server.getOnlinePlayers().forEach(staff -> {
            if (staff.hasPermission("essentials.staff") || staff.hasPermission("ess.staff")) {
                e.getRecipients().clear();
                e.getRecipients().add(p);
                e.getRecipients().add(staff);
                // {player} is replaced after colour translation, so the inserted name is not
                // colour-translated.
                staff.sendMessage(c(Loader.settings.getConfig().getString("screenshare.frozen_chat_prefix") + e.getMessage()).replace("{player}", p.getName()));
            }
        });
        p.sendMessage(c(Loader.settings.getConfig().getString("screenshare.frozen_chat_prefix") + e.getMessage()).replace("{player}", p.getName()));
        Bukkit.getConsoleSender().sendMessage(c(Loader.settings.getConfig().getString("screenshare.frozen_chat_prefix") + e.getMessage()).replace("{player}", p.getName()));
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void staffChat(AsyncPlayerChatEvent e) {
        String staffchatprefix = c(Loader.settings.getConfig().getString("chat.staffchat_prefix").replace("{player}", e.getPlayer().getName()));
        if (PlayerManager.getSc().contains(e.getPlayer())) {
            e.setCancelled(true);
            e.getRecipients().clear();
            server.getOnlinePlayers().forEach(staff -> {
                // Only essentials.staff is checked here, while the frozen-chat handler also
                // accepts ess.staff.
                if (staff.hasPermission("essentials.staff")) {
                    e.getRecipients().add(staff);
                    staff.sendMessage(c(staffchatprefix + "&b " + e.getMessage()));
                }
            });
            Bukkit.getConsoleSender().sendMessage(c(staffchatprefix + "&b " + e.getMessage()));
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void blockChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        if (StellarSource.is_chat_enabled)
            return;
        if (p.hasPermission("ess.chatbypass") || p.hasPermission("essentials.chat.bypass"))
            return;
        e.setCancelled(true);
        p.sendMessage(c(Loader.settings.getMessages().getString("chat_is_disabled")));
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void coloredMessages(AsyncPlayerChatEvent e) {
        if (!e.getPlayer().hasPermission("essentials.coloredchat") && !e.getPlayer().hasPermission("ess.coloredchat"))
            return;
        // Only messages containing & are rewritten. For a permitted player, &aHello becomes a
        // green Hello; for anyone else, the & text stays as typed.
        if (e.getMessage().contains("&"))
            e.setMessage(c(e.getMessage()));
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void noSpamChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        // A player already in the chat cooldown map gets the stored remaining time and loses the
        // message. Otherwise the message passes this check and Cooldown.cooldownChat starts a new
        // cooldown, which blocks the next one.
        if (Cooldown.cooldownTimeChat.containsKey(p)) {
            String time = String.valueOf(Cooldown.cooldownTimeChat.get(p));
            String message = c(Loader.settings.getConfig().getString("chat.cooldown_message"));
            e.getPlayer().sendMessage(message.replace("{time}", time));
            e.setCancelled(true);
        } else
            Cooldown.cooldownChat(p, core);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void noSpamCommands(PlayerCommandPreprocessEvent e) {
        Player p = e.getPlayer();
        // Same pattern for commands but with its own map and message key, so a chat cooldown never
        // blocks commands and vice versa.
        if (Cooldown.cooldownTimeCommand.containsKey(p)) {
            String time = String.valueOf(Cooldown.cooldownTimeCommand.get(p));
            String message = c(Loader.settings.getConfig().getString("chat.command_cooldown_message"));
            e.getPlayer().sendMessage(message.replace("{time}", time));
            e.setCancelled(true);
        } else
            Cooldown.cooldownCommand(p, core);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void emojis(AsyncPlayerChatEvent e) {
        String message = e.getMessage();
        // Only one token kind is replaced per message, and ":heart:" wins. So "hi <3 :heart:"
        // becomes "hi <3 ❤". "<3" is replaced only when no ":heart:" is present.
        if (message.contains(":heart:")) {
            e.setMessage(message.replace(":heart:", "❤"));
        } else if (message.contains("<3")) {
            e.setMessage(message.replace("<3", "❤"));
        }
    }
}
