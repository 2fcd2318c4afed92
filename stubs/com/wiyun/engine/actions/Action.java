/* Stand-in for the WiEngine engine (com.wiyun.engine): keeps the scene as data and draws nothing. */
package com.wiyun.engine.actions;

/** Keeps its values only; nothing is tweened. toString tells the action and its values. */
public abstract class Action {
    public Action autoRelease() {
        return this;
    }
}
