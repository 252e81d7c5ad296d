// Stand-in for Minecraft: loads the vanilla content holders, which register themselves.
package net.minecraft.server;

public final class Bootstrap {
    private static volatile boolean done;

    private Bootstrap() {}

    private static final String[] HOLDERS = {
        "net.neoforged.neoforge.registries.NeoForgeRegistries",
        "net.minecraft.sounds.SoundEvents",
        "net.minecraft.world.level.material.Fluids",
        "net.minecraft.world.effect.MobEffects",
        "net.minecraft.world.level.block.Blocks",
        "net.minecraft.world.entity.EntityType",
        "net.minecraft.world.item.Items",
        "net.minecraft.core.particles.ParticleTypes",
        "net.minecraft.world.level.block.entity.BlockEntityType",
        "net.minecraft.world.inventory.MenuType",
        "net.minecraft.world.item.crafting.RecipeType",
        "net.minecraft.world.item.crafting.RecipeSerializer",
        "net.minecraft.core.component.DataComponents",
        "net.minecraft.world.item.CreativeModeTabs",
        "net.minecraft.world.level.levelgen.presets.WorldPresets",
    };

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        ClassLoader loader = Bootstrap.class.getClassLoader();
        for (String name : HOLDERS) {
            try {
                Class.forName(name, true, loader);
            } catch (ClassNotFoundException e) {
                // this stand-in has no such holder
            }
        }
    }
}
