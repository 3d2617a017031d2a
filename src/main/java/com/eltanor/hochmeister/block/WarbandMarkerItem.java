package com.eltanor.hochmeister.block;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Ítem de un marcador de las huestes: cada tipo usa su propio nombre de ítem en
 * lugar del nombre del bloque, así se distinguen sin mirar el estado del bloque.
 */
public class WarbandMarkerItem extends BlockItem {

    /**
     * Read by WarbandMarkerBlock when placing, to choose the block's TYPE.
     */
    private final WarbandMarkerBlock.MarkerType type;

    public WarbandMarkerItem(Block block, WarbandMarkerBlock.MarkerType type, Item.Properties properties) {
        super(block, properties);
        this.type = type;
    }

    public WarbandMarkerBlock.MarkerType type() {
        return type;
    }

    @Override
    public String m_5524_() {
        // Each marker item keeps its own name here. Without this override every marker would show
        // the single block name.
        return m_41467_();
    }
}
