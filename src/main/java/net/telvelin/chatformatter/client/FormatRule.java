/*
 * Holds one client-side chat rule: text to append or prepend, the servers it is limited to, and
 * prefixes that exempt a message. A caller checks matches with the server address and message,
 * then calls apply to build the altered text. buildSummary renders the rule as one line. Getters
 * replace null fields, so the other methods never see a null string or list.
 */
package net.telvelin.chatformatter.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Represents a single chat modification rule.
 * Each rule has its own name, text modification, servers, and blacklisted prefixes.
 */
@Environment(EnvType.CLIENT)
public class FormatRule {

    private String name          = "New Rule";
    private String modString     = "";
    private boolean prependMode  = false;
    private List<String>  whitelistedServers= new ArrayList<>();
    private List<String> blacklistedPrefixes  = new ArrayList<>();

    /**
     * Name and modification text read back as an empty string rather than null, and null passed to
     * a setter is stored as empty.
     */
    public String getName() { return name != null ? name : ""; }
    public void setName(String s) { this.name = s != null ? s : ""; }

    public String getModString() { return modString != null ? modString : ""; }
    public void setModString(String s) { this.modString = s != null ? s : ""; }

    public boolean isPrependMode() { return prependMode; }
    public void setPrependMode(boolean v) { this.prependMode = v; }

    public List<String> getWhitelistedServers() {
        // Both list getters create an empty list in place of null and return the live list, so
        // edits through the returned list change the rule.
        if (whitelistedServers == null) whitelistedServers = new ArrayList<>();
        return whitelistedServers;
    }

    public List<String> getBlacklistedPrefixes() {
        if (blacklistedPrefixes == null) blacklistedPrefixes = new ArrayList<>();
        return blacklistedPrefixes;
    }

    public void addServer(String server) {
        // Server entries are trimmed, and blank or duplicate entries are dropped; prefixes below
        // are stored untrimmed, so a leading space is part of the prefix.
        String s = server.trim();
        if (!s.isEmpty() && !getWhitelistedServers().contains(s)) getWhitelistedServers().add(s);
    }

    public void removeServer(int index) {
        List<String> l = getWhitelistedServers();
        if (index >= 0 && index < l.size()) l.remove(index);
    }

    public void addPrefix(String prefix) {
        if (!prefix.isEmpty() && !getBlacklistedPrefixes().contains(prefix)) getBlacklistedPrefixes().add(prefix);
    }

    public void removePrefix(int index) {
        List<String> l = getBlacklistedPrefixes();
        if (index >= 0 && index < l.size()) l.remove(index);
    }

    /** A rule applies only on a whitelisted server and when the message starts with no blacklisted prefix. */
    public boolean matches(String serverAddress, String message) {
        // A rule with no servers never applies anywhere.
        if (getWhitelistedServers().isEmpty()) return false;
        // Each entry is lowercased and tested as a substring of the address, so "Hub.Example"
        // matches "mc.hub.example:25565"; the address itself is not lowercased here.
        boolean serverOk = getWhitelistedServers().stream()
                .map(s -> s.toLowerCase().trim())
                .anyMatch(serverAddress::contains);
        if (!serverOk) return false;
        for (String p : getBlacklistedPrefixes()) {
            // Prefix tests are case-sensitive, and an empty prefix never blocks.
            if (!p.isEmpty() && message.startsWith(p)) return false;
        }
        return true;
    }

    public String apply(String message) {
        String mod = getModString();
        // An empty modification returns the message unchanged and skips the length cap.
        if (mod.isEmpty()) return message;
        String result = prependMode ? mod + message : message + mod;
        // The result is capped at 256 characters: a 250-character message plus a 10-character
        // suffix loses the suffix's last 4 characters, while in prepend mode the message tail is
        // cut.
        return result.length() > 256 ? result.substring(0, 256) : result;
    }

    /** Compact summary string of the rule. */
    public String buildSummary() {
        StringBuilder sb = new StringBuilder();
        String preview = getModString().isEmpty() ? "(no value)" : '"' + getModString() + '"';
        sb.append(prependMode ? "prepend: " : "append: ").append(preview);

        List<String> servers = getWhitelistedServers();
        if (servers.isEmpty()) {
            sb.append("  |  inactive");
        } else {
            // Only the first server is shown, then a count: three servers give "a +2".
            sb.append("  |  ").append(servers.get(0));
            if (servers.size() > 1) sb.append(" +").append(servers.size() - 1);
        }

        List<String> prefixes = getBlacklistedPrefixes();
        if (!prefixes.isEmpty()) {
            sb.append("  |  skip:");
            // At most three prefixes are listed; five give "skip: p1 p2 p3 +2".
            for (int i = 0; i < Math.min(3, prefixes.size()); i++) sb.append(' ').append(prefixes.get(i));
            if (prefixes.size() > 3) sb.append(" +").append(prefixes.size() - 3);
        }
        return sb.toString();
    }
}
