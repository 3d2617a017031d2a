// Stand-in for the host's Forge ForgeRegistries: the game registries the mod registers into.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
    // Every registry, in the order the loader fires their registration (blocks before items and
    // block entity types, which read blocks).
    private static final List<ForgeRegistry<?>> ALL = new ArrayList<>();
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> BY_KEY = new IdentityHashMap<>();

    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event");
    public static final IForgeRegistry<Block> BLOCKS = make("block");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type");
    public static final IForgeRegistry<Item> ITEMS = make("item");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make("block_entity_type");
    public static final IForgeRegistry<Attribute> ATTRIBUTES = make("attribute");

    private ForgeRegistries() {
    }

    private static <V> ForgeRegistry<V> make(String name) {
        ForgeRegistry<V> r = new ForgeRegistry<>(name);
        ALL.add(r);
        return r;
    }

    /** The registry behind a vanilla registry key (structure types, banner patterns...), made on first use. */
    @SuppressWarnings("unchecked")
    static synchronized <V> ForgeRegistry<V> byKey(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) BY_KEY.computeIfAbsent(key, k -> make(String.valueOf(k)));
    }

    /** Every registry in registration order (read by the host's loader). */
    public static List<ForgeRegistry<?>> all() {
        return Collections.unmodifiableList(ALL);
    }
}
