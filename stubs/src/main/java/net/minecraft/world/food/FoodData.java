// Stand-in for Minecraft: a player's hunger (food level 0..20, saturation up to the food level).
package net.minecraft.world.food;

import net.minecraft.world.entity.player.Player;

public class FoodData {
    private static final java.util.Map<Player, FoodData> OF_PLAYER = new java.util.WeakHashMap<>();

    /** Stand-in seam: the player's hunger (the game's Player.getFoodData()). */
    public static FoodData of(Player player) {
        return OF_PLAYER.computeIfAbsent(player, p -> new FoodData());
    }

    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    /**
     * The float is added as saturation itself; the game's eat(int, float) takes a modifier, so
     * eat(8, 0.8F) adds 0.8 here but 12.8 there, before the cap.
     */
    public void eat(int nutrition, float saturation) {
        foodLevel = Math.max(0, Math.min(20, foodLevel + nutrition));
        saturationLevel = Math.max(0.0F, Math.min(foodLevel, saturationLevel + saturation));
    }

    public void eat(FoodProperties food) {
        eat(food.nutrition(), food.saturation());
    }

    public boolean needsFood() {
        return foodLevel < 20;
    }
}
