/*
 * Holds three fixed lists of command names and binds one executor to every name in a chosen list.
 * Each register method looks each name up on core and sets exec as its executor.
 */
package me.sydedor.essentialsz.core.handlers;

import me.sydedor.essentialsz.core.Loader;

import org.bukkit.command.CommandExecutor;

public class CommandsHandler {
    /**
     * Names are looked up exactly as written, so each must match a command name known to core.
     */
    String[] personalCommands = new String[]{"tp","tphere","tpdeny","gm","setspawn","delspawn","spawn","heal",
    "clearchat","invsee","stafflist","list","day","night","clear","tpall","rename","sc","weather","build","chat",
            "god","vanish","freeze","speed","back","gms","gmc","gma","gmsp","kill","suicide","repair","rtp","setwarp", "delwarp",
            "kickall","stack","test"};
    String[] defaultCommands = new String[]{"sethome","home","homes","delhome","help","essentials","tell","r","social",
    "helpop","fly","bc","tpa","tpaccept","rules","warp","warplist","disposal","backpack"};
    /**
     * Each list is registered by its own method, so callers choose which groups get which
     * executor.
     */
    String[] advancedCommands = new String[]{"ereload","end"};

    public void registerPersonalCommands(Loader core, CommandExecutor exec){
        for(final String cmd : personalCommands){
           core.getCommand(cmd).setExecutor(exec);
        }
    }

    public void registerDefaultCommands(Loader core, CommandExecutor exec){
        for(final String cmd : defaultCommands){
          core.getCommand(cmd).setExecutor(exec);
        }
    }
    public void registerAdvancedCommands(Loader core, CommandExecutor exec){
        for(String cmd : advancedCommands){
            core.getCommand(cmd).setExecutor(exec);
            }
        }
    }
