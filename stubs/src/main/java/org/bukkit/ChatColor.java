// Stand-in for the Bukkit API: chat colours; the text form is the colour code.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
