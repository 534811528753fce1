// Stand-in for the Bukkit server API.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String translateAlternateColorCodes(char alt, String text) {
        // Unlike Bukkit, the code letter is not lowercased.
        return text.replaceAll("\\" + alt + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
