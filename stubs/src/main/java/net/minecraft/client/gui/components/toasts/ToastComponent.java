// Stand-in for Minecraft: the toasts shown at the top right; kept, never drawn.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

public class ToastComponent {
    public final List<Object> toasts = new ArrayList<>();

    public void clear() {
        toasts.clear();
    }
}
