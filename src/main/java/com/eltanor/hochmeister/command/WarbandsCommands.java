/*
 * Builds an operator-only command tree under "warbands" for testing the boss. Its branches spawn
 * the boss or rodelero mobs at the caller, drive the nearest Condotieri (force an attack, set its
 * health fraction, play or reset its cinematic, reset it), place the castle structure by running
 * another command, and reactivate marker blocks around the caller. Every branch that acts on the
 * boss first looks it up through nearest and, when none is found, reports NO_BOSS through fail and
 * returns 0. Successful branches return 1, or the marker count, or the placed command's own
 * result.
 */
package com.eltanor.hochmeister.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.eltanor.hochmeister.block.WarbandMarkerBlockEntity;
import com.eltanor.hochmeister.entity.boss.CondotieriEntity;
import com.eltanor.hochmeister.entity.rodelero.RodeleroEntity;
import com.eltanor.hochmeister.registry.ModEntities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.Vec3;

/** {@code /warbands} — operadores (permiso 2) para invocar al boss y probarlo. */
public final class WarbandsCommands {

    /**
     * Shared by every boss branch; the 64 blocks in the text matches the box size used in nearest,
     * so change both together.
     */
    private static final String NO_BOSS = "No hay ningún Condotieri cerca (64 bloques).";

    /**
     * Only static members: the class is never instantiated.
     */
    private WarbandsCommands() {
    }

