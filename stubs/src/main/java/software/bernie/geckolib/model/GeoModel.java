// Stand-in for GeckoLib's GeoModel: resource paths, the baked bones (from the geo json) and the per-frame animation step.
package software.bernie.geckolib.model;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
    /** Length of a clip whose animation file gives none. */
    private static final double DEFAULT_CLIP_TICKS = 20;

    private final AnimationProcessor processor = new AnimationProcessor();
    private final Map<ResourceLocation, BakedGeoModel> baked = new HashMap<>();
    private final Map<ResourceLocation, Map<String, Double>> clipLengths = new HashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public AnimationProcessor getAnimationProcessor() {
        return processor;
    }

    /** The model's bones, read once from its geometry file; the processor then works on them. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        // A model id without a geometry file gives an empty model that makes any bone asked for at
        // the origin, whereas GeckoLib throws for a model it cannot find.
        BakedGeoModel model = baked.computeIfAbsent(location, GeoModel::load);
        processor.setActiveModel(name -> model.getBone(name).orElse(null));
        return model;
    }

    /** Hook after the controllers ran, for procedural bone changes. */
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    /**
     * One frame: bones back to their file pose, each controller of the instance runs at the
     * animation tick, then the custom animations.
     */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState, double tick) {
        // Bones are reset and each controller picks its animation, but no keyframes are applied,
        // so bones move only through setCustomAnimations; GeckoLib also poses the bones from the
        // playing clips.
        BakedGeoModel model = getBakedModel(getModelResource(animatable));
        model.bones().values().forEach(GeoBone::resetStateChanges);
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        Map<String, Double> lengths = clipLengths.computeIfAbsent(getAnimationResource(animatable), GeoModel::readClipLengths);
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(animationState, tick, clip -> lengths.getOrDefault(clip, DEFAULT_CLIP_TICKS));
        }
        setCustomAnimations(animatable, instanceId, animationState);
    }

    private static JsonObject readJson(ResourceLocation location) {
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        // Files are read from the classpath rather than through the game's resource manager, so
        // resource packs cannot replace them.
        try (InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Unreadable model file " + path, e);
        }
    }

    /** Bedrock geometry: bones with name, parent, pivot, rotation (degrees) and cubes (origin, size). */
    private static BakedGeoModel load(ResourceLocation location) {
        JsonObject json = readJson(location);
        if (json == null) {
            return new BakedGeoModel(List.of(), false);
        }
        JsonObject geometry = json.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        Map<String, JsonObject> byName = new LinkedHashMap<>();
        if (geometry.has("bones")) {
            for (JsonElement e : geometry.getAsJsonArray("bones")) {
                byName.put(e.getAsJsonObject().get("name").getAsString(), e.getAsJsonObject());
            }
        }
        Map<String, GeoBone> made = new LinkedHashMap<>();
        List<GeoBone> ordered = new ArrayList<>();
        for (String name : byName.keySet()) {
            bake(name, byName, made, ordered);
        }
        return new BakedGeoModel(ordered, true);
    }

    private static GeoBone bake(String name, Map<String, JsonObject> byName, Map<String, GeoBone> made, List<GeoBone> ordered) {
        GeoBone done = made.get(name);
        if (done != null) {
            return done;
        }
        JsonObject j = byName.get(name);
        GeoBone parent = j.has("parent") && byName.containsKey(j.get("parent").getAsString())
                ? bake(j.get("parent").getAsString(), byName, made, ordered) : null;
        float[] pivot = vec(j, "pivot");
        float[] rot = vec(j, "rotation");
        // Bedrock's x axis is mirrored against the game's; rotations turn to radians.
        GeoBone bone = new GeoBone(parent, name, -pivot[0], pivot[1], pivot[2],
                (float) Math.toRadians(-rot[0]), (float) Math.toRadians(-rot[1]), (float) Math.toRadians(rot[2]));
        if (j.has("cubes")) {
            for (JsonElement c : j.getAsJsonArray("cubes")) {
                float[] origin = vec(c.getAsJsonObject(), "origin");
                float[] size = vec(c.getAsJsonObject(), "size");
                bone.getCubes().add(new GeoCube(-(origin[0] + size[0]), origin[1], origin[2], size[0], size[1], size[2]));
            }
        }
        made.put(name, bone);
        ordered.add(bone);
        return bone;
    }

    private static float[] vec(JsonObject j, String key) {
        float[] v = new float[3];
        if (j.has(key) && j.get(key).isJsonArray()) {
            JsonArray a = j.getAsJsonArray(key);
            for (int i = 0; i < 3 && i < a.size(); i++) {
                v[i] = a.get(i).getAsFloat();
            }
        }
        return v;
    }

    /** Clip lengths in ticks from the animation file (animation_length is in seconds). */
    private static Map<String, Double> readClipLengths(ResourceLocation location) {
        Map<String, Double> lengths = new HashMap<>();
        JsonObject json = readJson(location);
        if (json != null && json.has("animations")) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("animations").entrySet()) {
                JsonObject anim = e.getValue().getAsJsonObject();
                if (anim.has("animation_length")) {
                    // A clip without animation_length is left out here and later counts as
                    // DEFAULT_CLIP_TICKS, whereas GeckoLib works out such a length from the clip's
                    // keyframes.
                    lengths.put(e.getKey(), anim.get("animation_length").getAsDouble() * 20.0);
                }
            }
        }
        return lengths;
    }
}
