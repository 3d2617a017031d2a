package com.eltanor.hochmeister.example;

import com.eltanor.hochmeister.HochmeisterMod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.StandInLoader;

/**
 * The example start: plays Forge's loader and the game on one integrated client, with one flat
 * overworld and one operator player whose client has the mod's channel. {@link #main} reads
 * {@code /command} and {@code tick N} lines from standard input and prints what the player sees.
 * The tests boot the game through {@link #start}.
 */
public final class ExampleGame {
    private static ExampleGame running;
    public final MinecraftServer server;
    public final ServerPlayer player;
    public final Minecraft client;
    private final List<String> seen = new ArrayList<>();
    private float lastHealth;
    private Screen lastScreen;

    private ExampleGame(Path configDir) {
        StandInLoader.load(HochmeisterMod.class, Dist.CLIENT, configDir);
        client = Minecraft.m_91087_();
        client.leaveWorld();
        server = new MinecraftServer();
        player = new ServerPlayer(server, server.m_129783_(), "Dev");
        player.m_7678_(0.5, 0, 0.5, 0, 0);
        Connection connection = new Connection();
        connection.remoteChannels.add(new ResourceLocation(HochmeisterMod.MOD_ID, "main"));
        new ServerGamePacketListenerImpl(connection, player);
        server.addPlayer(player);
        client.joinWorld(player);
        // The client builds its creative tabs, the op-blocks one with the operator's permission.
        for (var tab : List.of(CreativeModeTabs.f_256731_, CreativeModeTabs.f_256837_, CreativeModeTabs.f_256797_)) {
            StandInLoader.get().tabContents(tab, true);
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().getDispatcher()));
        lastHealth = player.m_21223_();
    }

    /** Boots the mod (once per JVM, configs in {@code configDir}) and starts a new world; a running one stops first. */
    public static ExampleGame start(Path configDir) {
        if (running != null) {
            running.stop();
        }
        running = new ExampleGame(configDir);
        return running;
    }

    /** Stops the game: the client leaves the world, the player logs out, the server stops. */
    public void stop() {
        client.leaveWorld();
        server.removePlayer(player);
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        running = null;
    }

    /** Runs a command as the player (operator, level 4); returns its feedback lines. */
    public List<String> command(String line) {
        CommandSourceStack source = CommandSourceStack.forPlayer(player, 4);
        server.m_129892_().m_230957_(source, line);
        List<String> out = new ArrayList<>();
        source.feedback().forEach(f -> out.add(f.toString()));
        seen.addAll(out);
        collect();
        return out;
    }

    /** Runs {@code n} game ticks: the server, then the client. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            client.tick();
            collect();
        }
    }

    /** What the player saw since the last call: messages, boss bars, health, screens. */
    public List<String> drain() {
        List<String> out = new ArrayList<>(seen);
        seen.clear();
        return out;
    }

    private void collect() {
        for (Player.Message m : player.messages) {
            seen.add((m.actionBar() ? "[barra] " : "[chat] ") + m.text().getString());
        }
        player.messages.clear();
        player.bossBarChanges.forEach(b -> seen.add("[jefe] " + b));
        player.bossBarChanges.clear();
        if (player.m_21223_() != lastHealth) {
            lastHealth = player.m_21223_();
            seen.add("[vida] " + lastHealth);
        }
        if (client.f_91080_ != lastScreen) {
            seen.add(client.f_91080_ == null ? "[pantalla] cerrada"
                    : "[pantalla] " + client.f_91080_.getClass().getSimpleName());
            lastScreen = client.f_91080_;
        }
    }

    public static void main(String[] args) throws IOException {
        ExampleGame game = start(Path.of("run", "config").toAbsolutePath());
        game.drain().forEach(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("/")) {
                game.command(line);
            } else if (line.startsWith("tick")) {
                String[] parts = line.split("\\s+");
                game.tick(parts.length > 1 ? Integer.parseInt(parts[1]) : 1);
            } else if (!line.isEmpty()) {
                System.out.println("? " + line);
            }
            game.drain().forEach(System.out::println);
        }
        game.stop();
    }
}
