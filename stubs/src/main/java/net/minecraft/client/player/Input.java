// Stand-in for Minecraft: the movement keys of the local player (set by whoever drives it).
package net.minecraft.client.player;

public class Input {
    public float leftImpulse;
    public float forwardImpulse;
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean jumping;
    public boolean shiftKeyDown;

    public void tick(boolean slow, float slowFactor) {
        forwardImpulse = up == down ? 0F : up ? 1F : -1F;
        leftImpulse = left == right ? 0F : left ? 1F : -1F;
        if (slow) {
            forwardImpulse *= slowFactor;
            leftImpulse *= slowFactor;
        }
    }
}
