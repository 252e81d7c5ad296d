// Stand-in for Minecraft: a stack of an item, with a count and its data components (the item's defaults, patched).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Void) null);

    @Nullable
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    private ItemStack(Void nothing) {
        this.item = null;
        this.count = 0;
        this.components = new LinkedHashMap<>();
    }

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
        this.components = new LinkedHashMap<>(this.item.components().asMap());
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = new LinkedHashMap<>(components);
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return net.minecraft.tags.TagLoader.isIn(tag, getItem());
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void grow(int n) {
        setCount(getCount() + n);
    }

    public void shrink(int n) {
        grow(-n);
    }

    /** Used up by an entity: a creative player keeps the stack as it is. */
    public void consume(int n, @Nullable LivingEntity entity) {
        if (entity instanceof Player player && player.getAbilities().instabuild) {
            return;
        }
        shrink(n);
    }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, components);
    }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack c = copy();
        c.setCount(n);
        return c;
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged());
    }

    // ----- components -----

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T v = get(type);
        return v != null ? v : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        if (this == EMPTY) {
            return null;
        }
        if (value == null) {
            return (T) components.remove(type);
        }
        return (T) components.put(type, value);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return this == EMPTY ? null : (T) components.remove(type);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) {
            return false;
        }
        return a.isEmpty() && b.isEmpty() || a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    // ----- damage -----

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public int getDamageValue() {
        return getOrDefault(DataComponents.DAMAGE, 0);
    }

    /**
     * Only the floor of zero is applied here, while Minecraft also caps the damage at the max
     * damage.
     */
    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, damage));
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    /** Wear: a creative player's tool does not wear; a worn-out tool breaks. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem() || entity instanceof Player player && player.getAbilities().instabuild) {
            return;
        }
        // There is no Unbreaking reduction, no client-side skip and no break effect here. In
        // Minecraft only the server wears a tool, enchantments can lower the amount, and the
        // holder shows the breaking.
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            shrink(1);
            setDamageValue(0);
        }
    }

    // ----- use -----

    public InteractionResult useOn(UseOnContext context) {
        return getItem().useOn(context);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    // ----- names and tooltips -----

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : getItem().getName(this);
    }

    /** The name, the item's own lines, then whatever ItemTooltipEvent's handlers add. */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // The name is added plain here. Minecraft colours it by rarity, italicises a custom name,
        // and also lists lore, enchantments, attribute modifiers and, in advanced mode, durability
        // and the item id.
        lines.add(getHoverName());
        if (!isEmpty()) {
            getItem().appendHoverText(this, context, lines, flag);
        }
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag, context));
        return lines;
    }

    // ----- saving: {id, count, components: {<component id>: {t: kind, ...}}} -----

    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        return save(registries, new CompoundTag());
    }

    public Tag save(HolderLookup.Provider registries, Tag into) {
        CompoundTag tag = (CompoundTag) into;
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        CompoundTag patch = new CompoundTag();
        Map<DataComponentType<?>, Object> defaults = getItem().components().asMap();
        for (Map.Entry<DataComponentType<?>, Object> e : components.entrySet()) {
            if (!Objects.equals(defaults.get(e.getKey()), e.getValue())) {
                CompoundTag value = encode(e.getValue());
                ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey());
                // A component whose value encode does not handle is left out, so loading gives the
                // item default back. Minecraft encodes every component through its own codec.
                if (value != null && id != null) {
                    patch.put(id.toString(), value);
                }
            }
        }
        for (DataComponentType<?> type : defaults.keySet()) {
            ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
            if (!components.containsKey(type) && id != null) {
                patch.put("!" + id, new CompoundTag());
            }
        }
        if (!patch.isEmpty()) {
            tag.put("components", patch);
        }
        return tag;
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag c) || !c.contains("id")) {
            return Optional.empty();
        }
        ResourceLocation id = ResourceLocation.tryParse(c.getString("id"));
        Optional<Item> item = id == null ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(id);
        if (item.isEmpty() || item.get() == Items.AIR) {
            return Optional.empty();
        }
        // Any stored count is taken as is here, zero and negatives included, while Minecraft's
        // codec reads counts from 1 to 99.
        ItemStack stack = new ItemStack(item.get(), c.contains("count") ? c.getInt("count") : 1);
        if (c.contains("components")) {
            CompoundTag patch = c.getCompound("components");
            for (ResourceLocation typeId : BuiltInRegistries.DATA_COMPONENT_TYPE.keySet()) {
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(typeId);
                if (patch.contains("!" + typeId)) {
                    stack.components.remove(type);
                } else if (patch.contains(typeId.toString())) {
                    Object v = decode(patch.getCompound(typeId.toString()), stack.item.components().get(type));
                    if (v != null) {
                        stack.components.put(type, v);
                    }
                }
            }
        }
        return Optional.of(stack);
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    @Nullable
    private static CompoundTag encode(Object v) {
        CompoundTag t = new CompoundTag();
        if (v instanceof Unit) {
            t.putString("t", "unit");
        } else if (v instanceof Integer i) {
            t.putString("t", "int");
            t.putInt("v", i);
        } else if (v instanceof Boolean b) {
            t.putString("t", "bool");
            t.putBoolean("v", b);
        } else if (v instanceof CustomData d) {
            t.putString("t", "custom");
            t.put("v", d.copyTag());
        } else if (v instanceof Component c) {
            t.putString("t", "text");
            // Only the plain text is kept, so a translatable or styled name comes back as a
            // literal string. Minecraft stores the whole component.
            t.putString("v", c.getString());
        } else if (v instanceof FoodProperties f) {
            t.putString("t", "food");
            t.putInt("nutrition", f.nutrition());
            t.putFloat("saturation", f.saturation());
            t.putBoolean("always", f.canAlwaysEat());
            t.putFloat("seconds", f.eatSeconds());
        } else {
            return null;
        }
        return t;
    }

    @Nullable
    private static Object decode(CompoundTag t, @Nullable Object byDefault) {
        switch (t.getString("t")) {
            case "unit":
                return Unit.INSTANCE;
            case "int":
                return t.getInt("v");
            case "bool":
                return t.getBoolean("v");
            case "custom":
                return CustomData.of(t.getCompound("v"));
            case "text":
                return Component.literal(t.getString("v"));
            case "food": {
                // Converts-to and effects are not saved here: they come from the item's default
                // food, or are empty without one. Minecraft saves them with the rest.
                FoodProperties d = byDefault instanceof FoodProperties f ? f : null;
                return new FoodProperties(t.getInt("nutrition"), t.getFloat("saturation"), t.getBoolean("always"),
                        t.getFloat("seconds"), d == null ? Optional.empty() : d.usingConvertsTo(),
                        d == null ? List.of() : d.effects());
            }
            default:
                return null;
        }
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
