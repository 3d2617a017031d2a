// Stand-in for the host's Rarity: how rare an item is (its name colour in tooltips).
package net.minecraft.world.item;

public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}
