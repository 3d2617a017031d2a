// Stand-in for GeckoLib's GeoCube: one box of a bone, in model units (1/16 block).
package software.bernie.geckolib.cache.object;

public record GeoCube(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {
}
