// Stand-in for Minecraft: the type of an entity's model (the stand-in draws no vanilla model).
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
}
