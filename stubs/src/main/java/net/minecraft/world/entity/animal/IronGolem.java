// Stand-in for the host's IronGolem: the village guardian, a target for raiders.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class IronGolem extends Mob {

    public IronGolem(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
    }
}
