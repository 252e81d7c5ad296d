// Stand-in for NeoForge: the properties of a fluid type that entities and buckets read.
package net.neoforged.neoforge.fluids;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.pathfinder.PathType;
import net.neoforged.neoforge.common.SoundAction;

/**
 * Stores what its Properties set, but unlike NeoForge's FluidType it has no getters for
 * description id, light level, density, temperature, viscosity, drowning, fall distance, path
 * types or sounds; only motion scale, the per-entity checks and source conversion can be read.
 */
public class FluidType {
    private final String descriptionId;
    private final double motionScale;
    private final boolean canPushEntity, canSwim, canDrown, canExtinguish, canConvertToSource, supportsBoating, canHydrate;
    private final float fallDistanceModifier;
    @Nullable private final PathType pathType, adjacentPathType;
    private final Map<SoundAction, SoundEvent> sounds;
    private final int lightLevel, density, temperature, viscosity;

    public FluidType(Properties p) {
        descriptionId = p.descriptionId; motionScale = p.motionScale; canPushEntity = p.canPushEntity;
        canSwim = p.canSwim; canDrown = p.canDrown; canExtinguish = p.canExtinguish;
        canConvertToSource = p.canConvertToSource; supportsBoating = p.supportsBoating; canHydrate = p.canHydrate;
        fallDistanceModifier = p.fallDistanceModifier; pathType = p.pathType; adjacentPathType = p.adjacentPathType;
        sounds = Map.copyOf(p.sounds); lightLevel = p.lightLevel; density = p.density;
        temperature = p.temperature; viscosity = p.viscosity;
    }

    public double motionScale(net.minecraft.world.entity.Entity e) { return motionScale; }
    public boolean canPushEntity(net.minecraft.world.entity.Entity e) { return canPushEntity; }
    public boolean canSwim(net.minecraft.world.entity.Entity e) { return canSwim; }
    public boolean canExtinguish(net.minecraft.world.entity.Entity e) { return canExtinguish; }
    public boolean canHydrate(net.minecraft.world.entity.Entity e) { return canHydrate; }
    public boolean supportsBoating(net.minecraft.world.entity.Entity b) { return supportsBoating; }
    public boolean canConvertToSource() { return canConvertToSource; }

    @Override public String toString() { return "FluidType{" + descriptionId + "}"; }

    public static final class Properties {
        private String descriptionId = "fluid";
        private double motionScale = 0.014D;
        private boolean canPushEntity = true, canSwim = true, canDrown, canExtinguish, canConvertToSource, supportsBoating, canHydrate;
        private float fallDistanceModifier = 0.5F;
        private PathType pathType = PathType.WATER, adjacentPathType = PathType.WATER_BORDER;
        private final Map<SoundAction, SoundEvent> sounds = new HashMap<>();
        /**
         * NeoForge's Properties has lightLevel, density, temperature and viscosity setters; this
         * stub has none, so these four always keep 0, 1000, 300 and 1000.
         */
        private int lightLevel, density = 1000, temperature = 300, viscosity = 1000;

        private Properties() {}

        public static Properties create() { return new Properties(); }

        public Properties descriptionId(String id) { descriptionId = id; return this; }
        public Properties motionScale(double v) { motionScale = v; return this; }
        public Properties canPushEntity(boolean v) { canPushEntity = v; return this; }
        public Properties canSwim(boolean v) { canSwim = v; return this; }
        public Properties canDrown(boolean v) { canDrown = v; return this; }
        public Properties fallDistanceModifier(float v) { fallDistanceModifier = v; return this; }
        public Properties canExtinguish(boolean v) { canExtinguish = v; return this; }
        public Properties canConvertToSource(boolean v) { canConvertToSource = v; return this; }
        public Properties supportsBoating(boolean v) { supportsBoating = v; return this; }
        public Properties pathType(@Nullable PathType v) { pathType = v; return this; }
        public Properties adjacentPathType(@Nullable PathType v) { adjacentPathType = v; return this; }
        public Properties sound(SoundAction action, SoundEvent sound) { sounds.put(action, sound); return this; }
        public Properties canHydrate(boolean v) { canHydrate = v; return this; }
    }
}
