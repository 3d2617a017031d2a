// Stand-in for the host's Options: the client settings the mod reads and the key bindings.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    /** Hide GUI (F1). */
    public boolean f_92062_;
    /** Key bindings (mods add theirs when the host registers key mappings). */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
