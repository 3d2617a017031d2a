// Stand-in for the host's ItemStack: an item with a count, a damage value and an NBT tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    @Nullable
    private final Item item;
    private int count;
    private int damage;
    @Nullable
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** Whether the stack holds nothing. */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    /** The item; air for an empty stack. */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    /** Takes some off the count. */
    public void m_41774_(int amount) {
        m_41764_(count - amount);
    }

    /** The stack's tag, or null when it has none. */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** The stack's tag, made empty first if it has none. */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** Damage taken so far (wear). */
    public int m_41773_() {
        return damage;
    }

    /** Wears the item by amount; it breaks (count drops by one) when the damage reaches the durability. */
    void wear(int amount) {
        if (m_41619_() || item.m_41462_() <= 0) {
            return;
        }
        damage += amount;
        if (damage >= item.m_41462_()) {
            m_41774_(1);
            damage = 0;
        }
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
