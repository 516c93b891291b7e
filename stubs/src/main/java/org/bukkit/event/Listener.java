// Stand-in of the Bukkit API: marks a class whose events a plug-in registers.
package org.bukkit.event;

public interface Listener {
}
