// Stand-in for Minecraft: the selected language code (-Dminecraft.lang, default en_us).
package net.minecraft.client.resources.language;

public class LanguageManager {
    public String getSelected() {
        return System.getProperty("minecraft.lang", "en_us");
    }
}
