/* Stand-in for the WiEngine engine (com.wiyun.engine): keeps the scene as data and draws nothing. */
package com.wiyun.engine.actions;

public class FadeTo extends Action {
    private float duration;
    private int from;
    private int to;

    public static FadeTo make(float duration, int from, int to) {
        FadeTo a = new FadeTo();
        a.duration = duration;
        a.from = from;
        a.to = to;
        return a;
    }

    @Override
    public String toString() {
        return "FadeTo(" + duration + "," + from + "," + to + ")";
    }
}
