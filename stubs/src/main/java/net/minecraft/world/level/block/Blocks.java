// Stand-in for the host's Blocks: the vanilla blocks that the mod names.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    private static final Map<String, Block> BY_NAME = new LinkedHashMap<>();

    public static final Block f_50016_ = register("air", BlockBehaviour.Properties.m_284310_().m_60910_().m_222994_());
    public static final Block f_50069_ = register("stone", BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F));
    public static final Block f_50183_ = register("iron_bars", BlockBehaviour.Properties.m_284310_().m_60913_(5.0F, 6.0F).m_60955_());
    public static final Block f_50222_ = register("stone_bricks", BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F));

    private Blocks() {}

    /** Host: the vanilla block with this path in the minecraft namespace, or null. */
    public static Block byName(String path) {
        return BY_NAME.get(path);
    }

    private static Block register(String name, BlockBehaviour.Properties properties) {
        Block block = new Block(properties) {
            @Override
            public String toString() {
                return "minecraft:" + name;
            }
        };
        BY_NAME.put(name, block);
        return block;
    }
}
