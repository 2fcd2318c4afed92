/* Stand-in for the WiEngine engine (com.wiyun.engine): keeps the scene as data and draws nothing. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

public class Node {
    final List<Node> children = new ArrayList<Node>();
    final List<TargetSelector> selectors = new ArrayList<TargetSelector>();
    private Node parent;
    private int zOrder;
    private float x;
    private float y;
    private float scaleX = 1;
    private float scaleY = 1;
    private Action action;

    public void addChild(Node child) {
        addChild(child, 0);
    }

    /** Keeps the children in z order, equal z in the order they came; a child that has a parent fails. */
    public void addChild(Node child, int z) {
        if (child.parent != null)
            throw new IllegalStateException("child already added");
        child.parent = this;
        child.zOrder = z;
        int i = 0;
        while (i < children.size() && children.get(i).zOrder <= z)
            i++;
        children.add(i, child);
    }

    public void removeChild(Node child, boolean cleanup) {
        if (children.remove(child))
            child.parent = null;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPosition(WYPoint p) {
        setPosition(p.x, p.y);
    }

    public void scale(float scale) {
        scaleX = scale;
        scaleY = scale;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    /**
     * This stub only stores the action and nothing plays it, unlike WiEngine, which runs an action
     * on the node over time.
     */
    public void runAction(Action action) {
        this.action = action;
    }

    /** Director's frame loop calls the selector with each frame's delta. */
    public void schedule(TargetSelector selector) {
        selectors.add(selector);
    }

    public Node autoRelease() {
        return this;
    }

    public Node getParent() {
        return parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public int getZOrder() {
        return zOrder;
    }

    public float getPositionX() {
        return x;
    }

    public float getPositionY() {
        return y;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public Action getAction() {
        return action;
    }
}
