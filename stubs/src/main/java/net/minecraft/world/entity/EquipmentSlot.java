// Stand-in for Minecraft: equipment slots (the two hands are what the mod names).
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, BODY
}
