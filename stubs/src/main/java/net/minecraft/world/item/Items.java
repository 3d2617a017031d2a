// Stand-in for the host's Items: the vanilla items that the mod names.
package net.minecraft.world.item;

public final class Items {
    public static final Item f_41852_ = register("air");
    public static final Item f_42402_ = register("feather");
    public static final Item f_42417_ = register("gold_ingot");
    public static final Item f_42616_ = register("emerald");

    private Items() {}

    /**
     * Unlike the game's Items, this adds nothing to any registry.
     */
    private static Item register(String name) {
        return new Item(new Item.Properties()) {
            @Override
            public String toString() {
                return "minecraft:" + name;
            }

            @Override
            public String m_5524_() {
                return "item.minecraft." + name;
            }
        };
    }
}