    /**
     * The attack branch works with or without a target: without one it passes null and attack
     * picks a fallback. The health fraction is bounded to 0.01..1.0 at parse time, so zero or
     * out-of-range values are rejected before the lambda runs. Bare "cinematic" plays for the
     * source's own player, while "cinematic <targets>" plays for the selected players.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("warbands")
            .requires(source -> source.m_6761_(2))

            .then(Commands.m_82127_("spawn")
                .then(Commands.m_82127_("condotieri")
                    .executes(ctx -> spawnBoss(ctx)))
                .then(Commands.m_82127_("rodelero")
                    .executes(ctx -> spawnRodelero(ctx, false)))
                .then(Commands.m_82127_("captain")
                    .executes(ctx -> spawnRodelero(ctx, true))))

            .then(Commands.m_82127_("attack")
                .then(Commands.m_82129_("attack", StringArgumentType.word())
                    .suggests((ctx, builder) ->
                        SharedSuggestionProvider.m_82970_(CondotieriEntity.debugAttackNames(), builder))
                    .executes(ctx -> attack(ctx, null))
                    .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                        .executes(ctx -> attack(ctx, EntityArgument.m_91452_(ctx, "target"))))))

            .then(Commands.m_82127_("health")
                .then(Commands.m_82129_("fraction", FloatArgumentType.floatArg(0.01f, 1.0f))
                    .executes(ctx -> {
                        CondotieriEntity boss = nearest(ctx.getSource());
                        if (boss == null) return fail(ctx, NO_BOSS);
                        boss.debugSetHealthFraction(FloatArgumentType.getFloat(ctx, "fraction"));
                        ctx.getSource().m_288197_(() -> Component.m_237113_("Vida del Condotieri ajustada."), true);
                        return 1;
                    })))

            .then(Commands.m_82127_("cinematic")
                .executes(ctx -> cinematic(ctx,
                    List.of(ctx.getSource().m_81375_())))
                .then(Commands.m_82127_("reset")
                    .executes(ctx -> {
                        CondotieriEntity boss = nearest(ctx.getSource());
                        if (boss == null) return fail(ctx, NO_BOSS);
                        // Only rearms the cinematic for the next encounter; the full boss reset is
                        // the separate top-level "reset" branch below.
                        boss.resetCinematic();
                        ctx.getSource().m_288197_(() ->
                            Component.m_237113_("La cinemática se repetirá en el próximo encuentro."), true);
                        return 1;
                    }))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                    .executes(ctx -> cinematic(ctx, EntityArgument.m_91477_(ctx, "targets")))))

            .then(Commands.m_82127_("reset")
                .executes(ctx -> {
                    CondotieriEntity boss = nearest(ctx.getSource());
                    if (boss == null) return fail(ctx, NO_BOSS);
                    boss.debugReset(ctx.getSource().m_81372_());
                    ctx.getSource().m_288197_(() ->
                        Component.m_237113_("El Condotieri vuelve a admirar su esmeralda."), true);
                    return 1;
                }))

            .then(Commands.m_82127_("castle")
                .executes(WarbandsCommands::castle))

            .then(Commands.m_82127_("marker")
                .then(Commands.m_82127_("reset")
                    .executes(WarbandsCommands::resetMarkers))));
    }

    /**
     * Creation can yield null, in which case the command returns 0 without any message. Spawn
     * setup runs with the COMMAND spawn type before the mob is added to the level, so it is
     * already initialised when it joins the world.
     */
    private static int spawnBoss(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        ServerLevel level = source.m_81372_();
        Vec3 pos = source.m_81371_();
        CondotieriEntity boss = ModEntities.CONDOTIERI.get().m_20615_(level);
        if (boss == null) return 0;
        // The source's yaw is reused for the placement and the two rotation calls below; pitch is
        // always 0.
        float yaw = source.m_81376_().f_82471_;
        boss.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yaw, 0);
        // Mira hacia donde mire quien lo invoca.
        boss.m_5616_(yaw);
        boss.m_5618_(yaw);
        boss.m_6518_(level, level.m_6436_(BlockPos.m_274446_(pos)), MobSpawnType.COMMAND, null, null);
        level.m_7967_(boss);
        source.m_288197_(() -> Component.m_237113_(
            "El Condotieri admira su esmeralda... (acércate a 14 bloques)"), true);
        return 1;
    }

    /**
     * Same flow as spawnBoss, but only the placement takes the caller's yaw.
     */
    private static int spawnRodelero(CommandContext<CommandSourceStack> ctx, boolean captain) {
        CommandSourceStack source = ctx.getSource();
        ServerLevel level = source.m_81372_();
        Vec3 pos = source.m_81371_();
        RodeleroEntity rodelero = ModEntities.RODELERO.get().m_20615_(level);
        if (rodelero == null) return 0;
        rodelero.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, source.m_81376_().f_82471_, 0);
        rodelero.m_6518_(level, level.m_6436_(BlockPos.m_274446_(pos)), MobSpawnType.COMMAND, null, null);
        // Set after the spawn setup call, so the command's choice is the last value applied before
        // the mob joins the level.
        rodelero.setCaptain(captain);
        level.m_7967_(rodelero);
        source.m_288197_(() -> Component.m_237113_(captain
            ? "Capitán rodelero invocado." : "Rodelero invocado."), true);
        return 1;
    }

    /**
     * Example: run from the console with no target; the console has no living entity, so the
     * boss's current target is used, and that may be null.
     */
    private static int attack(CommandContext<CommandSourceStack> ctx, Entity explicitTarget) {
        CondotieriEntity boss = nearest(ctx.getSource());
        if (boss == null) return fail(ctx, NO_BOSS);
        String name = StringArgumentType.getString(ctx, "attack");
        // Objetivo: el indicado, el que ejecuta el comando, o el enemigo actual.
        LivingEntity target = explicitTarget instanceof LivingEntity le ? le
            : ctx.getSource().m_81373_() instanceof LivingEntity se ? se
            : boss.m_5448_();
        // A false result is reported together with the full list of valid attack names, so a
        // mistyped name shows the options.
        boolean ok = boss.debugForceAttack(name, target, ctx.getSource().m_81372_());
        if (!ok) {
            return fail(ctx, "Ataque desconocido o sin objetivo: " + name
                + " (" + String.join(", ", CondotieriEntity.debugAttackNames()) + ")");
        }
        // The false flag keeps this feedback from being broadcast to other operators, unlike the
        // other branches.
        ctx.getSource().m_288197_(() -> Component.m_237113_("Condotieri → " + name), false);
        return 1;
    }

    /**
     * Returns 1 even when the cinematic does not start; started only changes the message.
     */
    private static int cinematic(CommandContext<CommandSourceStack> ctx,
                                 Collection<ServerPlayer> players) {
        CondotieriEntity boss = nearest(ctx.getSource());
        if (boss == null) return fail(ctx, NO_BOSS);
        // The players are copied into a new list before being handed to the boss.
        boolean started = boss.debugPlayCinematic(ctx.getSource().m_81372_(), new ArrayList<>(players));
        ctx.getSource().m_288197_(() -> Component.m_237113_(started
            ? "Cinemática del Condotieri iniciada."
            : "Nadie tiene el mod en su cliente: el Condotieri se gira sin cinemática."), true);
        return 1;
    }

    /**
     * Builds a "place structure" command at the caller's block position and dispatches it with the
     * same source, so its permissions and success count apply. The success message is sent only
     * when that result is positive.
     */
    private static int castle(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        BlockPos p = BlockPos.m_274446_(source.m_81371_());
        String cmd = "place structure imperial-pillaguers-hochmeister:warbands_castle"
            + " " + p.m_123341_() + " " + p.m_123342_() + " " + p.m_123343_();
        int result = source.m_81377_().m_129892_().m_230957_(source, cmd);
        if (result > 0) {
            source.m_288197_(() -> Component.m_237113_(
                "Castillo de las Warbands colocado. El Condotieri aparece al acercarte a la sala del tesoro."), true);
        }
        return result;
    }

    /**
     * Scans a box from -48,-16,-48 to +48,+24,+48 around the caller: 97 × 41 × 97 = 385,769
     * positions, checked each time the command runs. Only markers that report they have spawned
     * are reset and counted.
     */
    private static int resetMarkers(CommandContext<CommandSourceStack> ctx) {
        ServerLevel level = ctx.getSource().m_81372_();
        BlockPos center = BlockPos.m_274446_(ctx.getSource().m_81371_());
        int count = 0;
        for (BlockPos p : BlockPos.m_121940_(
                center.m_7918_(-48, -16, -48), center.m_7918_(48, 24, 48))) {
            if (level.m_7702_(p) instanceof WarbandMarkerBlockEntity marker && marker.hasSpawned()) {
                marker.reset();
                count++;
            }
        }
        // count changes inside the loop, so this effectively final copy is what the lambda may
        // capture.
        int n = count;
        ctx.getSource().m_288197_(() -> Component.m_237113_(n + " marcador(es) reactivado(s)."), true);
        return n;
    }

    /**
     * The search box is the source position inflated by 64 in every direction, a cube rather than
     * a sphere, so a boss 64 blocks away along both x and z (about 90 blocks straight-line) still
     * matches. Candidates pass the LivingEntity predicate, and the closest by squared distance
     * wins; null when none match.
     */
    private static CondotieriEntity nearest(CommandSourceStack source) {
        Vec3 pos = source.m_81371_();
        List<CondotieriEntity> list = source.m_81372_().m_6443_(
            CondotieriEntity.class,
            new net.minecraft.world.phys.AABB(pos, pos).m_82400_(64),
            LivingEntity::m_6084_);
        return list.stream().min(java.util.Comparator.comparingDouble(b -> b.m_20238_(pos))).orElse(null);
    }

    /**
     * Sends msg as an error to the source and returns 0, which the dispatcher treats as no
     * success.
     */
    private static int fail(CommandContext<CommandSourceStack> ctx, String msg) {
        ctx.getSource().m_81352_(Component.m_237113_(msg));
        return 0;
    }
}
