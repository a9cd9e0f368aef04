/*
 * One static map, shared across the plugin, stores a Boolean fly flag per string key.
 */
package me.sydedor.essentialsz.core.handlers.player;

import java.util.HashMap;

public class PlayerHashes {

    public static HashMap<String, Boolean> enabledFly = new HashMap<>();
}
