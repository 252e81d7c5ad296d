// Stand-in for Minecraft: whether a tooltip is the advanced one.
package net.minecraft.world.item;

public interface TooltipFlag {
    Default NORMAL = new Default(false, false);
    Default ADVANCED = new Default(true, false);

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
    }
}
