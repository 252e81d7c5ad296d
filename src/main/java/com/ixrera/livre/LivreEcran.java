/*
 * Shows a two-page in-game guide book whose text comes from a per-language JSON resource under the
 * mod's namespace and whose recipe panels come from the client level's recipe manager. On first
 * init the book is parsed, recipes are indexed by result and by ingredient, and each listed item
 * is mapped to the entry that describes it. paginer then lays out Bloc objects into fixed-height
 * pages: an index (the lexique) filtered by the search box, padded to an even page count, then one
 * run of pages per entry. Every render draws the current spread and records clickable or hoverable
 * Zones, which the next mouse click and that frame's tooltip read.
 */
package com.ixrera.livre;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.PageButton;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;

public class LivreEcran extends Screen {

    private static final int PAGE_L = 168;
    private static final int PAGE_H = 208;
    private static final int MARGE = 14;
    private static final int BAS = 22;
    /**
     * Usable text width inside one page: 168 - 2*14 = 140 pixels.
     */
    private static final int LARGEUR = PAGE_L - 2 * MARGE;

    /**
     * Usable height for blocs on one page: 208 - 14 - 22 = 172 pixels, leaving the bottom strip
     * for page numbers and links.
     */
    private static final int HAUTEUR = PAGE_H - MARGE - BAS;

    private static final int LIGNE = 10;

    private static final int CASE = 18;

    private static final int PAPIER = 0xFFF4EAD3;

    private static final int PAPIER_OMBRE = 0xFFE6D8B8;

    private static final int COUVERTURE = 0xFF5A3A22;

    private static final int DOS = 0xFF3E2716;

    private static final int TEXTE = 0xFF3A2A1C;

    private static final int TITRE = 0xFF7A3A16;

    private static final int LIEN = 0xFF8A4A20;

    private static final int LIEN_SURVOL = 0xFFB0602A;

    private static final int DISCRET = 0xFF9A8A70;

    private static final int CASE_FOND = 0xFFE2D3B0;

    private static final int CASE_BORD = 0xFFBFAA82;

    /**
     * One guide entry; image is the optional explicit icon, objets the items it documents, voir
     * the items listed under "see also".
     */
    private record Entree(String titre, ItemStack image, List<ItemStack> objets, List<String> paragraphes, List<ItemStack> voir) {

        /**
         * Falls back from the explicit image to the first documented item, then to a book, so the
         * index always has something to draw.
         */
        ItemStack icone() {
            return image != null ? image : objets.isEmpty() ? new ItemStack(Items.BOOK) : objets.get(0);
        }

        /**
         * An untitled entry is named after its icon's hover name, which for an entry without image
         * is its first item.
         */
        Component nom() {
            return titre != null ? Component.literal(titre) : icone().getHoverName();
        }
    }

    private record Categorie(String titre, List<Entree> entrees) {
    }

    private record Livre(String titre, String sousTitre, List<String> intro, List<Categorie> categories) {
    }

    /**
     * Each key maps to a French word at index 0 and an English word at index 1; mot chooses
     * between them.
     */
    private static final Map<String, String[]> MOTS = Map.of("lexique", new String[] { "Lexique", "Index" }, "retour", new String[] { "Retour", "Back" }, "fabrication", new String[] { "Fabrication", "How to make it" }, "sert", new String[] { "Sert à fabriquer", "Used to make" }, "voir", new String[] { "Voir aussi", "See also" }, "chercher", new String[] { "Chercher...", "Search..." }, "rien", new String[] { "Rien ne correspond.", "Nothing matches." }, "vide", new String[] { "Ce livre est encore vide.", "This book is still empty." });

    private static String langue() {
        return Minecraft.getInstance().getLanguageManager().getSelected();
    }

    private static Component mot(String cle) {
        // Any selected language whose code starts with "fr" gets the French word; every other
        // language gets the English one.
        return Component.literal(MOTS.get(cle)[langue().startsWith("fr") ? 0 : 1]);
    }

    /**
     * Tries the selected language, then en_us, then fr_fr; a missing or unparseable file moves on
     * to the next, and if none loads the book is empty and titled with the mod id.
     */
    private static Livre charger(String mod) {
        for (String langue : new String[] { langue(), "en_us", "fr_fr" }) {
            JsonObject json = lire(mod, langue);
            if (json != null) {
                return analyser(json);
            }
        }
        return new Livre(mod, "", List.of(), List.of());
    }

