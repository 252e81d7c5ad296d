// Stand-in for Minecraft: the limb swing of a living entity (speed and position), from how far it moved.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    public void update(float target, float factor) {
        speedOld = speed;
        speed += (target - speed) * factor;
        position += speed;
    }

    /** Stand-in: a client copy's swing is the server entity's. */
    public void copy(WalkAnimationState server) {
        speedOld = server.speedOld;
        speed = server.speed;
        position = server.position;
    }

    public float position() { return position; }
    public float position(float partial) { return position - speed * (1.0F - partial); }
}
