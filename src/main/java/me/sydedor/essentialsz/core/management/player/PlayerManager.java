package me.sydedor.essentialsz.core.management.player;

import java.util.ArrayList;

import org.bukkit.entity.Player;

public class PlayerManager  {

    public static ArrayList<Player> sc = new ArrayList<>();
    //For the no build command.
    public static ArrayList<Player> nobuild = new ArrayList<>();
    //For god mode
    public static ArrayList<Player> godModePlayers = new ArrayList<>();
    //For vanish
    public static ArrayList<Player> vanishedPlayers = new ArrayList<>();
    //For player lobby
    public static ArrayList<Player> lobbyPlayers = new ArrayList<>();
    //For frozen players
    public static ArrayList<Player> frozenPlayers = new ArrayList<>();
    //For tpdeny players
    public static ArrayList<String> tpDeny = new ArrayList<>();
    public static ArrayList<Player> getSc() {
        return sc;
    }

    public static ArrayList<Player> getNobuild() {
        return nobuild;
    }
}
