// Stand-in for the host's ServerBossEvent: a boss bar shown to a set of players; each change is told to them.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/**
 * Players get each change as a text line through bossBarSeen, not as a packet as in the game.
 */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    @Override
    public void m_6456_(Component name) {
        boolean changed = !name.getString().equals(m_18861_().getString());
        super.m_6456_(name);
        if (changed) tell("renamed");
    }

    @Override
    public void m_142711_(float progress) {
        int before = percent();
        super.m_142711_(progress);
        // Only a change in the rounded percent is told (0.501 to 0.504 stays 50%), unlike the
        // game, which sends any change in progress.
        if (percent() != before) tell(percent() + "%");
    }

    @Override
    public void m_6451_(BossBarColor color) {
        boolean changed = color != m_18862_();
        super.m_6451_(color);
        if (changed) tell("colour " + color);
    }

    @Override
    public BossEvent m_7003_(boolean darken) {
        boolean changed = darken != m_18864_();
        super.m_7003_(darken);
        if (changed) tell(darken ? "darkens the sky" : "no longer darkens the sky");
        return this;
    }

    public void m_6543_(ServerPlayer player) {
        if (players.add(player) && visible) player.bossBarSeen(this, shownLine());
    }

    public void m_6539_(ServerPlayer player) {
        if (players.remove(player) && visible) player.bossBarSeen(this, "hidden");
    }

    public void m_8321_(boolean visible) {
        if (visible == this.visible) return;
        this.visible = visible;
        String line = visible ? shownLine() : "hidden";
        for (ServerPlayer p : players) p.bossBarSeen(this, line);
    }

    public boolean m_8323_() {
        return visible;
    }

    public Collection<ServerPlayer> m_8324_() {
        return Collections.unmodifiableCollection(players);
    }

    private int percent() {
        return Math.round(m_142717_() * 100.0F);
    }

    private String shownLine() {
        return "shown, " + percent() + "%, " + m_18862_();
    }

    private void tell(String line) {
        if (!visible) return;
        for (ServerPlayer p : players) p.bossBarSeen(this, line);
    }
}
