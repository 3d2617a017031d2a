// Stand-in for the host's Item (with Forge's item hooks): an item type and its properties.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
    /** UUIDs of the base attack damage and speed modifiers of weapons. */
    protected static final java.util.UUID f_41374_ = java.util.UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    protected static final java.util.UUID f_41375_ = java.util.UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    private final int maxDamage;
    @Nullable
    private String descriptionId;

    public Item(Item.Properties properties) {
        this.maxDamage = properties.maxDamage;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /** Used on a block by a player; does nothing by default. */
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** Adds lines to the item's tooltip. */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}

    /** Translation key of the item's name. */
    public String m_5524_() {
        return m_41467_();
    }

    /** "item.<namespace>.<path>" from the registry name. */
    protected String m_41467_() {
        if (descriptionId == null) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
            descriptionId = "item." + (id == null ? "unregistered" : id.m_135827_() + "." + id.m_135815_().replace('/', '.'));
        }
        return descriptionId;
    }

    /** Called when a wielder hits a living entity with the item; true if the item was used. */
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    /** Attribute modifiers the item gives in a slot. */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    /** Forge: attribute modifiers of a stack in a slot; the item's defaults unless overridden. */
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return m_7167_(slot);
    }

    /** Forge: runs when a player left-clicks an entity with the item; true cancels the attack. */
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        return false;
    }

    /** Forge: hands the item's client extensions (renderers) to the client. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    /** Durability; 0 means the item does not wear. */
    public int m_41462_() {
        return maxDamage;
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? super.toString() : id.toString();
    }

    public static class Properties {
        int maxDamage;

        /** The name's colour in tooltips (not drawn here). */
        public Properties m_41497_(Rarity rarity) {
            return this;
        }

        /** The dropped item survives fire and lava (the stand-in has neither). */
        public Properties m_41486_() {
            return this;
        }

        /** Sets the durability unless one was set already. */
        Properties defaultDurability(int durability) {
            if (maxDamage == 0) {
                maxDamage = durability;
            }
            return this;
        }
    }
}
