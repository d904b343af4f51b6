// Stand-in for the Bukkit API: the sounds plug-ins play.
package org.bukkit;

public enum Sound {
	AMBIENCE_THUNDER
}
