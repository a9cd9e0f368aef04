// Stand-in for Mojang's authlib: only what EssentialsZ calls.
package com.mojang.authlib.properties;

/**
 * There is no signature here, unlike authlib's Property.
 */
public record Property(String name, String value) {
}
