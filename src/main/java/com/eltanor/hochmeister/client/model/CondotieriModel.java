package com.eltanor.hochmeister.client.model;

import com.eltanor.hochmeister.HochmeisterMod;
import com.eltanor.hochmeister.entity.boss.CondotieriEntity;
import com.eltanor.hochmeister.entity.boss.CondotieriState;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

/**
 * Привязка GeckoLib к {@code geo/condotieri.geo.json} и {@code .animation.json}.
 *
 * <p>Кости клинка переключаются по состоянию ножен: {@code sword} в руке или
 * {@code sword_back} за спиной.
 */
public class CondotieriModel extends DefaultedEntityGeoModel<CondotieriEntity> {
    public CondotieriModel() {
        super(HochmeisterMod.id("condotieri"));
    }

    @Override
    public void setCustomAnimations(CondotieriEntity boss, long instanceId, AnimationState<CondotieriEntity> animationState) {
        // Клинок (в руке / за спиной)
        boolean sheathed = boss.isSwordSheathed();
        // The two sword bones always take opposite values, so exactly one blade shows: a sheathed
        // sword shows sword_back, a drawn one shows sword.
        setHidden("sword", sheathed);
        setHidden("sword_back", !sheathed);

        // Изумруд виден, пока босс его держит
        setHidden("emerald", !boss.isHoldingEmerald());

        // охотничий рожок виден только по флагу сущности
        setHidden("horn", !boss.isHornVisible());

        // Голова следит за целью: добавляем pitch/yaw модельного рендера, но не во время
        // сценовых анимаций и смерти.
        CoreGeoBone head = getAnimationProcessor().getBone("head");
        CondotieriState st = boss.getState();
        // Head tracking adds to the animated head rotation rather than replacing it. It is skipped
        // for states flagged scene and for DEATH, so those animations keep full control of the
        // head.
        if (head != null && !st.scene && st != CondotieriState.DEATH) {
            EntityModelData data = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
            // Angles are scaled by 0.017453292 (π/180) from degrees to radians, so a 30° pitch
            // adds about 0.524 rad.
            head.setRotX(head.getRotX() + data.headPitch() * 0.017453292F);
            head.setRotY(head.getRotY() + data.netHeadYaw() * 0.017453292F);
        }
    }

    /**
     * A null bone is skipped, so a model without that bone still renders.
     */
    private void setHidden(String bone, boolean hidden) {
        var b = getAnimationProcessor().getBone(bone);
        if (b != null) b.setHidden(hidden);
    }
}
