// Stand-in for the host's PlayerAdvancements: one player's done criteria and completed advancements.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, Set<String>> done = new HashMap<>();
    private final Set<Advancement> completed = new HashSet<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    /** Marks a criterion done; true when it was not done before. Completing the advancement tells the player. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        if (completed.contains(advancement) || !isCriterion(advancement, criterion)) return false;
        if (!done.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion)) return false;
        if (isDone(advancement)) {
            completed.add(advancement);
            Component title = advancement.title();
            player.m_5661_(Component.m_237113_(player.m_7755_().getString() + " has made the advancement ["
                    + (title != null ? title.getString() : advancement.m_138327_().toString()) + "]"), false);
        }
        return true;
    }

    /** Whether every requirement of the advancement has a done criterion. */
    public boolean isDone(Advancement advancement) {
        Set<String> got = done.getOrDefault(advancement, Set.of());
        for (List<String> any : advancement.requirements()) {
            if (any.stream().noneMatch(got::contains)) return false;
        }
        return true;
    }

    private static boolean isCriterion(Advancement advancement, String criterion) {
        for (List<String> any : advancement.requirements()) if (any.contains(criterion)) return true;
        return false;
    }
}
