// Stand-in for the Bukkit API (no server can be had here): only what wAntiLag and the example use.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), RED('c'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