    private static JsonObject lire(String mod, String langue) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(mod, "livre/" + langue + ".json");
        Optional<Resource> ressource = Minecraft.getInstance().getResourceManager().getResource(id);
        if (ressource.isEmpty()) {
            return null;
        } else {
            // Any I/O or JSON error, including a root that is not an object, is treated as a
            // missing file.
            try (Reader lecteur = new InputStreamReader(ressource.get().open(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(lecteur).getAsJsonObject();
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Entries are kept only if they have a title or at least one item id that resolves; categories
     * left with no entries are dropped, so the pagination code never sees empty categories.
     */
    private static Livre analyser(JsonObject json) {
        List<Categorie> categories = new ArrayList<>();
        for (JsonElement c : tableau(json, "categories")) {
            JsonObject cat = c.getAsJsonObject();
            List<Entree> entrees = new ArrayList<>();
            for (JsonElement e : tableau(cat, "entrees")) {
                JsonObject en = e.getAsJsonObject();
                List<ItemStack> objets = objets(en, "objets");
                String titre = en.has("titre") ? en.get("titre").getAsString() : null;
                if (!objets.isEmpty() || titre != null) {
                    Item icone = en.has("icone") ? objet(en.get("icone").getAsString()) : null;
                    entrees.add(new Entree(titre, icone == null ? null : new ItemStack(icone), objets, paragraphes(en, "texte"), objets(en, "voir")));
                }
            }

            if (!entrees.isEmpty()) {
                categories.add(new Categorie(cat.has("titre") ? cat.get("titre").getAsString() : "", entrees));
            }
        }

        return new Livre(json.has("titre") ? json.get("titre").getAsString() : "", json.has("sous_titre") ? json.get("sous_titre").getAsString() : "", paragraphes(json, "intro"), categories);
    }

    private static JsonArray tableau(JsonObject json, String cle) {
        // A missing key reads as an empty array, so optional lists need no null checks.
        return json.has(cle) ? json.getAsJsonArray(cle) : new JsonArray();
    }

    /**
     * Accepts either a single string or an array of strings, and splits each on newlines, so
     * "a\n\nb" yields "a", "", "b"; texte later turns the empty string into a small gap.
     */
    private static List<String> paragraphes(JsonObject json, String cle) {
        List<String> liste = new ArrayList<>();
        if (!json.has(cle)) {
            return liste;
        } else {
            JsonElement e = json.get(cle);
            if (e.isJsonArray()) {
                e.getAsJsonArray().forEach(p -> liste.addAll(List.of(p.getAsString().split("\n"))));
            } else {
                liste.addAll(List.of(e.getAsString().split("\n")));
            }

            return liste;
        }
    }

    private static List<ItemStack> objets(JsonObject json, String cle) {
        List<ItemStack> liste = new ArrayList<>();
        for (JsonElement e : tableau(json, cle)) {
            Item objet = objet(e.getAsString());
            if (objet != null) {
                liste.add(new ItemStack(objet));
            }
        }

        return liste;
    }

    /**
     * Returns null for an id that does not parse, is not registered, or resolves to air, so bad
     * ids are skipped instead of showing empty stacks.
     */
    private static Item objet(String id) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        return rl == null ? null : BuiltInRegistries.ITEM.getOptional(rl).filter(o -> o != Items.AIR).orElse(null);
    }

    /**
     * Result item to the recipes producing it, in recipe manager order; fiche shows up to four per
     * documented item.
     */
    private final Map<Item, List<Recipe<?>>> produisent = new HashMap<>();

    /**
     * Ingredient item to the distinct result items it goes into; LinkedHashSet drops duplicates
     * and keeps first-seen order.
     */
    private final Map<Item, Set<Item>> servent = new HashMap<>();

    /**
     * Without a loaded client level there are no recipes, and both maps stay empty.
     */
    private void indexerRecettes() {
        Minecraft jeu = Minecraft.getInstance();
        if (jeu.level != null) {
            RegistryAccess acces = jeu.level.registryAccess();

            for (RecipeHolder<?> h : jeu.level.getRecipeManager().getRecipes()) {
                Recipe<?> r = h.value();
                ItemStack resultat;
                try {
                    // Special recipes and recipes whose result lookup throws are skipped, as are
                    // empty results below.
                    if (r.isSpecial()) {
                        continue;
                    }
                    resultat = r.getResultItem(acces);
                } catch (RuntimeException e) {
                    continue;
                }

                if (resultat == null || resultat.isEmpty()) {
                    continue;
                }

                this.produisent.computeIfAbsent(resultat.getItem(), k -> new ArrayList<>()).add(r);
                String chemin = BuiltInRegistries.ITEM.getKey(resultat.getItem()).getPath();
                // Results whose registry path is "livre" or "carnet" are still listed as
                // producible but never as a use of their ingredients.
                if (!chemin.equals("livre") && !chemin.equals("carnet")) {
                    for (Ingredient ingredient : r.getIngredients()) {
                        for (ItemStack pile : ingredient.getItems()) {
                            // A recipe that consumes its own result is not counted as a use of
                            // that item.
                            if (pile.getItem() != resultat.getItem()) {
                                this.servent.computeIfAbsent(pile.getItem(), k -> new LinkedHashSet<>()).add(resultat.getItem());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Screen rectangle recorded during drawing: pile gives a tooltip, action a left-click handler;
     * either may be null.
     */
    private record Zone(int x, int y, int l, int h, ItemStack pile, Runnable action) {

        boolean contient(double mx, double my) {
            // Half-open bounds: a 16-wide zone at x=100 covers 100 to 115.
            return mx >= this.x && mx < this.x + this.l && my >= this.y && my < this.y + this.h;
        }
    }

    /**
     * Laid-out pages; page n sits on spread n/2, on the left when n is even.
     */
    private final List<List<Bloc>> pages = new ArrayList<>();

    /**
     * Index of the first page of each entry's own pages, used to jump there.
     */
    private final Map<Entree, Integer> pageDe = new HashMap<>();

    /**
     * First entry that lists an item; later entries listing the same item do not replace it.
     */
    private final Map<Item, Entree> ficheDe = new HashMap<>();

    /**
     * Zones of the last rendered frame, cleared at the start of every render.
     */
    private final List<Zone> zones = new ArrayList<>();

    /**
     * Stack of spreads to return to after following links.
     */
    private final Deque<Integer> historique = new ArrayDeque<>();

    private final String mod;

    /**
     * Index of the spread on screen, always within 0 to derniereDouble after any navigation
     * method.
     */
    private int doubleCourante;

    /**
     * Page count of the index section; always even, so the first entry page starts a new spread.
     */
    private int lexiqueFin;

    private Livre livre;

    private String recherche = "";

    private EditBox champ;

    private PageButton avant;

    private PageButton apres;

    private int mx;

    private int my;

    public LivreEcran(String mod) {
        // The screen title is the translation of the mod's "livre" item.
        super(Component.translatable("item." + mod + ".livre"));
        this.mod = mod;
    }

    public static void ouvrir(String mod) {
        // Opening replaces whatever screen is current.
        Minecraft.getInstance().setScreen(new LivreEcran(mod));
    }

    private int gauche() {
        // Left edge of the left page, centring both pages horizontally.
        return (this.width - 2 * PAGE_L) / 2;
    }

    private int haut() {
        // Top of the book, kept at least 22 pixels down so the search box placed 18 pixels above
        // it stays on screen.
        return Math.max(22, (this.height - PAGE_H) / 2);
    }

    /**
     * Screen calls init again when the window is resized; the null check keeps the book, recipe
     * index and entry map from being rebuilt, while widgets and pages are recreated.
     */
    protected void init() {
        if (this.livre == null) {
            this.livre = charger(this.mod);
            this.indexerRecettes();

            for (Categorie c : this.livre.categories()) {
                for (Entree e : c.entrees()) {
                    for (ItemStack o : e.objets()) {
                        this.ficheDe.putIfAbsent(o.getItem(), e);
                    }
                }
            }
        }

        this.champ = this.addRenderableWidget(new EditBox(this.font, this.width / 2 - 80, this.haut() - 18, 160, 14, mot("chercher")));
        this.champ.setHint(mot("chercher"));
        // The saved search is restored before the responder is attached, so restoring it does not
        // reset the spread or history.
        this.champ.setValue(this.recherche);
        this.champ.setResponder(texte -> {
            if (!texte.equals(this.recherche)) {
                this.recherche = texte;
                // A new search rebuilds the pages and shifts entry pages, so the spread and the
                // history of spreads are reset to avoid pointing at stale positions.
                this.paginer();
                this.doubleCourante = 0;
                this.historique.clear();
                this.majBoutons();
            }
        });
        int y = this.haut() + PAGE_H - 18;
        this.avant = this.addRenderableWidget(new PageButton(this.gauche() + 10, y, false, b -> this.tourner(-1), true));
        this.apres = this.addRenderableWidget(new PageButton(this.gauche() + 2 * PAGE_L - 33, y, true, b -> this.tourner(1), true));
        this.paginer();
        this.majBoutons();
    }

    /**
     * Rebuilds every page from scratch: the index, filtered by the search text, then the pages of
     * every entry, whether or not it matched the search.
     */
    private void paginer() {
        this.pages.clear();
        this.pageDe.clear();
        List<Bloc> lexique = new ArrayList<>();
        String filtre = sansAccents(this.recherche.trim());
        // Title, subtitle and intro appear only on the unfiltered index.
        if (filtre.isEmpty()) {
            lexique.add(new GrandTitre(this.livre.titre()));
            if (!this.livre.sousTitre().isEmpty()) {
                this.texte(lexique, this.livre.sousTitre(), DISCRET, true);
            }

            lexique.add(new Espace(6));

            for (String p : this.livre.intro()) {
                this.texte(lexique, p, TEXTE, false);
                lexique.add(new Espace(4));
            }

            lexique.add(new Espace(4));
        }

        List<Entree> listees = new ArrayList<>();

        for (Categorie c : this.livre.categories()) {
            List<Entree> retenues = c.entrees().stream().filter(e -> this.correspond(e, filtre)).toList();
            if (!retenues.isEmpty()) {
                lexique.add(new TitreCategorie(c.titre()));

                for (Entree e : retenues) {
                    lexique.add(new LigneLexique(e));
                    listees.add(e);
                }

                lexique.add(new Espace(6));
            }
        }

        if (listees.isEmpty()) {
            // An empty book shows the "still empty" text; a book with entries but no match shows
            // "nothing matches".
            this.texte(lexique, (this.livre.categories().isEmpty() ? mot("vide") : mot("rien")).getString(), DISCRET, true);
        }

        this.couler(lexique);
        // Pads the index to an even number of pages, e.g. three index pages become four, so
        // lexiqueFin lands on a spread boundary.
        if (this.pages.size() % 2 == 1) {
            this.pages.add(new ArrayList<>());
        }

        this.lexiqueFin = this.pages.size();

        for (Categorie c : this.livre.categories()) {
            for (Entree e : c.entrees()) {
                this.pageDe.put(e, this.pages.size());
                this.couler(this.fiche(e));
            }
        }
    }

    /**
     * Appends blocs to pages, always starting a fresh page, and moves a bloc to a new page when it
     * would pass HAUTEUR; e.g. at y=160 a category title (14) plus its first index line (18) needs
     * 32, 192 > 172, so both move.
     */
    private void couler(List<Bloc> blocs) {
        List<Bloc> page = new ArrayList<>();
        this.pages.add(page);
        int y = 0;

        for (int i = 0; i < blocs.size(); i++) {
            Bloc b = blocs.get(i);
            // un titre de catégorie garde avec lui le bloc qui le suit
            int besoin = b.hauteur() + (b instanceof TitreCategorie && i + 1 < blocs.size() ? blocs.get(i + 1).hauteur() : 0);
            // A bloc taller than a whole page still goes on an empty page rather than looping, and
            // simply runs past the bottom.
            if (y + besoin > HAUTEUR && !page.isEmpty()) {
                page = new ArrayList<>();
                this.pages.add(page);
                y = 0;
                // A gap that would open a new page is dropped so no page starts with blank space.
                if (b instanceof Espace) {
                    continue;
                }
            }

            page.add(b);
            y += b.hauteur();
        }
    }

    /**
     * Builds one entry's blocs: bold title, item icons, paragraphs, then crafting recipes, items
     * it helps make, and see-also links, each section only when it has content.
     */
    private List<Bloc> fiche(Entree e) {
        List<Bloc> blocs = new ArrayList<>();

        for (FormattedCharSequence l : this.font.split(e.nom().copy().withStyle(s -> s.withBold(true)), LARGEUR)) {
            blocs.add(new Ligne(l, TITRE, false));
        }

        blocs.add(new Espace(3));
        this.icones(blocs, e.objets(), false);
        blocs.add(new Espace(5));

        for (String p : e.paragraphes()) {
            this.texte(blocs, p, TEXTE, false);
            // Paragraphs starting with a bullet get no gap after them, so consecutive bullets stay
            // together as a list.
            blocs.add(new Espace(p.startsWith("•") ? 0 : 4));
        }

        List<Recipe<?>> recettes = new ArrayList<>();
        Set<Item> produits = new LinkedHashSet<>();

        for (ItemStack o : e.objets()) {
            List<Recipe<?>> r = this.produisent.getOrDefault(o.getItem(), List.of());
            // At most four recipes per documented item, and at most eight shown in total below.
            recettes.addAll(r.subList(0, Math.min(4, r.size())));
            produits.addAll(this.servent.getOrDefault(o.getItem(), Set.of()));
        }

        // The entry's own items are removed from the "used to make" set, so a chain of related
        // items does not list itself.
        e.objets().forEach(o -> produits.remove(o.getItem()));
        if (!recettes.isEmpty()) {
            blocs.add(new Espace(4));
            blocs.add(new TitreCategorie(mot("fabrication").getString()));

            for (Recipe<?> r : recettes.subList(0, Math.min(8, recettes.size()))) {
                blocs.add(new BlocRecette(r));
            }
        }

        if (!produits.isEmpty()) {
            blocs.add(new Espace(4));
            blocs.add(new TitreCategorie(mot("sert").getString()));
            // Capped at 28 items, four rows of seven icons.
            this.icones(blocs, produits.stream().limit(28L).map(ItemStack::new).toList(), true);
        }

        if (!e.voir().isEmpty()) {
            blocs.add(new Espace(4));
            blocs.add(new TitreCategorie(mot("voir").getString()));
            this.icones(blocs, e.voir(), true);
        }

        return blocs;
    }

    private void texte(List<Bloc> blocs, String texte, int couleur, boolean centre) {
        // An empty paragraph, from a blank line in the JSON, becomes a 5-pixel gap instead of a
        // text line.
        if (texte.isEmpty()) {
            blocs.add(new Espace(5));
        } else {
            for (FormattedCharSequence l : this.font.split(Component.literal(texte), LARGEUR)) {
                blocs.add(new Ligne(l, couleur, centre));
            }
        }
    }

    private void icones(List<Bloc> blocs, List<ItemStack> piles, boolean liens) {
        // Seven 16-pixel icons on an 18-pixel pitch take 126 pixels, within the 140-pixel page
        // width.
        int parLigne = 7;

        for (int i = 0; i < piles.size(); i += parLigne) {
            blocs.add(new Icones(piles.subList(i, Math.min(piles.size(), i + parLigne)), liens));
        }
    }

    private boolean correspond(Entree e, String filtre) {
        // The filter is already stripped of accents and lowercased, so "Épée" in a name matches
        // the search "epee"; the entry name and every item's hover name are checked.
        return filtre.isEmpty() || sansAccents(e.nom().getString()).contains(filtre) || e.objets().stream().anyMatch(o -> sansAccents(o.getHoverName().getString()).contains(filtre));
    }

    private static String sansAccents(String s) {
        // NFD splits accented letters into base letter plus combining mark, and removing \p{M}
        // keeps only the base letter.
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /**
     * A vertical piece of page content: hauteur drives pagination in couler and the y advance in
     * render, dessiner draws it with its top-left at x, y.
     */
    private interface Bloc {

        int hauteur();

        void dessiner(GuiGraphics g, int x, int y);
    }

    /**
     * Draws a recipe as a grid of ingredient cells, an arrow and the result cell, recording zones
     * for tooltips and links.
     */
    private final class BlocRecette implements Bloc {

        private final Recipe<?> recette;

        private final int colonnes;

        private final int rangees;

        BlocRecette(Recipe<?> recette) {
            this.recette = recette;
            // Shaped recipes keep their own width and height; others are packed into up to three
            // columns, or five when there are more than nine ingredients, e.g. four ingredients
            // give three columns by two rows, twelve give five by three.
            int n = Math.max(1, recette.getIngredients().size());
            if (recette instanceof ShapedRecipe forme) {
                this.colonnes = forme.getWidth();
                this.rangees = forme.getHeight();
            } else if (n > 9) {
                this.colonnes = 5;
                // Capped at five rows, so at most 25 ingredient cells are drawn.
                this.rangees = Math.min(5, (n + 4) / 5);
            } else {
                this.colonnes = Math.min(3, n);
                this.rangees = (n + 2) / 3;
            }
        }

        @Override
        public int hauteur() {
            // At least two rows high, so the arrow and station icon always fit; a one-row recipe
            // is 2*18+6 = 42 pixels.
            return Math.max(2, this.rangees) * CASE + 6;
        }

        @Override
        public void dessiner(GuiGraphics g, int x, int y) {
            NonNullList<Ingredient> ingredients = this.recette.getIngredients();
            long seconde = System.currentTimeMillis() / 1000L;

            for (int i = 0; i < this.colonnes * this.rangees; i++) {
                int cx = x + i % this.colonnes * CASE;
                int cy = y + i / this.colonnes * CASE;
                LivreEcran.caseVide(g, cx, cy);
                // Cells past the ingredient count, and ingredients with no items, stay as empty
                // cells.
                if (i < ingredients.size()) {
                    ItemStack[] choix = ingredients.get(i).getItems();
                    if (choix.length > 0) {
                        // les variantes d'un ingrédient défilent chaque seconde
                        ItemStack p = choix[(int) ((seconde + i) % choix.length)];
                        g.renderItem(p, cx + 1, cy + 1);
                        LivreEcran.this.zones.add(new Zone(cx + 1, cy + 1, 16, 16, p, this.lien(p)));
                    }
                }
            }

            boolean large = this.colonnes > 3;
            // The arrow column starts after at least three columns of cells; grids wider than
            // three drop the extra 6-pixel gap so the result still fits the page width.
            int fx = x + Math.max(3, this.colonnes) * CASE + (large ? 0 : 6);
            int milieu = y + Math.max(2, this.rangees) * CASE / 2;
            // Non-crafting recipes show their station icon above the arrow, with a tooltip but no
            // link.
            if (!(this.recette instanceof CraftingRecipe)) {
                ItemStack poste = this.recette.getToastSymbol();
                g.renderItem(poste, fx + 4, milieu - 18);
                LivreEcran.this.zones.add(new Zone(fx + 4, milieu - 18, 16, 16, poste, null));
            }

            g.drawString(LivreEcran.this.font, "→", fx + 8, milieu - 1, LivreEcran.TEXTE, false);
            ItemStack resultat = this.recette.getResultItem(Minecraft.getInstance().level.registryAccess());
            int rx = fx + (large ? 22 : 28);
            LivreEcran.caseVide(g, rx, milieu - 8);
            g.renderItem(resultat, rx + 1, milieu - 7);
            g.renderItemDecorations(LivreEcran.this.font, resultat, rx + 1, milieu - 7);
            LivreEcran.this.zones.add(new Zone(rx + 1, milieu - 7, 16, 16, resultat, this.lien(resultat)));
        }

        private Runnable lien(ItemStack p) {
            // Only items documented by some entry become links.
            Entree e = LivreEcran.this.ficheDe.get(p.getItem());
            return e == null ? null : () -> LivreEcran.this.allerA(e);
        }
    }

    /**
     * Blank vertical gap; it draws nothing, and couler drops it at the top of a page.
     */
    private final class Espace implements Bloc {

        private final int hauteur;

        Espace(int hauteur) {
            this.hauteur = hauteur;
        }

        @Override
        public int hauteur() {
            return this.hauteur;
        }

        @Override
        public void dessiner(GuiGraphics g, int x, int y) {
        }
    }

    /**
     * The book title, drawn at 1.5 times scale and centred.
     */
    private final class GrandTitre implements Bloc {

        private final List<FormattedCharSequence> lignes;

        GrandTitre(String titre) {
            // Wrapping at 93 pixels keeps each scaled line within the page: 93 * 1.5 = 139.5 of
            // 140.
            this.lignes = LivreEcran.this.font.split(Component.literal(titre).withStyle(s -> s.withBold(true)), 93);
        }

        @Override
        public int hauteur() {
            return this.lignes.size() * 14 + 4;
        }

        @Override
        public void dessiner(GuiGraphics g, int x, int y) {
            for (int i = 0; i < this.lignes.size(); i++) {
                g.pose().pushPose();
                g.pose().translate(x + (LivreEcran.LARGEUR - LivreEcran.this.font.width(this.lignes.get(i)) * 1.5F) / 2.0F, y + i * 14, 0.0F);
                g.pose().scale(1.5F, 1.5F, 1.0F);
                g.drawString(LivreEcran.this.font, this.lignes.get(i), 0, 0, LivreEcran.TITRE, false);
                g.pose().popPose();
            }
        }
    }

    /**
     * One row of up to seven item icons; when liens is set, icons of documented items are
     * underlined and clickable.
     */
    private final class Icones implements Bloc {

        private final List<ItemStack> piles;

        private final boolean liens;

        Icones(List<ItemStack> piles, boolean liens) {
            this.piles = piles;
            this.liens = liens;
        }

        @Override
        public int hauteur() {
            return 18;
        }

        @Override
        public void dessiner(GuiGraphics g, int x, int y) {
            for (int i = 0; i < this.piles.size(); i++) {
                ItemStack p = this.piles.get(i);
                int px = x + i * 18;
                Entree e = this.liens ? LivreEcran.this.ficheDe.get(p.getItem()) : null;

                if (e != null) {
                    g.fill(px, y + 16, px + 16, y + 17, LivreEcran.LIEN);
                }

                g.renderItem(p, px, y);
                LivreEcran.this.zones.add(new Zone(px, y, 16, 16, p, e == null ? null : () -> LivreEcran.this.allerA(e)));
            }
        }
    }

    /**
     * One wrapped text line, optionally centred within the page width.
     */
    private final class Ligne implements Bloc {

        private final FormattedCharSequence texte;

        private final int couleur;

        private final boolean centre;

        Ligne(FormattedCharSequence texte, int couleur, boolean centre) {
            this.texte = texte;
            this.couleur = couleur;
            this.centre = centre;
        }

        @Override
        public int hauteur() {
            return LIGNE;
        }

        @Override
        public void dessiner(GuiGraphics g, int x, int y) {
            int decalage = this.centre ? (LivreEcran.LARGEUR - LivreEcran.this.font.width(this.texte)) / 2 : 0;
            g.drawString(LivreEcran.this.font, this.texte, x + decalage, y, this.couleur, false);
        }
    }

    /**
     * An index line: the entry icon and name, clickable over the full page width, highlighted
     * while hovered.
     */
    private final class LigneLexique implements Bloc {

        private final Entree entree;

        LigneLexique(Entree entree) {
            this.entree = entree;
        }

        @Override
        public int hauteur() {
            return 18;
        }

        @Override
        public void dessiner(GuiGraphics g, int x, int y) {
            // The mouse position stored at the start of render is compared with this line's
            // bounds.
            boolean survol = LivreEcran.this.mx >= x && LivreEcran.this.mx < x + LivreEcran.LARGEUR && LivreEcran.this.my >= y && LivreEcran.this.my < y + 18;
            g.renderItem(this.entree.icone(), x, y + 1);
            String nom = this.entree.nom().getString();
            // Names wider than the 118 pixels left after the icon are cut and end with an
            // ellipsis, whose width is reserved first.
            if (LivreEcran.this.font.width(nom) > LivreEcran.LARGEUR - 22) {
                nom = LivreEcran.this.font.plainSubstrByWidth(nom, LivreEcran.LARGEUR - 22 - LivreEcran.this.font.width("…")).stripTrailing() + "…";
            }

            g.drawString(LivreEcran.this.font, nom, x + 20, y + 5, survol ? LivreEcran.LIEN_SURVOL : LivreEcran.LIEN, false);
            if (survol) {
                g.fill(x + 20, y + 14, x + 20 + LivreEcran.this.font.width(nom), y + 15, LivreEcran.LIEN_SURVOL);
            }

            LivreEcran.this.zones.add(new Zone(x, y, LivreEcran.LARGEUR, 18, null, () -> LivreEcran.this.allerA(this.entree)));
        }
    }

    /**
     * Bold, possibly wrapped heading with a rule under it; couler keeps it on the same page as the
     * bloc after it.
     */
    private final class TitreCategorie implements Bloc {

        private final List<FormattedCharSequence> lignes;

        TitreCategorie(String titre) {
            this.lignes = LivreEcran.this.font.split(Component.literal(titre).withStyle(s -> s.withBold(true)), LivreEcran.LARGEUR);
        }

        @Override
        public int hauteur() {
            return 4 + this.lignes.size() * LIGNE;
        }

        @Override
        public void dessiner(GuiGraphics g, int x, int y) {
            for (int i = 0; i < this.lignes.size(); i++) {
                g.drawString(LivreEcran.this.font, this.lignes.get(i), x, y + 1 + i * LIGNE, LivreEcran.TITRE, false);
            }

            int bas = y + this.hauteur() - 3;
            g.fill(x, bas, x + LivreEcran.LARGEUR, bas + 1, LivreEcran.CASE_BORD);
        }
    }

    /**
     * An 18-pixel cell: a 1-pixel border colour with the fill colour inside.
     */
    private static void caseVide(GuiGraphics g, int x, int y) {
        g.fill(x, y, x + CASE, y + CASE, CASE_BORD);
        g.fill(x + 1, y + 1, x + CASE - 1, y + CASE - 1, CASE_FOND);
    }

    /**
     * Jumps to the spread holding the entry's first page and remembers the current spread; a link
     * to the spread already shown does nothing and adds no history.
     */
    private void allerA(Entree e) {
        Integer page = this.pageDe.get(e);
        if (page != null && page / 2 != this.doubleCourante) {
            this.historique.push(this.doubleCourante);
            this.doubleCourante = page / 2;
            this.tourne();
        }
    }

    private void tourner(int sens) {
        // Clamps to the valid range, so turning past either end is ignored and plays no sound.
        int voulue = Math.max(0, Math.min(this.derniereDouble(), this.doubleCourante + sens));
        if (voulue != this.doubleCourante) {
            this.doubleCourante = voulue;
            this.tourne();
        }
    }

    private void tourne() {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0F));
        this.majBoutons();
    }

    private int derniereDouble() {
        // Spread of the last page, e.g. five pages give (5-1)/2 = 2.
        return Math.max(0, (this.pages.size() - 1) / 2);
    }

    private void majBoutons() {
        this.avant.visible = this.doubleCourante > 0;
        this.apres.visible = this.doubleCourante < this.derniereDouble();
        // The search box is shown only while the spread holds index pages.
        this.champ.visible = this.doubleCourante * 2 < this.lexiqueFin;
    }

    /**
     * Goes back one step in the history, or to the first spread when there is none.
     */
    private void retour() {
        if (!this.historique.isEmpty()) {
            this.doubleCourante = this.historique.pop();
            this.tourne();
        } else if (this.doubleCourante != 0) {
            this.doubleCourante = 0;
            this.tourne();
        }
    }

    /**
     * Total number of spreads.
     */
    int doubles() {
        return this.derniereDouble() + 1;
    }

    /**
     * Number of spreads covered by the index.
     */
    int doublesDuLexique() {
        return (this.lexiqueFin + 1) / 2;
    }

    /**
     * Shows a spread by number without sound or history, clamped to the valid range.
     */
    void montrer(int numero) {
        this.doubleCourante = Math.max(0, Math.min(this.derniereDouble(), numero));
        this.majBoutons();
    }

    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // super.render draws the widgets first, but the book fills below cover them, so visible
        // widgets are drawn again at the end.
        super.render(g, mouseX, mouseY, partialTick);
        this.mx = mouseX;
        this.my = mouseY;
        // Zones are rebuilt by this frame's drawing; clicks until the next frame use them.
        this.zones.clear();
        int gx = this.gauche();
        int hy = this.haut();
        g.fill(gx - 6, hy - 4, gx + 2 * PAGE_L + 6, hy + PAGE_H + 4, COUVERTURE);
        g.fill(gx, hy, gx + 2 * PAGE_L, hy + PAGE_H, PAPIER);
        g.fill(gx + PAGE_L - 8, hy, gx + PAGE_L + 8, hy + PAGE_H, PAPIER_OMBRE);
        g.fill(gx + PAGE_L - 1, hy - 4, gx + PAGE_L + 1, hy + PAGE_H + 4, DOS);

        for (int cote = 0; cote < 2; cote++) {
            int n = this.doubleCourante * 2 + cote;
            if (n < this.pages.size()) {
                int x = gx + cote * PAGE_L + MARGE;
                int y = hy + MARGE;

                for (Bloc b : this.pages.get(n)) {
                    b.dessiner(g, x, y);
                    y += b.hauteur();
                }

                // le numéro de page laisse la place au lien du bas quand il y en a un
                boolean lien = cote == 0 ? this.doubleCourante * 2 >= this.lexiqueFin : !this.historique.isEmpty();
                if (!lien) {
                    String numero = String.valueOf(n + 1);
                    g.drawString(this.font, numero, gx + cote * PAGE_L + (PAGE_L - this.font.width(numero)) / 2, hy + PAGE_H - 13, DISCRET, false);
                }
            }
        }

        // On any entry spread a link back to the first spread is offered; following it also
        // empties the history.
        if (this.doubleCourante * 2 >= this.lexiqueFin) {
            this.lienBas(g, mot("lexique"), gx + PAGE_L / 2, () -> {
                this.historique.clear();
                this.doubleCourante = 0;
                this.tourne();
            });
        }

        if (!this.historique.isEmpty()) {
            this.lienBas(g, mot("retour"), gx + PAGE_L + PAGE_L / 2, this::retour);
        }

        for (AbstractWidget w : List.of(this.avant, this.apres, this.champ)) {
            if (w.visible) {
                w.render(g, mouseX, mouseY, partialTick);
            }
        }

        // Only the first zone with a stack under the mouse gets a tooltip, and nothing is drawn
        // after it.
        for (Zone z : this.zones) {
            if (z.pile() != null && z.contient(mouseX, mouseY)) {
                g.renderTooltip(this.font, z.pile(), mouseX, mouseY);
                return;
            }
        }
    }

    private void lienBas(GuiGraphics g, Component texte, int centre, Runnable action) {
        int l = this.font.width(texte);
        int x = centre - l / 2;
        int y = this.haut() + PAGE_H - 13;
        // The hover and click area reaches 2 pixels above the text and covers the underline.
        boolean survol = this.mx >= x && this.mx < x + l && this.my >= y - 2 && this.my < y + 9;
        g.drawString(this.font, texte, x, y, survol ? LIEN_SURVOL : LIEN, false);
        g.fill(x, y + 9, x + l, y + 10, survol ? LIEN_SURVOL : LIEN);
        this.zones.add(new Zone(x, y - 2, l, 11, null, action));
    }

    public boolean mouseClicked(double x, double y, int bouton) {
        // A left click runs the first zone with an action under the pointer, in drawing order.
        if (bouton == 0) {
            // Iterates over a copy of the zone list while running the action.
            for (Zone z : List.copyOf(this.zones)) {
                if (z.action() != null && z.contient(x, y)) {
                    z.action().run();
                    return true;
                }
            }
        }

        // bouton « précédent » de la souris, ou clic droit hors du champ de recherche
        if (bouton == 3 || bouton == 1 && !this.champ.isMouseOver(x, y)) {
            this.retour();
            return true;
        } else {
            return super.mouseClicked(x, y, bouton);
        }
    }

    public boolean mouseScrolled(double x, double y, double dx, double dy) {
        if (dy != 0.0) {
            int avantDouble = this.doubleCourante;
            // Scrolling up turns back, down turns forward; the event is consumed only if the
            // spread changed.
            this.tourner(dy > 0.0 ? -1 : 1);
            return avantDouble != this.doubleCourante || super.mouseScrolled(x, y, dx, dy);
        } else {
            return super.mouseScrolled(x, y, dx, dy);
        }
    }

    public boolean keyPressed(int touche, int scan, int modifs) {
        // These keys work only while the search field is unfocused, so typing there is never taken
        // as navigation.
        if (!this.champ.isFocused()) {
            // retour arrière, flèches droite/gauche, page précédente/suivante
            switch(touche) {
                case 259:
                    this.retour();
                    return true;
                case 262:
                case 267:
                    this.tourner(1);
                    return true;
                case 263:
                case 266:
                    this.tourner(-1);
                    return true;
            }
        }

        return super.keyPressed(touche, scan, modifs);
    }

    /**
     * The game keeps running while the book is open.
     */
    public boolean isPauseScreen() {
        return false;
    }
}
