// Bukkit API stand-in.
package org.bukkit.event.world;

public class StructureGrowEvent extends org.bukkit.event.Event {}
