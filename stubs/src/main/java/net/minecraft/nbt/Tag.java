// Stand-in for the host's Tag: one NBT value with its type id.
package net.minecraft.nbt;

public interface Tag {
    /** Host helper: the NBT type id (1 byte, 3 int, 8 string, 9 list, 10 compound, 11 int array, 12 long array). */
    byte getId();

    /** Host helper: a deep copy. */
    Tag copy();
}
