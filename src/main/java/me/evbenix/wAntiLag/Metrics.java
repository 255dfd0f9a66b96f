/*
 * Reports usage to bStats: every 30 minutes, starting 5 minutes after the plugin is enabled,
 * Metrics$1 hands a submit to the server's main thread, which gathers the server's and the
 * plugin's data and sends it, gzip'd, from another thread.
 */
package me.evbenix.wAntiLag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

    // The system property bstats.url, when set, replaces it.
    private static final String URL = "https://bStats.org/submitData/bukkit";

    private final JavaPlugin plugin;
    private final int pluginId;
    private final String serverUUID = UUID.randomUUID().toString();

    public Metrics(JavaPlugin plugin, int pluginId) {
        this.plugin = plugin;
        this.pluginId = pluginId;
        // A daemon timer does not keep the server from shutting down.
        Timer timer = new Timer(true);
        timer.scheduleAtFixedRate(new Metrics$1(this, timer), 1000L * 60 * 5, 1000L * 60 * 30);
    }

    // Called by Metrics$1 through a method handle.
    static Plugin access$1(Metrics metrics) {
        return metrics.plugin;
    }

    // Called by Metrics$1 through a method handle, on the main thread.
    static void access$2(Metrics metrics) {
        metrics.submitData();
    }

    private void submitData() {
        String data = "{\"serverUUID\":" + quote(this.serverUUID)
                + ",\"bukkitVersion\":" + quote(Bukkit.getVersion())
                + ",\"javaVersion\":" + quote(System.getProperty("java.version"))
                + ",\"osName\":" + quote(System.getProperty("os.name"))
                + ",\"osArch\":" + quote(System.getProperty("os.arch"))
                + ",\"osVersion\":" + quote(System.getProperty("os.version"))
                + ",\"coreCount\":" + Runtime.getRuntime().availableProcessors()
                + ",\"plugins\":[{\"pluginName\":" + quote(this.plugin.getName())
                + ",\"id\":" + this.pluginId
                + ",\"pluginVersion\":" + quote(this.plugin.getDescription().getVersion()) + "}]}";
        // The request must not hold up the main thread.
        new Thread(() -> this.sendData(data)).start();
    }

    private void sendData(String data) {
        try {
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(compressed)) {
                gzip.write(data.getBytes(StandardCharsets.UTF_8));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("bstats.url", URL)).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Encoding", "gzip");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(compressed.toByteArray());
            }
            // Throws for an error status as well.
            connection.getInputStream().close();
        } catch (IOException e) {
            this.plugin.getLogger().warning("Could not submit stats to bStats: " + e);
        }
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
