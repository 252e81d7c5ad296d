// Stand-in for Minecraft: a screenshot is a blank PNG of the window size in gameDirectory/screenshots/.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

/**
 * Writes an all-black PNG of the target's size, where Minecraft reads the frame's pixels, and
 * never adds a number to a dated name already taken.
 */
public class Screenshot {
    private Screenshot() {
    }

    public static void grab(File gameDirectory, RenderTarget target, Consumer<Component> messageConsumer) {
        grab(gameDirectory, null, target, messageConsumer);
    }

    public static void grab(File gameDirectory, @Nullable String name, RenderTarget target,
                            Consumer<Component> messageConsumer) {
        File dir = new File(gameDirectory, "screenshots");
        dir.mkdirs();
        String file = name != null ? name
                : new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date()) + ".png";
        File out = new File(dir, file);
        try {
            BufferedImage image = new BufferedImage(Math.max(1, target.width), Math.max(1, target.height),
                    BufferedImage.TYPE_INT_RGB);
            ImageIO.write(image, "png", out);
            messageConsumer.accept(Component.translatable("screenshot.success", out.getName()));
        } catch (IOException e) {
            messageConsumer.accept(Component.translatable("screenshot.failure", e.getMessage()));
        }
    }
}
