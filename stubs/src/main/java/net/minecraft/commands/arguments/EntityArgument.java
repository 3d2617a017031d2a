// Stand-in for the host's EntityArgument: entity selectors (@p @a @e @s @r with [limit, sort, distance, type]) and player names.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Follows the host's selector syntax only in part; the comments below mark where this stub
 * resolves selectors differently from the host.
 */
public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private static final AABB EVERYWHERE = new AABB(-3.0E7, -4096, -3.0E7, 3.0E7, 4096, 3.0E7);
    private final boolean single;
    private final boolean playersOnly;

    private EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    /** One entity. */
    public static EntityArgument m_91449_() {
        return new EntityArgument(true, false);
    }

    /** Any number of players. */
    public static EntityArgument m_91470_() {
        return new EntityArgument(false, true);
    }

    public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<Entity> found = context.getArgument(name, Selector.class).find(context.getSource());
        if (found.isEmpty()) throw new CommandSyntaxException("No entity was found");
        if (found.size() > 1) throw new CommandSyntaxException("Only one entity is allowed, but the provided selector allows more than one");
        return found.get(0);
    }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : context.getArgument(name, Selector.class).find(context.getSource())) {
            if (e instanceof ServerPlayer p) players.add(p);
        }
        if (players.isEmpty()) throw new CommandSyntaxException("No player was found");
        return players;
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        Selector selector = new Selector();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            selector.kind = reader.canRead() ? reader.read() : ' ';
            if ("paesr".indexOf(selector.kind) < 0) {
                reader.setCursor(start);
                throw new CommandSyntaxException("Unknown selector type '@" + selector.kind + "'", reader.getString(), start);
            }
            selector.limit = selector.kind == 'p' || selector.kind == 'r' || selector.kind == 's' ? 1 : Integer.MAX_VALUE;
            if (reader.canRead() && reader.peek() == '[') readOptions(reader, selector);
        } else {
            selector.name = reader.readUnquotedString();
            if (selector.name.isEmpty()) throw new CommandSyntaxException("Invalid name or UUID", reader.getString(), start);
            selector.limit = 1;
        }
        if (single && selector.limit > 1) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Only one entity is allowed, but the provided selector allows more than one",
                    reader.getString(), start);
        }
        // A players-only argument refuses @e even with type=minecraft:player, while the host
        // accepts that selector because the type filter limits it to players.
        if (playersOnly && selector.kind == 'e') {
            reader.setCursor(start);
            throw new CommandSyntaxException("Only players may be affected by this command, but the provided selector includes entities",
                    reader.getString(), start);
        }
        selector.playersOnly = playersOnly;
        return selector;
    }

    /** Reads [limit=N, sort=nearest|furthest|random|arbitrary, distance=..R|R..|A..B|R, type=id]. */
    private static void readOptions(StringReader reader, Selector selector) throws CommandSyntaxException {
        reader.skip();
        while (reader.canRead() && reader.peek() != ']') {
            int at = reader.getCursor();
            String key = reader.readUnquotedString();
            if (!reader.canRead() || reader.read() != '=') throw new CommandSyntaxException("Expected '=' after option " + key, reader.getString(), at);
            int valueAt = reader.getCursor();
            while (reader.canRead() && reader.peek() != ',' && reader.peek() != ']') reader.skip();
            String value = reader.getString().substring(valueAt, reader.getCursor());
            try {
                switch (key) {
                    case "limit" -> selector.limit = Integer.parseInt(value);
                    case "sort" -> {
                        if (!List.of("nearest", "furthest", "random", "arbitrary").contains(value)) throw new NumberFormatException();
                        selector.sort = value;
                    }
                    case "distance" -> {
                        int dots = value.indexOf("..");
                        selector.minDistance = dots < 0 ? Double.parseDouble(value) : dots == 0 ? 0 : Double.parseDouble(value.substring(0, dots));
                        selector.maxDistance = dots < 0 ? selector.minDistance
                                : dots + 2 == value.length() ? Double.MAX_VALUE : Double.parseDouble(value.substring(dots + 2));
                    }
                    case "type" -> selector.type = new ResourceLocation(value);
                    // Only limit, sort, distance and type are read. Any other option is a syntax
                    // error here, while the host's selectors also take options such as name, tag,
                    // x, y, z and scores.
                    default -> throw new CommandSyntaxException("Unknown option '" + key + "'", reader.getString(), at);
                }
            } catch (IllegalArgumentException e) {
                throw new CommandSyntaxException("Invalid value '" + value + "' for option '" + key + "'", reader.getString(), valueAt);
            }
            if (reader.canRead() && reader.peek() == ',') reader.skip();
        }
        if (!reader.canRead()) throw new CommandSyntaxException("Expected end of options", reader.getString(), reader.getCursor());
        reader.skip();
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        List<String> names = new ArrayList<>(List.of("@p", "@a", "@r", "@s"));
        if (!playersOnly) names.add("@e");
        if (context.getSource() instanceof CommandSourceStack source && source.m_81372_() != null) {
            for (ServerPlayer p : source.m_81372_().m_6907_()) names.add(p.m_7755_().getString());
        }
        return SharedSuggestionProvider.m_82970_(names, builder);
    }

    /** A parsed selector; resolved against a source when the command runs. */
    static final class Selector {
        char kind = ' ';
        String name;
        int limit;
        String sort;
        ResourceLocation type;
        double minDistance = 0;
        double maxDistance = Double.MAX_VALUE;
        boolean playersOnly;

        List<Entity> find(CommandSourceStack source) {
            Vec3 origin = source.m_81371_();
            List<Entity> found = new ArrayList<>();
            if (kind == 's') {
                Entity self = source.m_81373_();
                if (self != null && (!playersOnly || self instanceof ServerPlayer)) found.add(self);
            } else if (kind == 'e' && !playersOnly) {
                // Only the source's own level is searched. For a selector with no position or
                // distance option, the host searches every loaded level for @e and the whole
                // player list for @a, @p, @r and names.
                found.addAll(source.m_81372_().m_6443_(Entity.class, EVERYWHERE, e -> e.m_6084_()));
            } else {
                for (ServerPlayer p : source.m_81372_().m_6907_()) {
                    // A name must match exactly, and every player must be alive. The host matches
                    // player names ignoring case, also resolves UUIDs, and lets @a pick dead
                    // players.
                    if (p.m_6084_() && (name == null || p.m_7755_().getString().equals(name))) found.add(p);
                }
            }
            found.removeIf(e -> {
                double d = Math.sqrt(e.m_20238_(origin));
                return d < minDistance || d > maxDistance
                        || type != null && !type.equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()));
            });
            String order = sort != null ? sort : kind == 'p' ? "nearest" : kind == 'r' ? "random" : "arbitrary";
            switch (order.toLowerCase(Locale.ROOT)) {
                case "nearest" -> found.sort(Comparator.comparingDouble(e -> e.m_20238_(origin)));
                case "furthest" -> found.sort(Comparator.comparingDouble((Entity e) -> e.m_20238_(origin)).reversed());
                case "random" -> Collections.shuffle(found);
                default -> {
                }
            }
            return found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
        }
    }
}
