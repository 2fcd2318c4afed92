/* Stand-in for the WiEngine engine (com.wiyun.engine): keeps the scene as data and draws nothing. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;

public class Sprite extends Node {
    private Texture2D texture;
    private WYColor3B color = WYColor3B.make(255, 255, 255);

    public static Sprite make(Texture2D texture) {
        Sprite s = new Sprite();
        s.texture = texture;
        return s;
    }

    /** The texture's size, before scaling. */
    public float getWidth() {
        return texture.getWidth();
    }

    public float getHeight() {
        return texture.getHeight();
    }

    public void setColor(WYColor3B color) {
        this.color = color;
    }

    public WYColor3B getColor() {
        return color;
    }

    public Texture2D getTexture() {
        return texture;
    }
}
