/* Stand-in for the WiEngine engine (com.wiyun.engine): keeps the scene as data and draws nothing. */
package com.wiyun.engine.utils;

/** A method of the target, such as "update1(float)", that the frame loop calls with its delta. */
public class TargetSelector {
    private final Object target;
    private final String method;

    public TargetSelector(Object target, String method, Object[] args) {
        this.target = target;
        this.method = method.substring(0, method.indexOf('('));
    }

    public void invoke(float delta) {
        try {
            target.getClass().getMethod(method, float.class).invoke(target, delta);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(method, e);
        }
    }
}
