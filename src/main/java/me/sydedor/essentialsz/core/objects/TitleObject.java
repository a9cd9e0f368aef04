/*
 * Sends a title and subtitle to one player by building the server's internal title packets through
 * reflection and writing them to the player's connection.
 */
package me.sydedor.essentialsz.core.objects;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TitleObject {

    /* Title through the server's own packets, for servers before 1.13 whose Player has no timed sendTitle */
    public void sendPacketTitle(Player p, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        try {
            // The server class's package name is split on dots and its fourth segment taken, the
            // versioned part that the internal package shares.
            String nms = "net.minecraft.server." + Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3] + ".";
            Object handle = p.getClass().getMethod("getHandle").invoke(p);
            Object connection = handle.getClass().getField("playerConnection").get(handle);
            Class<?> packetClass = Class.forName(nms + "PacketPlayOutTitle");
            Class<?> actionClass = Class.forName(nms + "PacketPlayOutTitle$EnumTitleAction");
            Class<?> componentClass = Class.forName(nms + "IChatBaseComponent");
            Method serializer = Class.forName(nms + "IChatBaseComponent$ChatSerializer").getMethod("a", String.class);
            Constructor<?> packet = packetClass.getConstructor(actionClass, componentClass, int.class, int.class, int.class);
            Method sendPacket = connection.getClass().getMethod("sendPacket", Class.forName(nms + "Packet"));

            // Backslashes are escaped before quotes, since the reverse order would double the
            // backslash added in front of each quote; the text say "hi" becomes say \"hi\" inside
            // the JSON string.
            Object titleText = serializer.invoke(null, "{\"text\":\"" + title.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
            Object subtitleText = serializer.invoke(null, "{\"text\":\"" + subtitle.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
            sendPacket.invoke(connection, packet.newInstance(actionClass.getField("TITLE").get(null), titleText, fadeIn, stay, fadeOut));
            sendPacket.invoke(connection, packet.newInstance(actionClass.getField("SUBTITLE").get(null), subtitleText, fadeIn, stay, fadeOut));
        } catch (Exception ex) {
            // Any reflection or send failure only prints the trace; a failure after the first send
            // leaves the player with the title but no subtitle.
            ex.printStackTrace();
        }
    }
}
