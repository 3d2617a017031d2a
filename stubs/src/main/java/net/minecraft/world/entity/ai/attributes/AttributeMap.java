// Stand-in for the host's AttributeMap: a living entity's attribute instances, saved and loaded with it.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

import org.jetbrains.annotations.Nullable;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.bases.forEach((a, base) -> instances.put(a, new AttributeInstance(a, base)));
    }

    /** The entity's instance of the attribute, or null if its type has no such attribute. */
    @Nullable
    public AttributeInstance m_22146_(Attribute attribute) {
        return instances.get(attribute);
    }

    /** Base values and saved modifiers, one compound per attribute. */
    public ListTag m_22180_() {
        ListTag list = new ListTag();
        for (AttributeInstance inst : instances.values()) {
            CompoundTag tag = new CompoundTag();
            // The attribute is named by its translation key here, and loading matches that key
            // too, unlike the host, which saves and looks up each attribute by its registry id.
            tag.m_128359_("Name", inst.m_22099_().m_22087_());
            tag.m_128347_("Base", inst.m_22115_());
            ListTag mods = new ListTag();
            for (AttributeModifier m : inst.modifiers()) {
                if (inst.transientIds.containsKey(m.m_22209_())) continue;
                CompoundTag mt = new CompoundTag();
                mt.m_128362_("UUID", m.m_22209_());
                mt.m_128359_("Name", m.m_22214_());
                mt.m_128347_("Amount", m.m_22218_());
                mt.m_128405_("Operation", m.m_22217_().ordinal());
                mods.add(mt);
            }
            tag.m_128365_("Modifiers", mods);
            list.add(tag);
        }
        return list;
    }

    public void m_22168_(ListTag list) {
        for (Tag t : list) {
            if (!(t instanceof CompoundTag tag)) continue;
            for (AttributeInstance inst : instances.values()) {
                if (!inst.m_22099_().m_22087_().equals(tag.m_128461_("Name"))) continue;
                inst.m_22100_(tag.m_128459_("Base"));
                for (Tag mt : tag.m_128437_("Modifiers", 10)) {
                    CompoundTag m = (CompoundTag) mt;
                    UUID id = m.m_128342_("UUID");
                    inst.m_22120_(id);
                    inst.m_22118_(new AttributeModifier(id, m.m_128461_("Name"), m.m_128459_("Amount"),
                            AttributeModifier.Operation.values()[m.m_128451_("Operation")]));
                }
            }
        }
    }
}
