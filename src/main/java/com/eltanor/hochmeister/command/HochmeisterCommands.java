/*
 * Builds the /hochmeister tree on a Brigadier dispatcher, gated at permission level 2. Every
 * branch except reload first calls nearest() to find the closest living Hochmeister. When
 * nearest() finds none, the branch reports NO_BOSS through fail(), which returns 0. Successful
 * branches send feedback and return 1. Feedback from reload, cinematic, cinematic reset and health
 * also goes to other operators (the true flag); state feedback does not.
 */
package com.eltanor.hochmeister.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.eltanor.hochmeister.cinematic.CinematicManager;
import com.eltanor.hochmeister.config.HochmeisterConfig;
import com.eltanor.hochmeister.entity.BossState;
import com.eltanor.hochmeister.entity.HochmeisterEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** {@code /hochmeister} — operadores (permiso 2): recarga la config y prueba al jefe. */
public final class HochmeisterCommands {

    /** The 64 must match the box in nearest(). */
    private static final String NO_BOSS = "No hay ningún Hochmeister cerca (64 bloques).";

    private HochmeisterCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires check sits on the root literal, so it gates every subcommand: a level-0
        // source gets 0 from the dispatcher.
        dispatcher.register(Commands.m_82127_("hochmeister")
            .requires(source -> source.m_6761_(2))

            .then(Commands.m_82127_("reload")
                .executes(ctx -> {
                    // Recarga también la ruta de la cinemática.
                    HochmeisterConfig.load();
                    // Feedback is sent only after load() returns, so it does not show if loading
                    // throws.
                    ctx.getSource().m_288197_(() -> Component.m_237113_(
                        "Config del Hochmeister recargada (hochmeister.json y cinemática)."), true);
                    return 1;
                }))

            .then(Commands.m_82127_("cinematic")
                .executes(HochmeisterCommands::cinematic)
                .then(Commands.m_82127_("reset")
                    .executes(ctx -> {
                        HochmeisterEntity boss = nearest(ctx.getSource());
                        if (boss == null) return fail(ctx, NO_BOSS);
                        // Clears the seen record for everyone, not only the caller, so a later
                        // altar trigger or /hochmeister cinematic can show it again.
                        boss.resetCinematicSeen();
                        ctx.getSource().m_288197_(() -> Component.m_237113_(
                            "La cinemática se repetirá para todos los jugadores."), true);
                        return 1;
                    })))

            .then(Commands.m_82127_("state")
                .then(Commands.m_82129_("state", StringArgumentType.word())
                    .suggests((ctx, builder) -> SharedSuggestionProvider.m_82970_(stateNames(), builder))
                    .executes(HochmeisterCommands::state)))

            .then(Commands.m_82127_("health")
                .then(Commands.m_82129_("fraction", FloatArgumentType.floatArg(0.01f, 1.0f))
                    .executes(ctx -> {
                        HochmeisterEntity boss = nearest(ctx.getSource());
                        if (boss == null) return fail(ctx, NO_BOSS);
                        // floatArg(0.01f, 1.0f) makes Brigadier reject values outside that range
                        // before this runs, so the fraction is never zero here.
                        boss.debugSetHealthFraction(FloatArgumentType.getFloat(ctx, "fraction"));
                        ctx.getSource().m_288197_(() -> Component.m_237113_("Vida del Hochmeister ajustada."), true);
                        return 1;
                    }))));
    }

    /**
     * Only the player running the command watches. Returns 1 once a boss is found, whether or not
     * the client could show the cinematic.
     */
    private static int cinematic(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        HochmeisterEntity boss = nearest(ctx.getSource());
        if (boss == null) return fail(ctx, NO_BOSS);
        // started is false when the player's connection has none of the mod's channels; in that
        // case no cinematic runs.
        boolean started = CinematicManager.start(player, boss);
        ctx.getSource().m_288197_(() -> Component.m_237113_(started
            ? "Cinemática del Hochmeister iniciada."
            : "Tu cliente no tiene el mod: no se puede mostrar la cinemática."), true);
        return 1;
    }

    private static int state(CommandContext<CommandSourceStack> ctx) {
        HochmeisterEntity boss = nearest(ctx.getSource());
        if (boss == null) return fail(ctx, NO_BOSS);
        String name = StringArgumentType.getString(ctx, "state");
        BossState state = null;
        // A case-insensitive match, so "SABRE_2" and "sabre_2" both pick SABRE_2; the loop has no
        // break, so a later match would overwrite an earlier one.
        for (BossState s : BossState.values()) {
            if (s.name().equalsIgnoreCase(name)) {
                state = s;
            }
        }
        if (state == null) {
            // The error lists every valid name, in lower case, so the caller can retry.
            return fail(ctx, "Estado desconocido: " + name + " (" + String.join(", ", stateNames()) + ")");
        }
        // Objetivo: quien ejecuta el comando, si es una entidad viva.
        LivingEntity target = ctx.getSource().m_81373_() instanceof LivingEntity le ? le : null;
        // target is null when the source is not a living entity, for example the server console.
        boss.debugForceState(state, target);
        // Echoes the name as typed, not the enum constant.
        ctx.getSource().m_288197_(() -> Component.m_237113_("Hochmeister → " + name), false);
        return 1;
    }

    /** BossState names in lower case, in declaration order. */
    private static List<String> stateNames() {
        // Shared by the suggestions and the unknown-state error, so both show the same list.
        List<String> names = new ArrayList<>();
        for (BossState s : BossState.values()) {
            names.add(s.name().toLowerCase(Locale.ROOT));
        }
        return names;
    }

    /**
     * Same cube as /warbands: 64 blocks each way from the source. Null when no living Hochmeister
     * is in it.
     */
    private static HochmeisterEntity nearest(CommandSourceStack source) {
        Vec3 pos = source.m_81371_();
        // Inflating a zero-size box by 64 gives a 128-block cube centred on the source, and the
        // filter keeps only entities that are alive.
        List<HochmeisterEntity> list = source.m_81372_().m_6443_(
            HochmeisterEntity.class, new AABB(pos, pos).m_82400_(64), LivingEntity::m_6084_);
        // Picks the smallest squared distance; an empty list gives null.
        return list.stream().min(java.util.Comparator.comparingDouble(b -> b.m_20238_(pos))).orElse(null);
    }

    private static int fail(CommandContext<CommandSourceStack> ctx, String msg) {
        // Sends the message as a failure; returning 0 marks the command as not successful.
        ctx.getSource().m_81352_(Component.m_237113_(msg));
        return 0;
    }
}
