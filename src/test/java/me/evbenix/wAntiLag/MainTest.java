/*
 * Runs the plug-in on a StandInServer holding one StandInWorld and checks what it does. Before
 * each test config.yml is deleted, so the plug-in starts from the jar's defaults unless start()
 * writes a file first. start() disables any running plug-in, builds a fresh server and world, then
 * loads and enables Main. The tests then tick the server, call events through it, send packets
 * through ProtocolLibrary's manager or fire Metrics by hand. They check cancelled flags, entities,
 * hopper contents, packet NBT, or the JSON a local HTTP receiver gets.
 */
package me.evbenix.wAntiLag;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketListener;
import com.comphenix.protocol.wrappers.nbt.NbtCompound;
import com.comphenix.protocol.wrappers.nbt.NbtFactory;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

import org.bukkit.Material;
import org.bukkit.block.Hopper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;
import standin.StandInWorld;

class MainTest {
    /**
     * This relative path sits under the working directory and matches the data folder JavaPlugin
     * builds from the plugin name, so the tests read and write the plug-in's own config file.
     */
    private static final Path CONFIG = Paths.get("plugins", "wAntiLag", "config.yml");

    private StandInServer server;
    private StandInWorld world;
    private Main main;

    /**
     * With no file left over, saveDefaultConfig copies the jar's config.yml and getConfig falls
     * back to its defaults.
     */
    @BeforeEach
    void removeConfig() throws Exception {
        Files.deleteIfExists(CONFIG);
    }

    @AfterEach
    void stop() {
        // main is null before the first start, and lifecycle and metricsSubmitsAndStops disable it
        // themselves, so the check keeps a plug-in from being disabled twice.
        if (main != null && main.isEnabled()) {
            server.disable(main);
        }
    }

    /** Writes config.yml into the data folder when given, then loads and enables the plug-in on a new server. */
    private Main start(String config) throws Exception {
        // A second start in one test first shuts down the plug-in it is about to replace.
        stop();
        // With null, any file already there is kept; lifecycle relies on this to start again over
        // an edited file.
        if (config != null) {
            Files.createDirectories(CONFIG.getParent());
            Files.write(CONFIG, config.getBytes(StandardCharsets.UTF_8));
        }
        server = new StandInServer();
        world = new StandInWorld();
        server.worlds.add(world);
        main = (Main) server.load();
        server.enable(main);
        return main;
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    @Test
    void lifecycle() throws Exception {
        start(null);
        assertEquals(Arrays.asList("\u00a7e[wAntiLag] Successfully Loaded.", "\u00a7a[wAntiLag] by PluginAuthor."), server.console);
        // The saved file must match the jar's config.yml byte for byte, so it was copied and not
        // rewritten.
        assertArrayEquals(Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI())), Files.readAllBytes(CONFIG));
        // Exactly two Bukkit listeners, registered in this order.
        assertEquals(Arrays.asList(Events.class, Animations.class),
                server.listeners.stream().map(Object::getClass).collect(Collectors.toList()));
        PacketListener listener = ProtocolLibrary.getProtocolManager().getPacketListeners().iterator().next();
        assertTrue(listener instanceof me.evbenix.wAntiLag.PacketListener);
        // The packet listener is shown sent TILE_ENTITY_DATA packets and no others.
        assertEquals(Collections.singletonList(PacketType.Play.Server.TILE_ENTITY_DATA), new ArrayList<>(listener.getSendingTypes()));
        server.disable(main);
        assertEquals("\u00a7c[wAntiLag] Successfully Disabled", server.console.get(2));

