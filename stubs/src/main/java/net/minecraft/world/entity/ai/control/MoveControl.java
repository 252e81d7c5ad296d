// Stand-in for Minecraft: steers a mob toward a wanted position at its speed, in a straight line.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ;
    protected double speedModifier;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) { this.mob = mob; }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        operation = Operation.MOVE_TO;
    }

    /** One tick: turn toward the wanted point and walk to it; the wish is used up. */
    public void tick() {
        if (operation != Operation.MOVE_TO) {
            mob.setSpeed(0.0F);
            mob.setZza(0.0F);
            return;
        }
        operation = Operation.WAIT;
        double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ();
        double d = Math.sqrt(dx * dx + dz * dz);
        if (d < 5.0E-4) {
            mob.setZza(0.0F);
            return;
        }
        float yaw = (float) (Mth.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F;
        mob.setYRot(rotlerp(mob.getYRot(), yaw, 90.0F));
        mob.yBodyRot = mob.getYRot();
        mob.setYHeadRot(mob.getYRot());
        // Straight walk at the mob's speed (blocks per tick), never past the point.
        double step = Math.min(d, speedModifier * mob.walkSpeedPerTick());
        var v = mob.getDeltaMovement();
        mob.setDeltaMovement(dx / d * step, v.y, dz / d * step);
        mob.setSpeed(0.0F);
        mob.setZza(0.0F);
    }

    protected float rotlerp(float from, float to, float max) {
        float f = Mth.wrapDegrees(to - from);
        if (f > max) f = max;
        if (f < -max) f = -max;
        float r = from + f;
        if (r < 0.0F) r += 360.0F; else if (r > 360.0F) r -= 360.0F;
        return r;
    }

    public enum Operation { WAIT, MOVE_TO, STRAFE, JUMPING }
}
