package com.eltanor.hochmeister.entity.boss;

/**
 * Estados de combate del Condotieri (id = ordinal).
 * {@code scene} = estado de escena previo al combate (PENDING, CINEMATIC, NOTICE).
 */
public enum CondotieriState {
    /**
     * byId works on the ordinal, so the order of constants fixes the meaning of every stored id.
     */
    PENDING(0, true),
    CINEMATIC(0, true),
    NOTICE(70, true),
    IDLE(0, false),
    SLASH(22, false),        // tajo de mandoble
    SLASH_COMBO(36, false),
    SUMMON(40, false),       // "Llamar a la guardia"
    STOMP(38, false),        // pisotón
    HOOK_THROW(16, false),   // gancho
    HOOK_WAIT(0, false),
    HOOK_PULL(0, false),
    GRAB_WINDUP(18, false),  // agarre y lanzamiento contra la pared
    GRAB_CHARGE(0, false),
    GRAB_HOLD(26, false),
    GRAB_THROW(14, false),
    STUNNED(40, false),
    PHASE2_ROAR(44, false),
    DEATH(70, false);

    /** Duración por defecto en ticks; 0 = sin duración fija. */
    public final int duration;
    /** Estado de escena previo al combate. */
    public final boolean scene;

    CondotieriState(int duration, boolean scene) {
        this.duration = duration;
        this.scene = scene;
    }

    /**
     * An out-of-range id gives IDLE, not PENDING, so an unknown id never leads back into a scene
     * state.
     */
    public static CondotieriState byId(int id) {
        CondotieriState[] values = values();
        return id >= 0 && id < values.length ? values[id] : IDLE;
    }

    /** true fuera de las escenas, IDLE y DEATH. */
    public boolean isAttack() {
        // Scene states (PENDING, CINEMATIC, NOTICE) are never attacks, whatever their duration.
        return !scene && this != IDLE && this != DEATH;
    }
}
