// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.configuration;

/** A configuration file that could not be read as YAML. */
public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }
}
