// Stand-in for the host's Forge SimpleChannel: an in-process loopback channel between the server and its client.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Integer, Class<?>> typesById = new java.util.TreeMap<>();

    /** Made by NetworkRegistry.newSimpleChannel; the peers' versions are not checked here. */
    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /** Whether the peer at the other end of {@code connection} has this channel. */
    public boolean isRemotePresent(Connection connection) {
        return connection != null && connection.remoteChannels.contains(name);
    }

    /** Host helper: the registered message types, by id. */
    public java.util.List<Class<?>> messageTypes() {
        return java.util.List.copyOf(typesById.values());
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /** Sends a server-to-client message to each target player whose client has the channel. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> m = message(message, NetworkDirection.PLAY_TO_CLIENT);
        for (ServerPlayer player : target.getPlayers()) {
            if (player.f_8906_ != null && isRemotePresent(player.f_8906_.f_9742_)) {
                m.deliver(message, new NetworkEvent.Context(null));
            }
        }
    }

    /** Sends a client-to-server message; the server handles it with the connection's player as sender. */
    public <M> void sendToServer(M message) {
        Message<M> m = message(message, NetworkDirection.PLAY_TO_SERVER);
        Minecraft mc = Minecraft.m_91087_();
        Connection connection = mc.m_91403_() == null ? null : mc.m_91403_().m_104910_();
        if (!isRemotePresent(connection) || connection.serverListener == null) {
            return;
        }
        m.deliver(message, new NetworkEvent.Context(connection.serverListener.f_9743_));
    }

    @SuppressWarnings("unchecked")
    private <M> Message<M> message(M message, NetworkDirection direction) {
        Message<M> m = (Message<M>) byClass.get(message.getClass());
        if (m == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
        }
        if (m.direction != direction) {
            throw new IllegalStateException("Message " + message.getClass().getName() + " is registered " + m.direction);
        }
        return m;
    }

    private record Message<M>(NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
        // Encoded into bytes and decoded again, as over a real link, then handled on the other side.
        void deliver(M message, NetworkEvent.Context context) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            encoder.accept(message, buf);
            M received = decoder.apply(buf);
            consumer.accept(received, () -> context);
        }
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler, run on the receiving side's main thread (here: at once, the host has one thread). */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = handler;
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null || consumer == null) {
                throw new IllegalStateException("Message " + type.getName() + " lacks an encoder, decoder or consumer");
            }
            if (channel.byId.containsKey(id) || channel.byClass.containsKey(type)) {
                throw new IllegalArgumentException("Duplicate message id " + id + " or type " + type.getName());
            }
            Message<M> m = new Message<>(direction, encoder, decoder, consumer);
            channel.byClass.put(type, m);
            channel.byId.put(id, m);
            channel.typesById.put(id, type);
        }
    }
}