        // An edited file must be neither overwritten on the next enable nor ignored: Sand_Fall
        // false reaches main.sand.
        String edited = "Disable_Functions: {Sand_Fall: false}\n";
        Files.write(CONFIG, edited.getBytes(StandardCharsets.UTF_8));
        assertFalse(start(null).sand);
        assertEquals(edited, new String(Files.readAllBytes(CONFIG), StandardCharsets.UTF_8));
    }

    @Test
    void droppedItemsAndHoppers() throws Exception {
        start(null);
        world.dropItem();
        world.dropItem();
        Hopper hopper = world.placeHopper(new ItemStack(Material.TORCH, 3), new ItemStack(Material.LONG_GRASS, 1),
                new ItemStack(Material.COBBLESTONE, 64));
        // After 19 ticks nothing has been cleared yet; the 20th tick removes both dropped items
        // and empties the hopper of torches and long grass, leaving only the cobblestone stack.
        tick(19);
        assertEquals(2, world.getEntitiesByClass(Item.class).size());
        assertEquals(3, hopper.getInventory().getContents().length);
        tick(1);
        assertTrue(world.getEntitiesByClass(Item.class).isEmpty());
        assertEquals("[COBBLESTONE x 64]", Arrays.toString(hopper.getInventory().getContents()));

        // With dropitem set, the same 20 ticks leave both new items in the world.
        main.dropitem = true;
        world.dropItem();
        world.dropItem();
        tick(20);
        assertEquals(2, world.getEntitiesByClass(Item.class).size());
    }

    /**
     * Dispatches through the server so the registered listeners see the event, then reports
     * whether any of them cancelled it.
     */
    private boolean cancelled(Entity entity) {
        EntityChangeBlockEvent event = new EntityChangeBlockEvent(entity);
        server.callEvent(event);
        return event.isCancelled();
    }

    @Test
    void sandAndGravelStopFalling() throws Exception {
        start(null);
        assertTrue(cancelled(world.fallingBlock(Material.SAND)));
        assertTrue(cancelled(world.fallingBlock(Material.GRAVEL)));
        // Only sand and gravel are held in place; a cobblestone falling block, and a dropped item
        // that is no FallingBlock at all, pass through.
        assertFalse(cancelled(world.fallingBlock(Material.COBBLESTONE)));
        assertFalse(cancelled(world.dropItem()));

        start("Disable_Functions: {Sand_Fall: false, Gravel_Fall: false}\n");
        assertFalse(cancelled(world.fallingBlock(Material.SAND)));
        assertFalse(cancelled(world.fallingBlock(Material.GRAVEL)));
    }

    private boolean hidden() {
        PlayerAnimationEvent swing = new PlayerAnimationEvent(world.player());
        server.callEvent(swing);
        return swing.isCancelled();
    }

    @Test
    void animationsHidden() throws Exception {
        start(null);
        assertTrue(hidden());
        start("FPS: {Hide_Animations: false}\n");
        assertFalse(hidden());
    }

    /** Sends a spawner's TILE_ENTITY_DATA packet with the given action and gives its NBT as sent. */
    private String sendSpawner(int action) {
        // A zombie spawner's data, with a player range of 16.
        NbtCompound nbt = NbtFactory.ofCompound("").put("EntityId", "Zombie")
                .put("SpawnData", NbtFactory.ofCompound("SpawnData").put("id", "Zombie"))
                .put("RequiredPlayerRange", (short) 16);
        PacketContainer packet = new PacketContainer(PacketType.Play.Server.TILE_ENTITY_DATA);
        // Integer 0 is the action: action 1 gets its spawner data blanked, action 2 is left alone.
        packet.getIntegers().write(0, action);
        packet.getNbtModifier().write(0, nbt);
        ProtocolLibrary.getProtocolManager().sendServerPacket(world.player(), packet);
        // The listener edits this same compound, so its text shows what the player would receive.
        return nbt.toString();
    }

    @Test
    void spawnerHidden() throws Exception {
        String unchanged = "{EntityId=Zombie, SpawnData={id=Zombie}, RequiredPlayerRange=16}";
        start(null);
        assertEquals("{EntityId=null, SpawnData={id=null}, RequiredPlayerRange=0}", sendSpawner(1));
        assertEquals(unchanged, sendSpawner(2));
        start("FPS: {Hide_Spawner: false}\n");
        assertEquals(unchanged, sendSpawner(1));
    }

    @Test
    void metricsSubmitsAndStops() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Port 0 takes a free port; the handler unzips the body, answers 200 with no body, and
        // queues the JSON.
        HttpServer receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        receiver.createContext("/", exchange -> {
            String json;
            try (BufferedReader body = new BufferedReader(new InputStreamReader(
                    new GZIPInputStream(exchange.getRequestBody()), StandardCharsets.UTF_8))) {
                json = body.lines().collect(Collectors.joining());
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            received.add(json);
        });
        receiver.start();
        // Metrics reads this property in place of the bStats address.
        System.setProperty("bstats.url", "http://127.0.0.1:" + receiver.getAddress().getPort() + "/submitData/bukkit");
        try {
            start(null);
            // A separate timer; the one the Metrics constructor starts would not fire for five
            // minutes.
            Timer timer = new Timer(true);
            Metrics metrics = new Metrics(main, 42);
            // Running the task only hands the submit to the main thread, so nothing arrives until
            // the next tick.
            new Metrics$1(metrics, timer).run();
            assertTrue(received.isEmpty());
            server.tick();
            // sendData posts from its own thread, so the test waits up to ten seconds for it.
            String json = received.poll(10, TimeUnit.SECONDS);
            assertTrue(json.contains("\"plugins\":[{\"pluginName\":\"wAntiLag\",\"id\":42,\"pluginVersion\":\"1.0\"}]"), json);

            server.disable(main);
            // Once the plug-in is disabled, a run cancels the timer it was given, and
            // java.util.Timer then refuses new tasks with IllegalStateException.
            new Metrics$1(metrics, timer).run();
            assertThrows(IllegalStateException.class, () -> timer.schedule(new Metrics$1(metrics, timer), 1000));
        } finally {
            // Clears the property so later tests do not post to the stopped receiver.
            System.clearProperty("bstats.url");
            receiver.stop(0);
        }
    }
}
