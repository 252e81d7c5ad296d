// Stand-in for Minecraft: a one-line text field; while focused it takes characters and editing keys.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private boolean editable = true;
    private boolean bordered = true;
    private boolean canLoseFocus = true;
    private int textColor = 0xE0E0E0;
    @Nullable private Component hint;
    @Nullable private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public EditBox(Font font, int width, int height, Component message) {
        this(font, 0, 0, width, height, message);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    public String getValue() {
        return value;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            cursor = Math.min(cursor, value.length());
            changed();
        }
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public boolean canConsumeInput() {
        return visible && isFocused() && editable;
    }

    @Override
    public void setFocused(boolean focused) {
        if (canLoseFocus || focused) super.setFocused(focused);
    }

    /**
     * No selection is kept here, so text always goes in at the cursor. Minecraft's box replaces
     * the selected text and also tests its filter.
     */
    public void insertText(String text) {
        StringBuilder ok = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c >= ' ' && c != 127 && c != '\u00a7') ok.append(c);
        }
        int room = maxLength - value.length();
        String add = ok.length() > room ? ok.substring(0, Math.max(0, room)) : ok.toString();
        value = value.substring(0, cursor) + add + value.substring(cursor);
        cursor += add.length();
        changed();
    }

    public void deleteChars(int n) {
        if (n < 0 && cursor > 0) {
            int from = Math.max(0, cursor + n);
            value = value.substring(0, from) + value.substring(cursor);
            cursor = from;
            changed();
        } else if (n > 0 && cursor < value.length()) {
            value = value.substring(0, cursor) + value.substring(Math.min(value.length(), cursor + n));
            changed();
        }
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!canConsumeInput()) return false;
        if (c >= ' ' && c != 127 && c != '\u00a7') {
            insertText(Character.toString(c));
            return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // Only these six keys are handled. Minecraft's box also handles selection, select-all,
        // copy, cut, paste and word jumps.
        switch (key) {
            case 259 -> deleteChars(-1);             // backspace
            case 261 -> deleteChars(1);              // delete
            case 262 -> cursor = Math.min(value.length(), cursor + 1); // right
            case 263 -> cursor = Math.max(0, cursor - 1);               // left
            case 268 -> cursor = 0;                  // home
            case 269 -> cursor = value.length();     // end
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        boolean over = visible && mx >= getX() && my >= getY() && mx < getX() + width && my < getY() + height;
        if (canLoseFocus || over) setFocused(over);
        return over;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // No cursor or selection is drawn, and the whole value is drawn without scrolling to fit
        // the width, unlike Minecraft's box.
        if (bordered) {
            graphics.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        }
        int tx = bordered ? getX() + 4 : getX();
        int ty = bordered ? getY() + (height - 8) / 2 : getY();
        if (value.isEmpty() && hint != null && !isFocused()) {
            graphics.drawString(font, hint, tx, ty, 0x707070, false);
        } else {
            graphics.drawString(font, value, tx, ty, textColor, false);
        }
    }
}
