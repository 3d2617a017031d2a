package com.eltanor.hochmeister.client.renderer;

import com.eltanor.hochmeister.client.model.RodeleroModel;
import com.eltanor.hochmeister.entity.rodelero.RodeleroEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Modelo geo/rodelero.geo.json, textura rodelero.png; las piezas de capitán las decide el modelo. */
public class RodeleroRenderer extends GeoEntityRenderer<RodeleroEntity> {
    public RodeleroRenderer(EntityRendererProvider.Context context) {
        super(context, new RodeleroModel());
        this.f_114477_ = 0.5F; // radio de la sombra
    }
}
