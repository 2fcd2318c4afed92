/* Stand-in for the WiEngine engine (com.wiyun.engine): keeps the scene as data and draws nothing. */
package com.wiyun.engine.actions;

public class RepeatForever extends Action {
    private Action action;

    public static RepeatForever make(Action action) {
        RepeatForever a = new RepeatForever();
        a.action = action;
        return a;
    }

    @Override
    public String toString() {
        return "RepeatForever(" + action + ")";
    }
}
