/* Stand-in for the WiEngine engine (com.wiyun.engine): keeps the scene as data and draws nothing. */
package com.wiyun.engine.actions;

public class Sequence extends Action {
    private Action first;
    private Action second;

    public static Sequence make(Action first, Action second) {
        Sequence a = new Sequence();
        a.first = first;
        a.second = second;
        return a;
    }

    @Override
    public String toString() {
        return "Sequence(" + first + "," + second + ")";
    }
}
