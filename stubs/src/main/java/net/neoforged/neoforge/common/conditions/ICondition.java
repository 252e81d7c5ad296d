// Stand-in for NeoForge: load conditions, read from a "neoforge:conditions" array (true, false, not, and, or, mod_loaded, item_exists).
package net.neoforged.neoforge.common.conditions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;

/**
 * Parses conditions from JSON with a switch on the type name, unlike NeoForge, which decodes them
 * through its registry of condition codecs; tag_empty has no case here, so a tag_empty condition
 * throws.
 */
public interface ICondition {
    String DEFAULT_FIELD = "neoforge:conditions";

    boolean test(IContext context);

    static <T> boolean conditionsMatched(DynamicOps<T> ops, T input) {
        IContext context = ops instanceof ConditionalOps<T> c ? c.getContext() : IContext.EMPTY;
        // Input that is not a JSON object passes unchecked in this stub, while NeoForge reads the
        // conditions field through any ops.
        if (!(input instanceof JsonObject o) || !o.has(DEFAULT_FIELD)) return true;
        for (ICondition c : list(o.get(DEFAULT_FIELD))) {
            if (!c.test(context)) return false;
        }
        return true;
    }

    private static List<ICondition> list(JsonElement e) {
        if (!e.isJsonArray()) throw new IllegalArgumentException("Conditions must be an array: " + e);
        List<ICondition> l = new ArrayList<>();
        for (JsonElement c : e.getAsJsonArray()) l.add(parse(c));
        return l;
    }

    static ICondition parse(JsonElement e) {
        JsonObject o = e.getAsJsonObject();
        String type = o.get("type").getAsString();
        if (!type.contains(":")) type = "neoforge:" + type;
        switch (type) {
            case "neoforge:true":
                return ctx -> true;
            case "neoforge:false":
                return ctx -> false;
            case "neoforge:not": {
                ICondition v = parse(o.get("value"));
                return ctx -> !v.test(ctx);
            }
            case "neoforge:and": {
                List<ICondition> vs = list(o.get("values"));
                return ctx -> vs.stream().allMatch(c -> c.test(ctx));
            }
            case "neoforge:or": {
                List<ICondition> vs = list(o.get("values"));
                return ctx -> vs.stream().anyMatch(c -> c.test(ctx));
            }
            case "neoforge:mod_loaded": {
                String modid = o.get("modid").getAsString();
                return ctx -> ModList.get().isLoaded(modid);
            }
            case "neoforge:item_exists": {
                ResourceLocation item = ResourceLocation.parse(o.get("item").getAsString());
                return ctx -> BuiltInRegistries.ITEM.containsKey(item);
            }
            default:
                throw new IllegalArgumentException("Unknown condition type " + type);
        }
    }

    interface IContext {
        IContext EMPTY = new IContext() {};
    }
}
