// Stand-in for the host's EntityRendererProvider: builds a renderer from the render context.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** Creates the renderer. */
    EntityRenderer<T> m_174009_(Context context);

    /** What renderers get when they are built; the stand-in renders with no textures or models. */
    class Context {
    }
}
