// Stand-in for the host's Forge RegisterGuiOverlaysEvent: mods add HUD overlays, in drawing order.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();

    /** Adds an overlay drawn before (under) every other overlay. */
    public void registerBelowAll(String id, IGuiOverlay overlay) {
        // Rebuilt so the new one comes first in drawing order.
        Map<String, IGuiOverlay> old = new LinkedHashMap<>(overlays);
        overlays.clear();
        overlays.put(id, overlay);
        old.forEach(overlays::putIfAbsent);
    }

    /** The overlays by id, in drawing order (read by the host's loader). */
    public Map<String, IGuiOverlay> getOverlays() {
        return overlays;
    }
}
