// Stand-in for Minecraft: the main frame buffer, only its size (there are no pixels).
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int width;
    public int height;
    public int viewWidth;
    public int viewHeight;

    public RenderTarget(int width, int height) {
        this.width = this.viewWidth = width;
        this.height = this.viewHeight = height;
    }
}
