// Stand-in for the host's Minecraft: the client of the integrated game (player, level, options, screen, sounds, connection, client tick).
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    /** The client's player; null outside a world. */
    public LocalPlayer f_91074_;
    /** The client's level; null outside a world. */
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    /** The open screen, or null in game. */
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    /** HUD overlays in drawing order (the host fills them from RegisterGuiOverlaysEvent). */
    public final Map<String, IGuiOverlay> guiOverlays = new LinkedHashMap<>();

    private final Window window = new Window(1L, 1920, 1080, 2);
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private ClientPacketListener connection;

    /** The host makes one client; it becomes the instance. */
    public Minecraft() {
        instance = this;
    }

    /** The client instance. */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** Set screen: the old one is told it is removed, the new one is initialised at the GUI size. */
    public void m_91152_(Screen screen) {
        Screen old = f_91080_;
        if (old != null && old != screen) {
            old.m_7861_();
        }
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** Sound manager. */
    public SoundManager m_91106_() {
        return soundManager;
    }

    /** Music manager. */
    public MusicManager m_91397_() {
        return musicManager;
    }

    /** Window. */
    public Window m_91268_() {
        return window;
    }

    /** The play connection; null outside a world. */
    public ClientPacketListener m_91403_() {
        return connection;
    }

    /** Joins the integrated world as the given server player's client. */
    public void joinWorld(ServerPlayer player) {
        f_91073_ = new ClientLevel(player.m_9236_());
        f_91074_ = new LocalPlayer(f_91073_, player);
        connection = new ClientPacketListener(player.f_8906_ == null ? null : player.f_8906_.f_9742_);
    }

    /** Leaves the world: Forge's logging-out event, then screen, sounds, player and level go. */
    public void leaveWorld() {
        if (f_91073_ == null) {
            return;
        }
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        m_91152_(null);
        soundManager.stop();
        f_91074_ = null;
        f_91073_ = null;
        connection = null;
    }

    /** One client tick: START event, the player follows the server, sounds tick, END event. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null) {
            f_91074_.syncFromServer();
        }
        soundManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** A key press: the open screen gets it first; ESC with no screen does nothing here. */
    public void pressKey(int keyCode) {
        if (f_91080_ != null) {
            f_91080_.m_7933_(keyCode, 0, 0);
        }
    }

    /** One frame of the GUI: the HUD overlays, then the screen; returns what was drawn. */
    public GuiGraphics renderGui(float partialTick) {
        int w = window.getGuiScaledWidth();
        int h = window.getGuiScaledHeight();
        GuiGraphics graphics = new GuiGraphics(w, h);
        ForgeGui gui = new ForgeGui();
        guiOverlays.values().forEach(o -> o.render(gui, graphics, partialTick, w, h));
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, 0, 0, partialTick);
        }
        return graphics;
    }
}
