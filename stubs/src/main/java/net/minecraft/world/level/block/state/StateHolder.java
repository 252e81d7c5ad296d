// Stand-in for Minecraft: one combination of property values of an owner (block or fluid).
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O owner;
    private final Map<Property<?>, Comparable<?>> values;
    /** All states of the same owner, by their values (filled by StateDefinition). */
    Map<Map<Property<?>, Comparable<?>>, S> table;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public <T extends Comparable<T>> boolean hasProperty(Property<T> p) { return values.containsKey(p); }

    public <T extends Comparable<T>> T getValue(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return p.getValueClass().cast(v);
    }

    public <T extends Comparable<T>, V extends T> S setValue(Property<T> p, V v) {
        Comparable<?> actuel = values.get(p);
        if (actuel == null) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
        return with(p, v);
    }

    private <T extends Comparable<T>> S with(Property<T> p, T v) {
        if (values.get(p).equals(v)) return self();
        Map<Property<?>, Comparable<?>> m = new HashMap<>(values);
        m.put(p, v);
        S s = table.get(m);
        if (s == null) throw new IllegalArgumentException("Cannot set property " + p + " to " + v + " on " + owner + ", it is not an allowed value");
        return s;
    }

    @SuppressWarnings("unchecked")
    private S self() { return (S) this; }

    @Override public String toString() {
        String props = values.isEmpty() ? "" : values.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + nom(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
        return owner + props;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String nom(Property<T> p, Comparable<?> v) { return p.getName((T) v); }
}
