// Stand-in for the host's DifficultyInstance: the difficulty at a place, handed to finalizeSpawn.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;

    public DifficultyInstance(Difficulty base) {
        this.base = base;
    }

    @Override
    public String toString() {
        return "DifficultyInstance[" + base + "]";
    }
}
