/*
 * Builds renderers from the loader's renderer table and draws the mod's entities into a recording
 * BufferSource, then checks what was recorded and what the render left on models and entities.
 * renderer calls the registered factory with a new context on each call. render draws one frame at
 * partial tick 1.0 with a fixed packed light. hidden and bone read bones from the GeckoLib baked
 * model, so they only apply to GeoEntityRenderer renderers, and they reflect visibility as of the
 * last render. The tests cover the renderer class for each type, bones shown by boss state,
 * frustum culling of a dormant Hochmeister, the hook rope's geometry, and the plumed hat's armor
 * model.
 */
package com.eltanor.hochmeister.client;

import com.eltanor.hochmeister.GameTest;
import com.eltanor.hochmeister.client.render.HochmeisterRenderer;
import com.eltanor.hochmeister.client.render.ImperialGuardRenderer;
import com.eltanor.hochmeister.client.renderer.CondotieriRenderer;
import com.eltanor.hochmeister.client.renderer.HookRenderer;
import com.eltanor.hochmeister.client.renderer.PlumedHatRenderer;
import com.eltanor.hochmeister.client.renderer.RodeleroRenderer;
import com.eltanor.hochmeister.entity.HochmeisterEntity;
import com.eltanor.hochmeister.entity.boss.CondotieriEntity;
import com.eltanor.hochmeister.entity.projectile.HookProjectile;
import com.eltanor.hochmeister.entity.rodelero.RodeleroEntity;
import com.eltanor.hochmeister.example.ExampleGame;
import com.eltanor.hochmeister.registry.ModEntities;
import com.eltanor.hochmeister.registry.ModItems;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.StandInLoader;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The renderers the client registers, drawing the mod's entities into recording buffers. */
class RenderersTest {
    /**
     * A 128-block cube around the origin, used both to find spawned entities and as the test
     * frustum; every spawn in these tests falls inside it.
     */
    private static final AABB AREA = new AABB(-64, -64, -64, 64, 64, 64);

