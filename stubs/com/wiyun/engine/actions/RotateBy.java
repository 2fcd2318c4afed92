/* Stand-in for the WiEngine engine (com.wiyun.engine): keeps the scene as data and draws nothing. */
package com.wiyun.engine.actions;

public class RotateBy extends Action {
    private float duration;
    private float angle;

    public static RotateBy make(float duration, float angle) {
        RotateBy a = new RotateBy();
        a.duration = duration;
        a.angle = angle;
        return a;
    }

    @Override
    public String toString() {
        return "RotateBy(" + duration + "," + angle + ")";
    }
}
