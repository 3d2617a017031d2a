// Stand-in for the host's CommandSourceStack: who runs a command, where, with what permission; feedback is recorded.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final Entity entity;
    private final Vec3 position;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final MinecraftServer server;
    private final int permissionLevel;
    private final List<Feedback> feedback = new ArrayList<>();

    /** Host helper: a source at a place; entity may be null (the console). */
    public CommandSourceStack(Entity entity, Vec3 position, Vec2 rotation, ServerLevel level, MinecraftServer server,
                              int permissionLevel) {
        this.entity = entity;
        this.position = position;
        this.rotation = rotation;
        this.level = level;
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    /** Host helper: the source of a player running a command, at its position and rotation. */
    public static CommandSourceStack forPlayer(ServerPlayer player, int permissionLevel) {
        return new CommandSourceStack(player, player.m_20182_(), new Vec2(player.m_146909_(), player.m_146908_()),
                player.m_284548_(), player.m_20194_(), permissionLevel);
    }

    /** Host helper: what the command told its source, in order. */
    public List<Feedback> feedback() {
        return feedback;
    }

    /** One line of feedback: a success message or an error. */
    public record Feedback(Component message, boolean failure) {
        @Override
        public String toString() {
            return (failure ? "[error] " : "") + message.getString();
        }
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public Vec3 m_81371_() {
        return position;
    }

    /** Rotation as (pitch, yaw). */
    public Vec2 m_81376_() {
        return rotation;
    }

    public ServerLevel m_81372_() {
        return level;
    }

    public Entity m_81373_() {
        return entity;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** Success feedback; the supplier runs when the message is recorded. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        feedback.add(new Feedback(message.get(), false));
    }

    public void m_81352_(Component message) {
        feedback.add(new Feedback(message, true));
    }
}
