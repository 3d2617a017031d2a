package com.eltanor.hochmeister.entity;

/**
 * Estados de combate del Hochmeister (id = ordinal). El campo {@link #animation} es el nombre de
 * la animación asociada al estado.
 */
public enum BossState {
    /**
     * byId maps an ordinal back to a state, so inserting or reordering constants changes which
     * state an id means.
     */
    IDLE(0, null),
    SPAWN(50, "spawn"),
    SABRE_2(40, "sabre_combo2"),
    SABRE_3(54, "sabre_combo3"),
    SLAM(44, "ground_slam"),
    SUMMON(40, "summon"),
    GRAB_WINDUP(16, "grab_windup"),
    GRAB_DASH(0, "grab_dash"),
    GRAB_HOLD(36, "grab_hold_throw"),
    EXPOSED(0, "exposed"),
    DEATH(60, "death"),
    CROSS(100, "cross_cast");

    /** Duración por defecto en ticks; los no cronometrados valen 0. */
    public final int duration;
    /** Nombre de la animación; null en IDLE. */
    public final String animation;

    BossState(int duration, String animation) {
        this.duration = duration;
        this.animation = animation;
    }

    /**
     * Any id outside 0..length-1, negatives included, becomes IDLE.
     */
    public static BossState byId(int id) {
        BossState[] values = values();
        return id >= 0 && id < values.length ? values[id] : IDLE;
    }

    /** Estado en el que el jefe está atacando (ni IDLE, ni SPAWN, ni DEATH). */
    public boolean isAttack() {
        return this != IDLE && this != SPAWN && this != DEATH;
    }
}
