// Stand-in for Minecraft: the launcher's entry point; parses --gameDir, creates the client and runs it.
package net.minecraft.client.main;

import java.io.File;

import net.minecraft.client.Minecraft;

public class Main {
    public static void main(String[] args) {
        String gameDir = ".";
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir") && i + 1 < args.length) {
                gameDir = args[++i];
            } else if (args[i].startsWith("--gameDir=")) {
                gameDir = args[i].substring("--gameDir=".length());
            }
        }
        System.setProperty("java.awt.headless", "true");
        File dir = new File(gameDir);
        dir.mkdirs();
        Minecraft minecraft = new Minecraft(dir);
        minecraft.run();
    }
}
