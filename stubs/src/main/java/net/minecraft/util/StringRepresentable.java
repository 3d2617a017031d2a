// Stand-in for the host's StringRepresentable: a value with a stored name.
package net.minecraft.util;

public interface StringRepresentable {
    String m_7912_();
}
