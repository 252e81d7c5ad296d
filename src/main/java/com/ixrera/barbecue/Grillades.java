/*
 * Reloads the grillade definitions from JSON data files each time resources reload. apply parses
 * every file into a Grillade record and skips files whose conditions fail or whose cooked item is
 * not registered. It also logs any file that fails to parse and goes on with the rest, then swaps
 * the whole static list in one assignment. pour scans that list for the first raw ingredient that
 * accepts a stack. The list stays empty until the first reload, so the listener must first be
 * registered through inscrire.
 */
package com.ixrera.barbecue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.conditions.ConditionalOps;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

import org.slf4j.Logger;

/**
 * Les grillades, lues dans les fichiers JSON du dossier "garden_grillade"
 * des donnees: un ingredient cru, un objet cuit, un objet brule facultatif,
 * une forme et une duree.
 */
public final class Grillades extends SimpleJsonResourceReloadListener {

    /**
     * Handed to the superclass as the data folder to read; the keys of the map given to apply
     * become the grillade ids.
     */
    public static final String DOSSIER = "garden_grillade";
    private static final Logger JOURNAL = LogUtils.getLogger();
    private static final Gson GSON = new Gson();

    /**
     * forme: clef dans Formes. duree: 300 par defaut.
     */
    public record Grillade(ResourceLocation id, Ingredient cru, Item cuit, Optional<Item> brule,
            String forme, int duree) {
    }

    /** Lue au dernier rechargement. */
    private static List<Grillade> toutes = List.of();

    /**
     * Private: instances are only created inside inscrire.
     */
    private Grillades() {
        super(GSON, DOSSIER);
    }

    /**
     * Adds a new listener to the reload event on each call.
     */
    public static void inscrire(AddReloadListenerEvent evenement) {
        evenement.addListener(new Grillades());
    }

    /**
     * An empty stack returns empty at once; otherwise the first entry whose raw ingredient accepts
     * the stack wins, so overlapping ingredients resolve by list order, which follows the map
     * iteration in apply.
     */
    public static Optional<Grillade> pour(ItemStack objet) {
        if (objet.isEmpty()) {
            return Optional.empty();
        }
        for (Grillade g : toutes) {
            if (g.cru().test(objet)) {
                return Optional.of(g);
            }
        }
        return Optional.empty();
    }

    /**
     * Returns the immutable list from the last reload, or an empty list before any reload.
     */
    public static List<Grillade> toutes() {
        return toutes;
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> fichiers, ResourceManager ressources,
            ProfilerFiller profil) {
        List<Grillade> lues = new ArrayList<>();
        // These ops evaluate each file's conditions; a file whose conditions are not met is
        // skipped without any log line.
        ConditionalOps<JsonElement> ops = makeConditionalOps();
        for (var e : fichiers.entrySet()) {
            try {
                // A value that is not a JSON object throws here, and the catch below logs it.
                JsonObject o = GsonHelper.convertToJsonObject(e.getValue(), "grillade");
                if (!ICondition.conditionsMatched(ops, o)) {
                    continue;
                }
                // CODEC_NONEMPTY rejects an empty ingredient, and getOrThrow turns any parse error
                // into an exception that the catch logs.
                Ingredient cru = Ingredient.CODEC_NONEMPTY
                        .parse(JsonOps.INSTANCE, o.get("cru"))
                        .getOrThrow();
                // A missing "cuit" key throws; an id that is present but unknown gives empty and
                // only logs a warning.
                Optional<Item> cuit = objet(GsonHelper.getAsString(o, "cuit"));
                if (cuit.isEmpty()) {
                    JOURNAL.warn("Grillade {} : objet cuit inconnu, ignoree", e.getKey());
                    continue;
                }
                // Sans "brule", la grillade n'a pas d'objet brule.
                Optional<Item> brule = o.has("brule")
                        ? objet(GsonHelper.getAsString(o, "brule"))
                        : Optional.empty();
                // A "brule" id that is unparsable or unregistered also leaves the burnt item
                // empty, with no warning. forme defaults to piece_boeuf and duree to 300, and the
                // shape name is not checked against Formes here.
                lues.add(new Grillade(e.getKey(), cru, cuit.get(), brule,
                        GsonHelper.getAsString(o, "forme", "piece_boeuf"),
                        GsonHelper.getAsInt(o, "duree", 300)));
            } catch (RuntimeException ex) {
                // Only this file is dropped; the loop keeps reading the others.
                JOURNAL.error("Grillade {} illisible : {}", e.getKey(), ex.getMessage());
            }
        }
        // Published only after every file has been handled, as an unmodifiable copy.
        toutes = List.copyOf(lues);
        JOURNAL.info("{} grillades lues", toutes.size());
    }

    /**
     * tryParse returns null on malformed syntax, giving empty. A well-formed id that is not in the
     * item registry also gives empty.
     */
    private static Optional<Item> objet(String nom) {
        ResourceLocation id = ResourceLocation.tryParse(nom);
        return id == null ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(id);
    }
}