    /**
     * The unchecked cast depends on the factory registered for a type producing a renderer for
     * that same type.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Entity> EntityRenderer<T> renderer(EntityType<T> type) {
        return (EntityRenderer<T>) StandInLoader.get().getRenderers().get(type).m_174009_(new EntityRendererProvider.Context());
    }

    /** One frame of the entity at the pose's origin; returns the buffers drawn into. */
    private static <T extends Entity> MultiBufferSource.BufferSource render(EntityRenderer<T> renderer, T entity) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // The entity's own yaw is passed as the render yaw, and partial tick 1.0 is passed, so
        // interpolated values come from the current tick.
        renderer.m_7392_(entity, entity.m_146908_(), 1.0F, new PoseStack(), buffers, 0xF000F0);
        return buffers;
    }

    /** The bones of the renderer's model that are hidden, among the given names. */
    private static List<String> hidden(EntityRenderer<?> renderer, Entity entity, String... bones) {
        // Visibility is whatever the last render of this model set, so callers render before
        // asking.
        return Arrays.stream(bones).filter(b -> bone(renderer, entity, b).isHidden()).toList();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static GeoBone bone(EntityRenderer<?> renderer, Entity entity, String name) {
        GeoModel model = ((GeoEntityRenderer) renderer).getGeoModel();
        // get() on the Optional throws if the baked model has no bone of that name, so a renamed
        // bone fails the test instead of counting as shown.
        return model.getBakedModel(model.getModelResource((GeoAnimatable) entity)).getBone(name).get();
    }

    @Test
    void registeredRenderersDrawTheBosses() {
        ExampleGame game = GameTest.start();
        Map<EntityType<?>, Class<?>> expected = Map.of(ModEntities.HOCHMEISTER.get(), HochmeisterRenderer.class,
                ModEntities.IMPERIAL_GUARD.get(), ImperialGuardRenderer.class,
                ModEntities.CONDOTIERI.get(), CondotieriRenderer.class,
                ModEntities.RODELERO.get(), RodeleroRenderer.class,
                ModEntities.HOOK.get(), HookRenderer.class);
        // getClass is compared by equality, so each of the five types must map to exactly the
        // listed class, not to a subclass.
        expected.forEach((type, cls) -> assertEquals(cls, renderer(type).getClass()));

        // The Condotieri admiring his emerald: sheathed sword, emerald in hand (drawn), no horn.
        game.player.m_7678_(4.5, 0, 2.5, 0, 0);
        game.command("/warbands spawn condotieri");
        CondotieriEntity boss = game.server.m_129783_().m_6443_(CondotieriEntity.class, AREA, e -> true).get(0);
        EntityRenderer<CondotieriEntity> condotieri = renderer(ModEntities.CONDOTIERI.get());
        MultiBufferSource.BufferSource buffers = render(condotieri, boss);
        // The result keeps argument order and lists only hidden names: sword and horn are hidden,
        // so sword_back and emerald were drawn.
        assertEquals(List.of("sword", "horn"), hidden(condotieri, boss, "sword", "sword_back", "emerald", "horn"));
        // The drawn emerald is detected by a recorded buffer whose render type name is
        // item_entity_translucent_cull.
        assertTrue(buffers.recorded.keySet().stream().anyMatch(t -> t.name().equals("item_entity_translucent_cull")));
        // The hand bones' world positions (pivots 6/16 to either side, 22/16 up), facing south.
        assertEquals(new Vec3(4.875, 1.375, 2.5), boss.clientLeftHand);
        // These values put the boss at (4.5, 0, 2.5): 4.5 + 6/16 = 4.875 and 4.5 - 6/16 = 4.125,
        // and 22/16 = 1.375 up; z is unchanged because the offsets run along x. The fields are
        // filled by the render call above.
        assertEquals(new Vec3(4.125, 1.375, 2.5), boss.clientRightHand);

        // A dormant Hochmeister is not drawn.
        game.command("/summon imperial-pillaguers-hochmeister:hochmeister 10.5 0 0.5");
        HochmeisterEntity hochmeister = game.server.m_129783_().m_6443_(HochmeisterEntity.class, AREA, e -> true).get(0);
        EntityRenderer<HochmeisterEntity> hochmeisterRenderer = renderer(ModEntities.HOCHMEISTER.get());
        // The frustum covers the whole area, so a false from the culling check below comes from
        // dormancy and not from position.
        Frustum view = new Frustum(AREA);
        assertTrue(hochmeisterRenderer.m_5523_(hochmeister, view, 0, 0, 0));
        // beginDormant must report success for the culling result to change.
        assertTrue(hochmeister.beginDormant());
        assertFalse(hochmeisterRenderer.m_5523_(hochmeister, view, 0, 0, 0));
    }

    /** The head turned 30 degrees left of the body and 20 down. */
    private static void lookAside(CondotieriEntity boss) {
        boss.f_20885_ = boss.f_20886_ = boss.f_20883_ + 30.0F;
        boss.f_19860_ = 20.0F;
        boss.m_146926_(20.0F);
    }

    @Test
    void modelsShowTheirPartsByState() {
        ExampleGame game = GameTest.start();
        game.player.m_143403_(GameType.CREATIVE);
        game.command("/warbands spawn condotieri");
        CondotieriEntity boss = game.server.m_129783_().m_6443_(CondotieriEntity.class, AREA, e -> true).get(0);
        EntityRenderer<CondotieriEntity> condotieri = renderer(ModEntities.CONDOTIERI.get());
        // Head tracking is ignored in the scene...
        lookAside(boss);
        render(condotieri, boss);
        GeoBone head = bone(condotieri, boss, "head");
        // The sum of the absolute rotations is zero only if both axes are untouched.
        assertEquals(0.0F, Math.abs(head.getRotX()) + Math.abs(head.getRotY()));
        // ...followed in the fight; summoning, he draws the sword and shows the horn.
        game.command("/warbands attack summon");
        // The turn is applied again after the command, so this render sees the same 30/20 pose as
        // the scene render did.
        lookAside(boss);
        render(condotieri, boss);
        assertEquals(List.of("sword_back", "emerald"), hidden(condotieri, boss, "sword", "sword_back", "emerald", "horn"));
        // head is the bone fetched before the command, so these checks rely on the baked model
        // returning the same GeoBone object; the angles are in radians.
        assertEquals(Math.toRadians(20), head.getRotX(), 1e-5);
        assertEquals(Math.toRadians(30), head.getRotY(), 1e-5);

        // Captain bones only for a captain.
        game.command("/warbands spawn rodelero");
        game.command("/warbands spawn captain");
        EntityRenderer<RodeleroEntity> rodeleros = renderer(ModEntities.RODELERO.get());
        List<RodeleroEntity> both = game.server.m_129783_().m_6443_(RodeleroEntity.class, AREA, e -> true);
        // One plain spawn and one captain, so both branches of the check below run.
        assertEquals(2, both.size());
        for (RodeleroEntity rodelero : both) {
            render(rodeleros, rodelero);
            // A captain hides neither captain bone; any other rodelero hides both.
            assertEquals(rodelero.isCaptain() ? List.of() : List.of("captain_plume", "captain_sash"),
                    hidden(rodeleros, rodelero, "captain_plume", "captain_sash"));
        }
    }

    @Test
    void hookRopeSagsUntilItHooks() {
        ExampleGame game = GameTest.start();
        game.command("/warbands spawn condotieri");
        CondotieriEntity boss = game.server.m_129783_().m_6443_(CondotieriEntity.class, AREA, e -> true).get(0);
        game.player.m_7678_(0.5, 0, 8.5, 180, 0);
        game.command("/warbands attack hook");
        EntityRenderer<HookProjectile> hooks = renderer(ModEntities.HOOK.get());
        List<Float> sag = new ArrayList<>();
        // The loop stops after 40 ticks or once both samples exist; sag.size() doubles as the mode
        // wanted next, 0 while flying and then 1 once hooked.
        for (int i = 0; i < 40 && sag.size() < 2; i++) {
            game.tick(1);
            for (HookProjectile hook : game.server.m_129783_().m_6443_(HookProjectile.class, AREA, e -> true)) {
                // From the hook's first step off the hand: on its spawn tick the rope has no length across.
                if (hook.getMode() == sag.size() && hook.f_19797_ > 0) {
                    // The ribbon runs from the hook (the pose's origin) to the anchor in 24 segments,
                    // two vertices each, there and back.
                    List<BufferBuilder.Vertex> rope = render(hooks, hook).recorded.get(RenderType.m_110475_()).vertices;
                    // 24 segments give 25 points with two vertices each, 50 out and 50 back: 100
                    // in total.
                    assertEquals(100, rope.size());
                    assertTrue(rope.stream().allMatch(v -> v.light() == LightTexture.m_109885_(0, 15)));
                    // The anchor relative to the hook, because the rope is drawn with the hook at
                    // the pose origin.
                    Vec3 to = boss.ropeAnchor(1.0F).m_82546_(hook.m_20318_(1.0F));
                    // Index 1 is the second vertex of the first point, 49 the second vertex of the
                    // last point on the way out, and 25 the second vertex of the middle point (12
                    // × 2 + 1).
                    BufferBuilder.Vertex start = rope.get(1), end = rope.get(49), middle = rope.get(25);
                    assertEquals(0.0F, start.y(), 1e-4F);
                    assertEquals((float) to.f_82480_, end.y(), 1e-4F);
                    // x and z are checked at the midpoint of the last pair, since the two vertices
                    // sit on either side of the rope's centre line; y is checked on a single
                    // vertex because the width runs only sideways.
                    assertEquals((float) to.f_82479_, (rope.get(48).x() + end.x()) / 2, 1e-4F);
                    assertEquals((float) to.f_82481_, (rope.get(48).z() + end.z()) / 2, 1e-4F);
                    // The ribbon is 0.035 wide across the rope, short or long.
                    float width = (float) Math.hypot(rope.get(0).x() - start.x(), rope.get(0).z() - start.z());
                    // The horizontal distance between the two vertices of the first point is the
                    // ribbon's width.
                    assertEquals(0.035F, width, 1e-5F);
                    // Sag is the height of the straight line's midpoint, to.y / 2, minus the
                    // middle vertex's height; a positive value means the rope hangs below the
                    // line.
                    sag.add((float) to.f_82480_ / 2 - middle.y());
                }
            }
        }
        // Flying it sags 0.35 in the middle; hooked it is taut.
        assertEquals(0.35F, sag.get(0), 1e-4F);
        // Index 1 is the sample taken in mode 1, after the hook caught.
        assertEquals(0.0F, sag.get(1), 1e-4F);
    }

    @Test
    void plumedHatExtensionsHandOutOnePreparedRenderer() {
        ExampleGame game = GameTest.start();
        List<IClientItemExtensions> extensions = new ArrayList<>();
        // initializeClient passes its extensions to the consumer; the test uses the first one.
        ModItems.PLUMED_HAT.get().initializeClient(extensions::add);
        ItemStack hat = new ItemStack(ModItems.PLUMED_HAT.get());
        HumanoidModel<?> original = new HumanoidModel<>();
        game.command("/warbands spawn rodelero");
        RodeleroEntity other = game.server.m_129783_().m_6443_(RodeleroEntity.class, AREA, e -> true).get(0);
        PlumedHatRenderer first = (PlumedHatRenderer) extensions.get(0).getHumanoidArmorModel(other, hat, EquipmentSlot.HEAD, original);
        PlumedHatRenderer second = (PlumedHatRenderer) extensions.get(0).getHumanoidArmorModel(game.player, hat, EquipmentSlot.HEAD, original);
        // Both calls return the same renderer object, so each call overwrites the state set by the
        // one before.
        assertSame(first, second);
        // After the second call the shared renderer holds the second entity, stack and slot.
        assertEquals(List.of(game.player, hat, EquipmentSlot.HEAD),
                List.of(second.getCurrentEntity(), second.getCurrentStack(), second.getCurrentSlot()));
    }
}
