// Bukkit API stand-in.
package org.bukkit;

public enum Material { STONE, SIGN, WALL_SIGN, SIGN_POST, PORTAL }
