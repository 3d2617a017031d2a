// Stand-in for the host's ArmorMaterial: an armor material, per armor piece.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

public interface ArmorMaterial {
    /** Durability of a piece. */
    int m_266425_(ArmorItem.Type type);

    /** Armor points of a piece. */
    int m_7366_(ArmorItem.Type type);

    /** Enchantability. */
    int m_6646_();

    /** Sound when equipped. */
    SoundEvent m_7344_();

    /** What repairs the armor. */
    Ingredient m_6230_();

    /** Name, which also locates the armor texture. */
    String m_6082_();

    float m_6651_();

    float m_6649_();
}
