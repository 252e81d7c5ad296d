/*
 * Runs an automatic client-side tour of the mod's blocks when a system property is set, checking
 * gestures and taking screenshots. From the title screen it wipes and creates a flat creative
 * world. At client tick 100, scenes() fills the ETAPES queue with Runnables, and each later tick
 * pops and runs one of them. Server work is wrapped by serveur() into tasks for the integrated
 * server, waits are runs of empty steps, and geste() logs each check as OK or ECHEC. Steps share
 * the origin o, the pool corner piscine, the avecEcran flag and the RELEVES samples, and jeu::stop
 * is queued last so the game closes after the final step.
 */
package com.ixrera.dev;

import com.ixrera.Jardin;
import com.ixrera.barbecue.BarbecueBlockEntity;
import com.ixrera.barbecue.Braises;
import com.ixrera.block.CaseBlock;
import com.ixrera.block.Liquide;
import com.ixrera.block.MeubleBlock;
import com.ixrera.block.MeubleBlockEntity;
import com.ixrera.block.Niche;
import com.ixrera.block.RangementBlockEntity;
import com.ixrera.client.EcranNomNiche;
import com.ixrera.entity.BoueeEntity;
import com.ixrera.entity.TondeuseEntity;
import com.ixrera.guirlande.CrochetBlock;
import com.ixrera.piscine.ChloreItem;
import com.ixrera.piscine.EauPiscine;
import com.ixrera.piscine.JacuzziBlock;
import com.ixrera.piscine.MargelleBlock;
import com.ixrera.toboggan.Toboggan;
import com.ixrera.toboggan.TobogganBlock;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.block.BeetrootBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.CarrotBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.PotatoBlock;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;

/**
 * Visite d'essai automatique : crée un monde plat, y pose les meubles, joue
 * les gestes du joueur en les vérifiant, et prend des photos.
 *
 * Actif seulement si la propriété {@value #PROPRIETE} est posée ; sa valeur
 * peut restreindre la visite à une liste de scènes séparées par des virgules.
 */
@EventBusSubscriber(modid = "moreblock_garden", value = Dist.CLIENT)
public final class Essai {

    /**
     * Any value turns the mode on, even an empty one, because active() only tests for presence;
     * choix() reads the same property to pick scenes.
     */
    public static final String PROPRIETE = "moreblock_garden.essai";

    /** Le mode d'essai est-il allumé ? */
    private static boolean active() {
        // Read again on every call and never cached, so each event handler checks the property on
        // every event.
        return System.getProperty(PROPRIETE) != null;
    }

    /**
     * Falls back to "" when the property is absent, which tout() counts as a full tour; the
     * handlers return before this matters because active() is false then.
     */
    private static String choix() { return System.getProperty(PROPRIETE, ""); }

    /** Valeur vide ou « true » : toute la visite. */
    private static boolean tout() { return choix().isBlank() || choix().equals("true"); }

    /** Cette scène est-elle demandée ? La visite complète les joue toutes. */
    private static boolean veut(String quoi) {
        // Split on commas with no trimming, so "barbecue,piscine" selects two scenes while
        // "barbecue, piscine" only matches barbecue, since " piscine" keeps its space; a name that
        // matches nothing simply selects nothing.
        return tout() || List.of(choix().split(",")).contains(quoi);
    }

    /**
     * Used both as the save folder name and as the level name, so creerMonde deletes and recreates
     * the same world on every run.
     */
    private static final String NOM = "essai_jardin";

    /** Les étapes de la visite, une par tick. */
    private static final List<Runnable> ETAPES = new ArrayList<>();
    /** La création du monde a-t-elle été lancée ? */
    private static boolean monde;
    /** Ticks passés devant l'écran-titre avant de créer le monde. */
    private static int attente;
    /** Ticks passés dans le monde. */
    private static int tick;

    /**
     * Origin of the tour, set from the player's block position when the first server step runs,
     * not when the queue is built. The lambdas, viser, vue and nicheN read it at run time, and
     * grillades() moves it for a while and then restores it.
     */
    private static BlockPos o;

    /** Une étape a ouvert un écran volontairement : on ne le ferme pas. */
    private static boolean avecEcran;

    /**
     * Order matters: index 0 (beef), 1 (pork) and 2 (mutton) are the slots the barbecue scene
     * later serves, leaves to burn, and checks for marinade, and the length, 7, is the expected
     * count of placed meats.
     */
    private static final Item[] VIANDES = {Items.BEEF, Items.PORKCHOP, Items.MUTTON, Items.CHICKEN, Items.SALMON,
            Items.COD, Items.RABBIT};

    private Essai() {}

    /**
     * Cancels every GUI layer before it renders, so screenshots show only the world and not the
     * hotbar or crosshair.
     */
    @SubscribeEvent
    static void sansInterface(RenderGuiLayerEvent.Pre evenement) {
        if (active()) evenement.setCanceled(true);
    }

    /** Le cadre autour de ce qu'on vise, c'est pour le joueur — pas pour la photo. */
    @SubscribeEvent
    static void sansContour(RenderHighlightEvent.Block evenement) {
        if (active()) evenement.setCanceled(true);
    }

    /**
     * Drives the whole tour, because every step runs from this post-tick event on the client
     * thread.
     */
    @SubscribeEvent
    static void aChaqueTick(ClientTickEvent.Post evenement) {
        if (!active()) return;
        Minecraft jeu = Minecraft.getInstance();

        // Depuis l'écran-titre, une fois le chargement fini, on crée le monde.
        if (!monde && jeu.level == null && jeu.getOverlay() == null && jeu.screen != null) {
            // attente only counts ticks where no level is loaded, no loading overlay is shown and
            // some screen is open; creation starts on the 41st such tick, and the monde flag keeps
            // it from starting twice.
            if (++attente > 40) {
                monde = true;
                creerMonde(jeu);
            }
        }

        // Les écrans qui n'ont pas été demandés par une étape sont fermés.
        if (jeu.player == null || jeu.level == null) return;
        // Keeps the game from pausing when the window loses focus, so the integrated server keeps
        // ticking during an unattended run; clearing toasts keeps popups out of the photos.
        jeu.options.pauseOnLostFocus = false;
        jeu.getToasts().clear();
        // Any screen left open, such as a pause menu, is closed each tick unless a step has set
        // avecEcran to keep the one it opened.
        if (jeu.screen != null && !avecEcran) jeu.setScreen(null);

        // Counts only ticks with a player and a level, so tick 100 is about five seconds after
        // arrival in the world.
        tick++;
        // Un peu de calme à l'arrivée, puis les étapes passent une à une.
        if (tick == 100) {
            // The queue is built once; appending jeu::stop after scenes() makes quitting the game
            // the very last step.
            scenes();
            ETAPES.add(jeu::stop);
        }
        // Exactly one step runs per tick, taken from the front; quand() puts itself back at index
        // 0, so a pending wait runs again on the next tick before anything queued after it.
        if (tick > 100 && !ETAPES.isEmpty()) ETAPES.remove(0).run();
    }

    /**
     * Called once from the tick handler while the title screen is up; the current screen is handed
     * over as the screen to return to.
     */
    private static void creerMonde(Minecraft jeu) {
        // Le monde d'un essai précédent est effacé : la visite part de rien.
        java.nio.file.Path dossier = jeu.gameDirectory.toPath().resolve("saves").resolve(NOM);
        try {
            // Walking in reverse order lists children before their folders, so each directory is
            // already empty when its own delete() runs; delete() results are ignored.
            if (java.nio.file.Files.exists(dossier))
                try (var chemins = java.nio.file.Files.walk(dossier)) {
                    chemins.sorted(Comparator.reverseOrder()).forEach(c -> c.toFile().delete());
                }
        } catch (java.io.IOException e) {
            // Turns the checked exception from Files.walk into an unchecked one, since the tick
            // handler cannot declare it.
            throw new java.io.UncheckedIOException(e);
        }
        // Creative mode, not hardcore, peaceful difficulty, commands allowed, default game rules
        // and default data packs.
        var reglages = new LevelSettings(
                NOM, GameType.CREATIVE, false,
                Difficulty.PEACEFUL, true, new GameRules(),
                WorldDataConfiguration.DEFAULT);
        // Fixed seed 420 with structures and bonus chest off, on the FLAT preset, so the ground
        // height and the spawn point repeat from one run to the next.
        jeu.createWorldOpenFlows().createFreshLevel(NOM, reglages,
                new WorldOptions(420L, false, false),
                registres -> registres.registryOrThrow(Registries.WORLD_PRESET)
                        .getHolderOrThrow(WorldPresets.FLAT).value()
                        .createWorldDimensions(),
                jeu.screen);
    }

    // ---- Les scènes ----

    private static void scenes() {
        // First queued step: on the server it fixes o at the player's feet, freezes noon and clear
        // weather, turns off mob spawning, and lays out the ground for the piece row.
        serveur(joueur -> {
            o = joueur.blockPosition();
            var serveur = joueur.getServer();
            serveur.overworld().setDayTime(6000);
            serveur.overworld().setWeatherParameters(12000, 0, false, false); // le beau temps, pour le décor
            serveur.getGameRules().getRule(GameRules.RULE_DAYLIGHT).set(false, serveur);     // l'heure ne bouge plus
            serveur.getGameRules().getRule(GameRules.RULE_WEATHER_CYCLE).set(false, serveur); // ni la météo
            serveur.getGameRules().getRule(GameRules.RULE_DOMOBSPAWNING).set(false, serveur); // pas de monstres
            ServerLevel monde = joueur.serverLevel();
            // La prairie, large comme la rangée de tous les meubles.
            int largeur = Math.max(Jardin.MEUBLES.size() * 5 + 12, 30);
            // Clears air from x -12 to largeur, y 0 to 10, z -18 to 16 around o. largeur is five
            // blocks per piece plus 12, with at least 30; for example 10 pieces give 62, and 3
            // pieces give 27, which is raised to 30.
            for (var b : BlockPos.betweenClosed(o.offset(-12, 0, -18), o.offset(largeur, 10, 16)))
                monde.setBlock(b, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            // The ground layer is moss wherever x+z is a multiple of 7 and grass elsewhere; Java's
            // % gives 0 for negative multiples too, so (3,4) and (-3,-4) are both moss.
            for (var b : BlockPos.betweenClosed(o.offset(-12, -1, -18), o.offset(largeur, -1, 16)))
                monde.setBlock(b, (b.getX() + b.getZ()) % 7 == 0
                        ? Blocks.MOSS_BLOCK.defaultBlockState()
                        : Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);

            // Un plancher autour de l'origine.
            for (var b : BlockPos.betweenClosed(o.offset(-3, -1, -3), o.offset(4, -1, 3)))
                monde.setBlock(b, Blocks.SPRUCE_PLANKS.defaultBlockState(), Block.UPDATE_CLIENTS);

            // The player ends the setup in creative mode; several later steps switch to survival
            // and back.
            joueur.setGameMode(GameType.CREATIVE);
        });
        // Ten empty ticks let the client receive the block changes before the scenes start.
        attendre(10);

        // Scenes are queued in this fixed order and all share o. "eau" turns on both eau() and
        // eauClient(), and the creative tab photo only happens on a full tour.
        if (veut("pieces")) pieces();
        if (veut("barbecue")) barbecue();
        if (veut("grillades")) grillades();
        if (veut("piscine")) piscine();
        if (veut("eau")) eau();
        if (veut("lumieres")) lumieres();
        if (veut("eau")) eauClient();
        if (veut("jardin")) jardin();
        if (veut("niche")) niche();
        if (tout()) onglet();
    }

    /** Une rangée de tous les meubles, chacun vu de face et de dos. */
    private static void pieces() {
        // The key order is copied once so that the placement loop and the photo loop give each
        // piece the same index and so the same x = i*5.
        var noms = new ArrayList<>(Jardin.MEUBLES.keySet());
        serveur(joueur -> {
            var monde = joueur.serverLevel();
            // Each piece stands 5 blocks east of the one before, at z = 8, facing south and unlit;
            // for example index 3 goes at o+(15,0,8).
            for (int i = 0; i < noms.size(); i++)
                poser(monde, noms.get(i), o.offset(i * 5, 0, 8),
                        Direction.SOUTH, false);
        });
        // Thirty ticks for the client to receive the placed pieces before the first camera move.
        attendre(30);
        for (int i = 0; i < noms.size(); i++) {
            int x = i * 5;
            // Both views aim at (x+0.5, 0.8, 8.5), the centre of the piece. The face eye is
            // south-east at z 12.0 and the back eye north-west at z 5.1; for index 2, x = 10, so
            // the eyes are (13.2,2.3,12.0) and (7.7,2.3,5.1).
            vue("essai_" + noms.get(i) + "_face", x + 0.5, 0.8, 8.5, x + 3.2, 2.3, 12.0);
            vue("essai_" + noms.get(i) + "_dos", x + 0.5, 0.8, 8.5, x - 2.3, 2.3, 5.1);
        }
    }

    /**
     * Reads the block entity at o, so it only works after barbecue() has put the charcoal barbecue
     * there; any other block entity at o would fail the cast.
     */
    private static BarbecueBlockEntity bbq(ServerPlayer joueur) {
        return (BarbecueBlockEntity) joueur.serverLevel().getBlockEntity(o);
    }

    /** Le barbecue à charbon de l'origine : allumage, cuisson, nuit, extinction, cendre. */
    private static void barbecue() {
        // The barbecue sits at o facing north. Survival mode makes the charcoal and buckets handed
        // over by tenir get used up like a real player's, and the teleport puts the player just
        // north of it.
        serveur(joueur -> {
            var monde = joueur.serverLevel();
            poser(monde, "barbecue_charbon", o, Direction.NORTH, false);
            joueur.setGameMode(GameType.SURVIVAL);
            joueur.teleportTo(monde, o.getX() + 0.8, o.getY(), o.getZ() - 1.2, 0.0F, 40.0F);
        });
        attendre(20);
        // Before any fuel is added; the photo steps run 20 ticks after the block is set.
        vue("essai_barbecue_vide", 0.8, 0.7, 0.4, 2.6, 1.9, -2.4);

        // Quatre charbons versés dans le bac : seize morceaux, la main vide.
        serveur(joueur -> {
            // Four charcoal in slot 0; the check below expects each click to take one charcoal and
            // turn it into four pieces, 4 × 4 = 16.
            tenir(joueur, new ItemStack(Items.CHARCOAL, 4));
            // Point (13, 13.8, 6) in sixteenths is o+(0.8125, 0.8625, 0.375), inside the block at
            // o, so all four clicks land on the barbecue's bowl.
            for (int k = 0; k < 4; k++) viser(joueur, 13, 13.8, 6);
            geste("verser quatre charbons (16 morceaux)", morceaux(bbq(joueur)) == 16);
            geste("le charbon est pris dans la main", joueur.getMainHandItem().isEmpty());
        });
        attendre(10);
        dessus("essai_barbecue_charbon_noir");

        // Le briquet allume un morceau ; le feu gagne ensuite le reste du bac.
        serveur(joueur -> {
            tenir(joueur, new ItemStack(Items.FLINT_AND_STEEL));
            viser(joueur, 13, 13.8, 6);
            // premierAllume returns the first piece with some fire, or 0 when none burns, so
            // without ignition the check reads feu(0) and fails.
            geste("allumer au briquet", bbq(joueur).feu(premierAllume(bbq(joueur))) > 0.0F);
            // Emptying the hand keeps the later bare-hand clicks from using the lighter again.
            tenir(joueur, ItemStack.EMPTY);
        });
        // Two waits of 200 ticks with a photo between them show the fire spreading from one piece
        // across the bowl.
        attendre(200);
        dessus("essai_barbecue_qui_prend");
        attendre(200);
        // allumes counts pieces still alive with fire above 0.5; at least 12 of the 16 must be
        // burning after 400 ticks.
        serveur(joueur -> geste("le feu a gagne le bac (" + allumes(bbq(joueur)) + " sur 16)",
                allumes(bbq(joueur)) >= 12));
        dessus("essai_barbecue_braises");

        // Deux clics à main vide soufflent sur la braise.
        serveur(joueur -> {
            // Two bare-hand clicks in a row on the bowl; the check needs souffle() above 0.5 right
            // after the second one.
            viser(joueur, 13, 13.8, 6);
            viser(joueur, 13, 13.8, 6);
            geste("souffler sur la braise", bbq(joueur).souffle() > 0.5F);
        });
        attendre(6);
        dessus("essai_barbecue_souffle");
        // Side views at ground level from the east and from the west, while the blown embers are
        // still bright.
        vue("essai_barbecue_cote", 0.8, 0.75, 0.4, 2.9, 1.35, 1.9);
        vue("essai_barbecue_cote_bas", 0.8, 0.65, 0.4, -1.3, 0.9, 0.2);

        // Un mouton mariné à l'établi, puis les sept viandes sur la grille.
        serveur(joueur -> {
            // Looks up the crafting recipe moreblock_garden:mariner by key; if it is missing,
            // marine stays empty and plain mutton goes on the grill.
            var recette = joueur.getServer().getRecipeManager()
                    .byKey(ResourceLocation.fromNamespaceAndPath("moreblock_garden", "mariner"));
            // A 2×1 crafting grid with the marinade on the left and the mutton on the right.
            var entree = CraftingInput.of(2, 1, List.of(
                    new ItemStack(Jardin.MARINADE.get()), new ItemStack(Items.MUTTON)));
            // Casts the recipe to CraftingRecipe and assembles it; the check passes only if the
            // result carries the MARINEE component.
            ItemStack marine = recette.map(r -> ((CraftingRecipe) r.value())
                    .assemble(entree, joueur.registryAccess())).orElse(ItemStack.EMPTY);
            geste("mariner un mouton a l'etabli", marine.has(Jardin.MARINEE.get()));

            // Each entry of places gives one grill slot's x and z in sixteenths, read as [0] and
            // [1] below.
            float[][] places = bbq(joueur).gabarit().places();
            for (int p = 0; p < VIANDES.length; p++) {
                // Only the mutton is swapped for the marinated copy; every other meat is a new
                // single stack taken from VIANDES.
                tenir(joueur, VIANDES[p] == Items.MUTTON && !marine.isEmpty() ? marine.copy() : new ItemStack(VIANDES[p]));
                // Height 13.8 is the same as the bowl clicks, and tenir before each click makes
                // the seven meats go to slots 0 to 6 in VIANDES order.
                viser(joueur, places[p][0], 13.8, places[p][1]);
            }
            tenir(joueur, ItemStack.EMPTY);
            int posees = 0;
            // Counts the filled slots among all of the gabarit's places, so a meat placed in a
            // wrong slot still counts, while a rejected one does not.
            for (int p = 0; p < bbq(joueur).places(); p++) posees += bbq(joueur).viande(p).isEmpty() ? 0 : 1;
            geste("poser sept viandes sur la grille (" + posees + ")", posees == VIANDES.length);
            // Slot 2 holds VIANDES[2], the mutton, so this checks that the marinade survived
            // placing it on the grill.
            geste("le mouton pose est marine", bbq(joueur).viande(2).has(Jardin.MARINEE.get()));
        });
        attendre(10);
        dessus("essai_barbecue_cru");
        pres("essai_barbecue_cru_pres");
        attendre(380);
        // After 380 ticks, slot 0 (beef) must be cooked above 0.5 on the side flagged true by
        // cuisson.
        serveur(joueur -> geste("la face du dessous cuit (" + String.format("%.2f", bbq(joueur).cuisson(0, true)) + ")",
                bbq(joueur).cuisson(0, true) > 0.5F));
        // Moves the camera to the close-up view before the flip, so the photo after the flip needs
        // only a short wait.
        serveur(joueur -> viser(joueur, 0.55, 0.85, 0.42, 0.95, 1.55, -0.25));
        attendre(25);
        // On retourne les viandes : la face cuite passe dessus.
        serveur(joueur -> {
            float[][] places = bbq(joueur).gabarit().places();
            // Clicks at height 14.5, above the 13.8 used for placing, with an empty hand; the
            // check expects the two sides to swap for slot 0, with the cooked value now under
            // false and the raw one under true.
            for (int p = 0; p < VIANDES.length; p++) viser(joueur, places[p][0], 14.5, places[p][1]);
            geste("retourner : la face cuite est dessus",
                    bbq(joueur).cuisson(0, false) > 0.5F && bbq(joueur).cuisson(0, true) < 0.5F);
        });
        // Only three ticks, so the photo catches the meats just after the flip.
        attendre(3);
        photo("essai_barbecue_retourne");

        // L'autre face.
        attendre(10);
        dessus("essai_barbecue_une_face");
        pres("essai_barbecue_une_face_pres");
        attendre(420);
        dessus("essai_barbecue_cuit");
        pres("essai_barbecue_cuit_pres");

        // On sert le bœuf et le mouton mariné.
        serveur(joueur -> {
            float[][] places = bbq(joueur).gabarit().places();
            // Shift is held only around the two clicks, making them take the meat off slots 0
            // (beef) and 2 (mutton) instead of flipping it.
            joueur.setShiftKeyDown(true);
            viser(joueur, places[0][0], 14.5, places[0][1]);
            viser(joueur, places[2][0], 14.5, places[2][1]);
            joueur.setShiftKeyDown(false);
            // contains compares the item and its components, so a plain cooked beef must reach the
            // inventory.
            geste("servir un steak cuit", joueur.getInventory().contains(new ItemStack(Items.COOKED_BEEF)));
            ItemStack mouton = ItemStack.EMPTY;
            // Keeps the last cooked mutton stack found; if none is there, mouton stays empty,
            // nourriture is null, and the check fails.
            for (var s : joueur.getInventory().items) if (s.is(Items.COOKED_MUTTON)) mouton = s;
            var nourriture = mouton.get(DataComponents.FOOD);
            // The marinated cooked mutton must carry MARINEE and feed more than the default cooked
            // mutton's nutrition value.
            geste("le mouton marine grille nourrit mieux", mouton.has(Jardin.MARINEE.get())
                    && nourriture != null && nourriture.nutrition()
                    > Items.COOKED_MUTTON.components().get(DataComponents.FOOD).nutrition());
        });

        // L'oubli : la viande restée sur la grille brûle.
        attendre(700);
        // Slot 1, the pork, was never served, so 700 more ticks let it burn; serving it with shift
        // then must give the charred meat item.
        dessus("essai_barbecue_brule");
        serveur(joueur -> {
            float[][] places = bbq(joueur).gabarit().places();
            joueur.setShiftKeyDown(true);
            viser(joueur, places[1][0], 14.5, places[1][1]);
            joueur.setShiftKeyDown(false);
            geste("une viande oubliee sort carbonisee", joueur.getInventory().contains(new ItemStack(Jardin.VIANDE_CARBONISEE.get())));
        });

        // La nuit.
        serveur(joueur -> joueur.serverLevel().setDayTime(18000));
        // Thirty ticks for the night lighting to reach the client before the night photos.
        attendre(30);
        dessus("essai_barbecue_nuit");
        vue("essai_barbecue_nuit_large", 0.8, 0.8, 0.4, 3.4, 2.2, -2.8);

        // Un seau d'eau éteint le feu et rend un seau vide.
        serveur(joueur -> {
            // Survival mode makes the barbecue take the water bucket and hand back an empty one;
            // the check needs the fire out and a bucket in the main hand.
            joueur.setGameMode(GameType.SURVIVAL);
            tenir(joueur, new ItemStack(Items.WATER_BUCKET));
            viser(joueur, 13, 13.8, 6);
            geste("un seau d'eau eteint le feu",
                    !bbq(joueur).allume() && joueur.getMainHandItem().is(Items.BUCKET));
            // Day is set again in the same server task, so the ash photo later is taken in
            // daylight.
            joueur.serverLevel().setDayTime(6000);
        });
        attendre(20);

        // Le bac remis à l'état de cendre, sans viandes, pour la photo.
        serveur(joueur -> {
            // Resets the barbecue through its saved data: reads its tag, writes new vie, feu,
            // cendre and place keys, and loads it back.
            BarbecueBlockEntity b = bbq(joueur);
            var tag = b.saveWithoutMetadata(joueur.registryAccess());
            // Both arrays need Braises.NOMBRE entries; writing ash to 16 indices needs NOMBRE to
            // be at least 16.
            int[] rien = new int[Braises.NOMBRE];
            byte[] cendre = new byte[Braises.NOMBRE];
            // Seize morceaux en cendre, dans l'ordre du gabarit quand il y en a un.
            for (int i = 0; i < 16; i++) cendre[b.gabarit() != null ? Braises.de(b.gabarit()).ordre(i) : i] = 1;
            // Zero life and zero fire for every piece, so nothing burns after the reload.
            tag.putIntArray("vie", rien);
            tag.putIntArray("feu", rien);
            tag.putByteArray("cendre", cendre);
            // Removing place0 to placeN-1 clears every meat slot when the tag is loaded back.
            for (int p = 0; p < b.places(); p++) tag.remove("place" + p);
            // setChanged marks the entity to be saved, and sendBlockUpdated sends the new data to
            // the client so the ash shows in the photo.
            b.loadWithComponents(tag, joueur.registryAccess());
            b.setChanged();
            joueur.serverLevel().sendBlockUpdated(o, b.getBlockState(), b.getBlockState(), Block.UPDATE_CLIENTS);
            joueur.setGameMode(GameType.CREATIVE);
        });
        attendre(10);
        dessus("essai_barbecue_cendre");
    }

    private static final int PAS = 5;

    /** La piscine : bassin, margelle, chlore, échelle, projecteurs, jacuzzi, cuve et bouées. */
    private static void piscine() {
        // Builds the whole pool area in one server task 30 blocks west and 20 north of o, then
        // waits 60 ticks before the checks.
        serveur(joueur -> {
            var monde = joueur.serverLevel();
            var p = o.offset(-30, 0, -20);
            // Saved in a field because later steps, like the buoy search and the jacuzzi clicks,
            // run as separate tasks and need the same corner.
            piscine = p;
            // Le terrain d'abord, dallé de travertin.
            for (var b : BlockPos.betweenClosed(p.offset(-9, -4, -9), p.offset(12, 6, 13)))
                monde.setBlock(b, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            for (var b : BlockPos.betweenClosed(p.offset(-9, -1, -9), p.offset(12, -1, 13)))
                monde.setBlock(b, Jardin.TRAVERTIN.get().defaultBlockState(), Block.UPDATE_CLIENTS);

            // Le bassin : fond blanc, bordure bleue surmontée d'une frise,
            // mosaïque au fond et deux rangs d'eau.
            for (int x = -1; x <= 6; x++) for (int z = -1; z <= 10; z++) {
                // The basin spans x -1 to 6 and z -1 to 10; the rim is the outer ring, and the
                // inside is x 0..5, z 0..9, six by ten.
                boolean bord = x == -1 || x == 6 || z == -1 || z == 10;
                // White tile under the whole basin at y -4, rim included.
                monde.setBlock(p.offset(x, -4, z), Jardin.CARRELAGE_BLANC.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                if (bord) {
                    monde.setBlock(p.offset(x, -3, z), Jardin.CARRELAGE_BLEU.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                    // The rim puts blue tile at y -3 and the frieze at y -2, the same height as
                    // the lower water layer.
                    monde.setBlock(p.offset(x, -2, z), Jardin.FRISE.get().defaultBlockState(), Block.UPDATE_CLIENTS); // la frise, sur le rang d'eau
                } else {
                    monde.setBlock(p.offset(x, -3, z), Jardin.MOSAIQUE.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                    // Two water layers inside, at y -2 and y -1, so the water surface is level
                    // with p.
                    monde.setBlock(p.offset(x, -2, z), Blocks.WATER.defaultBlockState(), Block.UPDATE_CLIENTS);
                    monde.setBlock(p.offset(x, -1, z), Blocks.WATER.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
            // La margelle tout autour du bassin.
            for (int x = -1; x <= 6; x++) for (int z = -1; z <= 10; z++)
                if (x == -1 || x == 6 || z == -1 || z == 10) monde.setBlock(p.offset(x, -1, z),
                        Jardin.MARGELLE.get().defaultBlockState(), Block.UPDATE_ALL);
            // Puis reposée comme par un joueur, une fois toutes ses voisines
            // en place, pour qu'elle prenne la forme de son raccord.
            for (int x = -1; x <= 6; x++) for (int z = -1; z <= 10; z++)
                if (x == -1 || x == 6 || z == -1 || z == 10) {
                    // The second pass runs only after every rim block exists, so
                    // getStateForPlacement sees finished neighbours; the hit is the block's centre
                    // on its top face, with an empty stack and the main hand.
                    var b = p.offset(x, -1, z);
                    monde.setBlock(b, Jardin.MARGELLE.get().getStateForPlacement(new BlockPlaceContext(
                            monde, joueur, InteractionHand.MAIN_HAND, ItemStack.EMPTY,
                            new BlockHitResult(Vec3.atCenterOf(b),
                                    Direction.UP, b, false))), Block.UPDATE_ALL);
                }

            // Le chlore change l'eau du bassin en eau de piscine.
            int n = ChloreItem.traiter(monde, p.offset(2, -1, 2));
            // The inside is 6 × 10 = 60 columns, two blocks deep, so 120 converted blocks is the
            // expected count; (3,-2,6) is a lower inside cell that must now be pool water.
            geste("le chlore change le bassin (" + n + " blocs)",
                    n == 120 && monde.getBlockState(p.offset(3, -2, 6)).is(EauPiscine.BLOC.get()));
            // La margelle du bord nord avance côté eau (au sud), pas côté terre.
            var marg = monde.getBlockState(p.offset(2, -1, -1));
            // The block at (2,-1,-1) is on the north rim, so the water is to its south: SUD must
            // be set and NORD unset.
            geste("la margelle pousse son nez cote eau",
                    marg.getValue(MargelleBlock.SUD) && !marg.getValue(MargelleBlock.NORD));

            // L'échelle posée dans l'eau de piscine la garde.
            poser(monde, "echelle_piscine", p.offset(1, -2, 9), Direction.NORTH, false);
            // poser reads the fluid already at the spot, and chlorine ran first, so the ladder is
            // expected to record PISCINE.
            geste("l'echelle se pose dans l'eau de piscine", monde.getBlockState(p.offset(1, -2, 9))
                    .getValue(Liquide.PROPRIETE) == Liquide.PISCINE);
            // Deux projecteurs au fond, sur les murs opposés.
            poser(monde, "lampe_piscine", p.offset(4, -2, 9), Direction.NORTH, true);
            // The second lamp is at z 0, against the north wall, facing south, opposite the one at
            // z 9 facing north.
            poser(monde, "lampe_piscine", p.offset(1, -2, 0), Direction.SOUTH, true);
            // Both lamps are switched to setting 3 through their block entity; any other entity at
            // those spots is skipped.
            for (var l : new BlockPos[]{p.offset(4, -2, 9), p.offset(1, -2, 0)})
                if (monde.getBlockEntity(l) instanceof MeubleBlockEntity b) b.valeur(3);

            // Le plongeoir face au bassin, les transats et le parasol à côté.
            poser(monde, "plongeoir", p.offset(2, 0, -3), Direction.NORTH, false);
            poser(monde, "transat_blanc", p.offset(8, 0, 1), Direction.WEST, false);
            poser(monde, "transat_teck", p.offset(8, 0, 5), Direction.WEST, false);
            // The parasol is the only placed beach item set lit.
            poser(monde, "parasol_raye", p.offset(10, 0, 3), Direction.WEST, true);

            // Le jacuzzi : quatre blocs en carré.
            for (int x = -6; x <= -5; x++) for (int z = 2; z <= 3; z++)
                monde.setBlock(p.offset(x, 0, z), Jardin.JACUZZI.get().defaultBlockState(), Block.UPDATE_ALL);
            // Puis reposés comme par un joueur, pour se raccorder entre eux.
            for (int x = -6; x <= -5; x++) for (int z = 2; z <= 3; z++) {
                // Same two passes as the rim: the second placement lets each of the four jacuzzi
                // blocks see the other three.
                var b = p.offset(x, 0, z);
                var etat = Jardin.JACUZZI.get().getStateForPlacement(new BlockPlaceContext(
                        monde, joueur, InteractionHand.MAIN_HAND, ItemStack.EMPTY,
                        new BlockHitResult(Vec3.atCenterOf(b),
                                Direction.UP, b, false)));
                monde.setBlock(b, etat, Block.UPDATE_ALL);
            }

            // Une petite cuve d'eau ordinaire, avec projecteur et échelle.
            var cuve = p.offset(-9, 0, 6);
            // The tank is the box x -1..3, z -1..3, y -4..-1 around cuve; its sides and floor are
            // white tile, and the 3 × 3 × 3 inside is ordinary water, with no chlorine step.
            for (int x = -1; x <= 3; x++) for (int z = -1; z <= 3; z++) for (int y = -4; y <= -1; y++) {
                boolean bord = x == -1 || x == 3 || z == -1 || z == 3 || y == -4;
                monde.setBlock(cuve.offset(x, y, z), bord ? Jardin.CARRELAGE_BLANC.get().defaultBlockState()
                        : Blocks.WATER.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            // The lamp goes against the tank's south wall and the ladder at its west side, both at
            // the lowest water level.
            poser(monde, "lampe_piscine", cuve.offset(2, -3, 2), Direction.NORTH, true);
            poser(monde, "echelle_piscine", cuve.offset(0, -3, 2), Direction.NORTH, false);

            // Et les bouées, lâchées juste au-dessus de l'eau.
            monde.addFreshEntity(BoueeEntity.poser(monde, "bouee_flamant",
                    Vec3.atLowerCornerOf(p).add(2.5, 0.1, 4.5), 30));
            // Each buoy starts 0.1 above p's height, which is the top of the upper water layer.
            monde.addFreshEntity(BoueeEntity.poser(monde, "bouee_ronde",
                    Vec3.atLowerCornerOf(p).add(4.2, 0.1, 6.5), 0));
            monde.addFreshEntity(BoueeEntity.poser(monde, "matelas_gonflable",
                    Vec3.atLowerCornerOf(p).add(1.5, 0.1, 7), 80));
        });
        // Sixty ticks for the buoys to settle on the water.
        attendre(60);

        serveur(joueur -> {
            // Les bouées flottent à la surface.
            var monde = joueur.serverLevel();
            // Searches a box reaching 12 blocks around the corner block, so the third buoy at
            // p+(1.5,…,7) is inside.
            var bouees = monde.getEntitiesOfClass(BoueeEntity.class,
                    new AABB(piscine).inflate(12));
            // Each buoy's y must be within 0.25 of 0.12 below p's height; an empty list fails,
            // since an empty stream would otherwise match.
            boolean flottent = !bouees.isEmpty() && bouees.stream()
                    .allMatch(b -> Math.abs(b.getY() - (piscine.getY() - 0.12)) < 0.25);
            geste("les bouees flottent a la surface (" + bouees.size() + ")", flottent);

            // Un clic sur le rebord d'un bloc met en marche tout le jacuzzi.
            var b = piscine.offset(-6, 0, 2);
            tenir(joueur, ItemStack.EMPTY);
            // Height 0.96875 is 15.5/16 and z 0.05 is next to the north edge, so the click hits
            // the top of the rim on block (-6,0,2).
            var vise = new BlockHitResult(
                    Vec3.atLowerCornerOf(b).add(0.5, 0.96875, 0.05),
                    Direction.UP, b, false);
            monde.getBlockState(b).useWithoutItem(monde, joueur, vise);
            // (-5,0,3) is the diagonal opposite of the clicked block, so BULLES there shows that
            // all four blocks turned on.
            geste("le rebord met en marche tout le jacuzzi", monde.getBlockState(piscine.offset(-5, 0, 3))
                    .getValue(JacuzziBlock.BULLES));
        });
        attendre(30);

        // Les vues.
        vue("essai_piscine_large", -27.5, 0, -14, -34, 6.5, -27);
        // View numbers are relative to o, and the pool corner is o+(-30,0,-20), so (-27.5,-1,-15)
        // is p+(2.5,-1,5), inside the basin.
        vue("essai_piscine_bassin", -27.5, -1, -15, -24.5, 3.5, -10.5);
        vue("essai_piscine_jacuzzi", -35, 0.5, -17.5, -37.5, 3.2, -20.5);
        vue("essai_piscine_plage", -21, 0.5, -17, -18, 2.8, -21);
        vue("essai_cuve_dessous", -38, -2.5, -11.6, -38.2, -2, -13.8);
        vue("essai_piscine_dessous", -28, -1.6, -10.6, -26.6, -1, -15.8);

        // On s'assoit dans le jacuzzi.
        serveur(joueur -> {
            var monde = joueur.serverLevel();
            var b = piscine.offset(-5, 0, 3);
            // The seat click at height 0.3 on block (-5,0,3) must make the player a passenger.
            joueur.setGameMode(GameType.SURVIVAL);
            joueur.teleportTo(monde, b.getX() + 0.5, b.getY() + 1, b.getZ() - 0.5, 0.0F, 40.0F);
            var vise = new BlockHitResult(
                    Vec3.atLowerCornerOf(b).add(0.5, 0.3, 0.5),
                    Direction.UP, b, false);
            monde.getBlockState(b).useWithoutItem(monde, joueur, vise);
            geste("s'asseoir dans le jacuzzi", joueur.isPassenger());
        });
        // Sixty ticks seated; the check after needs the Regeneration effect from the jacuzzi.
        attendre(60);
        serveur(joueur -> {
            geste("le jacuzzi regenere", joueur.hasEffect(MobEffects.REGENERATION));
            // Standing up before the teleport; the night views after it set spectator mode again.
            joueur.stopRiding();
            var t = piscine.offset(4, 2, -5);
            joueur.teleportTo(joueur.serverLevel(), t.getX() + 0.5, t.getY() + 0.25, t.getZ() + 0.6, 0.0F, 25.0F);
        });
        // Night for the lit-pool photos; day is set back once they are taken.
        serveur(joueur -> joueur.serverLevel().setDayTime(18000));
        attendre(30);
        vue("essai_piscine_nuit", -27.5, -1, -15, -24.5, 3.5, -10.5);
        vue("essai_piscine_nuit_dessous", -28, -1.6, -10.6, -26.6, -1, -15.8);
        vue("essai_piscine_nuit_large", -27.5, 0, -14, -34, 6.5, -27);
        serveur(joueur -> joueur.serverLevel().setDayTime(6000));
    }

    private static BlockPos piscine;

    /** Les grillades : le gaz allumé au bouton, le brasero aux bûches, de jour puis de nuit. */
    private static void grillades() {
        // Both grills go in one server task, and the 400-tick wait afterwards lets the gas grill's
        // meats cook before the photos.
        serveur(joueur -> {
            var monde = joueur.serverLevel();
            var a = o.offset(-8, 0, 8); // le gaz
            var b = o.offset(-4, 0, 8); // le brasero
            poser(monde, "barbecue_gaz", a, Direction.NORTH, false);
            poser(monde, "brasero", b, Direction.NORTH, false);
            // Survival mode so the bottle, logs and meats are taken from the hand.
            joueur.setGameMode(GameType.SURVIVAL);

            // Le gaz : la bouteille au pied, puis trois clics sur le bouton
            // jusqu'à la pleine puissance. Viser se repère sur o.
            var ancien = o; o = a;
            // The bottle click is low on the block, (12,6,1) in sixteenths, while the three button
            // clicks at (12,9,0.5) must step the power up to 3.
            tenir(joueur, new ItemStack(Jardin.BOUTEILLE_GAZ.get()));
            viser(joueur, 12, 6, 1);
            tenir(joueur, ItemStack.EMPTY);
            viser(joueur, 12, 9, 0.5);
            viser(joueur, 12, 9, 0.5);
            viser(joueur, 12, 9, 0.5);
            // Read through the world at a, since bbq() only looks at o.
            var gaz = (BarbecueBlockEntity) monde.getBlockEntity(a);
            geste("le gaz s'allume au bouton, a fond (" + gaz.puissance() + ")",
                    gaz.allume() && gaz.puissance() == 3);
            // The first four slots get beef, chicken, beef, chicken, following k % 2.
            float[][] places = gaz.gabarit().places();
            for (int k = 0; k < 4; k++) {
                tenir(joueur, new ItemStack(k % 2 == 0 ? Items.BEEF
                        : Items.CHICKEN));
                viser(joueur, places[k][0], 14, places[k][1]);
            }
            // Le brasero : six bûches une à une, le briquet, puis une côtelette.
            o = b;
            // Six logs, one per click; x and z of 16 put the point on the far corner, so
            // BlockPos.containing picks b+(1,0,1), and the clicks go to whatever occupies that
            // neighbour.
            tenir(joueur, new ItemStack(Items.OAK_LOG, 6));
            for (int k = 0; k < 6; k++) viser(joueur, 16, 12, 16);
            tenir(joueur, new ItemStack(Items.FLINT_AND_STEEL));
            viser(joueur, 16, 12, 16);
            var feu = (BarbecueBlockEntity) monde.getBlockEntity(b);
            // After the lighter click, the brasero's entity at b must report it lit.
            geste("le brasero prend les buches et s'allume", feu.allume());
            tenir(joueur, new ItemStack(Items.PORKCHOP));
            viser(joueur, 16, 14.5, 16);
            tenir(joueur, ItemStack.EMPTY);
            // o is restored in the same task, before any other step can run, so the scenes after
            // this see the real origin.
            o = ancien;
            joueur.setGameMode(GameType.CREATIVE);
        });
        // The grills cook in daylight for 400 ticks before the day view; then the night views
        // follow.
        attendre(400);
        vue("essai_grillades_jour", -5.5, 0.8, 8.6, -6.2, 2.6, 5.2);
        serveur(joueur -> joueur.serverLevel().setDayTime(18000));
        attendre(20);
        vue("essai_grillades_nuit", -5.5, 0.8, 8.6, -6.2, 2.6, 5.2);
        vue("essai_grillades_gaz", -7.2, 0.85, 8.4, -7.2, 2.0, 7.0);
        serveur(joueur -> joueur.serverLevel().setDayTime(6000));
    }

    /** Pose un toboggan tourné vers le sud. */
    private static void tobo(ServerLevel monde, String sorte, BlockPos ou) {
        var bloc = Jardin.TOBOGGANS.get(Toboggan.valueOf(sorte.toUpperCase()));
        monde.setBlock(ou, bloc.get().defaultBlockState()
                .setValue(TobogganBlock.SENS, Direction.SOUTH), Block.UPDATE_ALL);
    }

    /** Le jardin : salon, jeux, potager, niche, nains, lumières, bien-être, guirlande et tondeuse. */
    private static void jardin() {
        // Builds the garden 28 blocks east and 22 north of o; each later step recomputes g the
        // same way, since the local does not outlive this task.
        serveur(joueur -> {
            var monde = joueur.serverLevel();
            var g = o.offset(28, 0, -22);
            // Clears x -4..22, y 0..8, z -4..26 around g, then lays grass one block lower.
            for (var b : BlockPos.betweenClosed(g.offset(-4, 0, -4), g.offset(22, 8, 26)))
                monde.setBlock(b, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            for (var b : BlockPos.betweenClosed(g.offset(-4, -1, -4), g.offset(22, -1, 26)))
                monde.setBlock(b, Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
            // Une terrasse de travertin sous la pergola.
            for (var b : BlockPos.betweenClosed(g.offset(-1, -1, -1), g.offset(2, -1, 2)))
                monde.setBlock(b, Jardin.TRAVERTIN.get().defaultBlockState(), Block.UPDATE_CLIENTS);

            // Le salon sous la pergola.
            poser(monde, "pergola_bioclimatique", g, Direction.NORTH, true);
            // The lounge pieces sit around the pergola at g, all on the travertin square from
            // (-1,-1) to (2,2).
            poser(monde, "canape_resine", g.offset(-1, 0, 2), Direction.NORTH, false);
            poser(monde, "table_basse_resine", g.offset(1, 0, 1), Direction.NORTH, false);
            poser(monde, "fauteuil_resine", g.offset(2, 0, 0), Direction.WEST, false);
            poser(monde, "coffre_coussins", g.offset(-1, 0, -1), Direction.SOUTH, false);
            // La table de teck et son parasol.
            poser(monde, "table_jardin_teck", g.offset(6, 0, 0), Direction.NORTH, false);
            poser(monde, "chaise_jardin_teck", g.offset(6, 0, -1), Direction.SOUTH, false);
            poser(monde, "chaise_jardin_teck", g.offset(7, 0, 1), Direction.NORTH, false);
            poser(monde, "parasol_terracotta", g.offset(9, 0, 0), Direction.NORTH, true);

            // Les jeux, du hamac à la tonnelle.
            poser(monde, "hamac", g.offset(0, 0, 6), Direction.NORTH, false);
            poser(monde, "balancoire", g.offset(5, 0, 6), Direction.NORTH, false);
            poser(monde, "trampoline", g.offset(9, 0, 6), Direction.NORTH, false);
            poser(monde, "tonnelle", g.offset(13, 0, 6), Direction.NORTH, true);

            // Le potager : fontaine, source, champ de blé et arroseur.
            poser(monde, "fontaine_jardin", g.offset(0, 0, 11), Direction.NORTH, true);
            // A hidden water source at (6,-1,11). The farmland spans x 3..9, z 13..15, within 3
            // blocks in x and 4 in z of it, the range in which farmland stays wet.
            monde.setBlock(g.offset(6, -1, 11), Blocks.WATER.defaultBlockState(),
                    Block.UPDATE_ALL);
            // A 7 × 3 field with wheat on top, set without neighbour updates.
            for (int x = 3; x <= 9; x++) for (int z = 13; z <= 15; z++) {
                monde.setBlock(g.offset(x, -1, z), Blocks.FARMLAND.defaultBlockState(), Block.UPDATE_CLIENTS);
                monde.setBlock(g.offset(x, 0, z), Blocks.WHEAT.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            poser(monde, "arroseur", g.offset(6, 0, 12), Direction.NORTH, true);
            // Les potagers surélevés et leurs légumes mûrs.
            poser(monde, "potager_sureleve_long", g.offset(11, 0, 11), Direction.NORTH, false);
            // Crops sit at y 1, on top of the raised beds placed at y 0.
            monde.setBlock(g.offset(11, 1, 11), Blocks.CARROTS.defaultBlockState()
                    .setValue(CarrotBlock.AGE, 6), Block.UPDATE_CLIENTS);
            monde.setBlock(g.offset(12, 1, 11), Blocks.POTATOES.defaultBlockState()
                    .setValue(PotatoBlock.AGE, 7), Block.UPDATE_CLIENTS);
            poser(monde, "potager_sureleve", g.offset(14, 0, 11), Direction.NORTH, false);
            monde.setBlock(g.offset(14, 1, 11), Blocks.BEETROOTS.defaultBlockState()
                    .setValue(BeetrootBlock.AGE, 3), Block.UPDATE_CLIENTS);
            poser(monde, "composteur_tambour", g.offset(16, 0, 11), Direction.NORTH, false);
            // La niche, et un chien apprivoisé à côté.
            poser(monde, "niche", g.offset(0, 0, 17), Direction.NORTH, false);
            // create can return null, in which case no dog is spawned and the dog checks later
            // fail.
            var chien = EntityType.WOLF.create(monde);
            if (chien != null) {
                // The dog starts at g+(3,0,15), two blocks south-east of the doghouse at
                // g+(0,0,17), and is tamed to the test player.
                chien.moveTo(g.getX() + 3, g.getY(), g.getZ() + 15, 0, 0);
                chien.tame(joueur);
                monde.addFreshEntity(chien);
            }
            // Les trois nains.
            poser(monde, "nain_pecheur", g.offset(4, 0, 17), Direction.NORTH, false);
            poser(monde, "nain_lanterne", g.offset(5, 0, 17), Direction.NORTH, false);
            poser(monde, "nain_salut", g.offset(6, 0, 17), Direction.NORTH, false);
            // La boîte aux lettres, avec du courrier.
            poser(monde, "boite_aux_lettres", g.offset(8, 0, 17), Direction.NORTH, false);
            // Paper in slot 0 is what the night check at the end expects to raise the mailbox
            // flag.
            if (monde.getBlockEntity(g.offset(8, 0, 17)) instanceof RangementBlockEntity boite)
                boite.setItem(0, new ItemStack(Items.PAPER));
            // L'éclairage : borne solaire, lanterne et spot.
            poser(monde, "borne_solaire", g.offset(10, 0, 17), Direction.NORTH, false);
            poser(monde, "lanterne_jardin", g.offset(11, 0, 17), Direction.NORTH, false);
            poser(monde, "spot_jardin", g.offset(12, 0, 17), Direction.NORTH, false);
            // L'espace bien-être : le sauna, puis le hammam contre un mur blanc.
            poser(monde, "sauna_tonneau", g.offset(0, 0, 21), Direction.NORTH, false);
            poser(monde, "poele_sauna", g.offset(4, 0, 21), Direction.NORTH, true);
            // A white wall at z 22 behind the hammam pieces, 6 wide and 4 high.
            for (var b : BlockPos.betweenClosed(g.offset(6, 0, 22), g.offset(11, 3, 22)))
                monde.setBlock(b, Blocks.WHITE_TERRACOTTA.defaultBlockState(), Block.UPDATE_CLIENTS);
            poser(monde, "colonne_vapeur", g.offset(6, 0, 21), Direction.NORTH, true);
            poser(monde, "banquette_hammam", g.offset(8, 0, 21), Direction.NORTH, false);
            poser(monde, "vasque_hammam", g.offset(11, 0, 21), Direction.NORTH, false);

            // La guirlande : deux poteaux de barrière, un crochet en haut de
            // chacun, liés l'un à l'autre.
            for (var x : new int[]{-3, 10})
                for (int y = 0; y <= 2; y++)
                    monde.setBlock(g.offset(x, y, 4), Blocks.SPRUCE_FENCE.defaultBlockState(), Block.UPDATE_ALL);
            // Each hook sits on top of a fence post three blocks high, at y 3; the posts are 13
            // blocks apart in x.
            var gauche = g.offset(-3, 3, 4);
            var droite = g.offset(10, 3, 4);
            monde.setBlock(gauche, Jardin.CROCHET.get().defaultBlockState(), Block.UPDATE_ALL);
            monde.setBlock(droite, Jardin.CROCHET.get().defaultBlockState(), Block.UPDATE_ALL);
            // The two hooks are linked both ways, each holding the other's position; the left one
            // is passed true and the right one false.
            if (monde.getBlockEntity(gauche) instanceof CrochetBlock.Crochet ca && monde.getBlockEntity(droite) instanceof CrochetBlock.Crochet cb) {
                ca.lier(droite, true);
                cb.lier(gauche, false);
            }

            // La tondeuse, devant un carré d'herbe haute.
            for (int x = 15; x <= 20; x++) for (int z = 0; z <= 4; z++)
                monde.setBlock(g.offset(x, 0, z), Blocks.SHORT_GRASS.defaultBlockState(), Block.UPDATE_CLIENTS);
            // The mower starts at g+(14.5,0,2.5) with yaw -90, which faces +x, just west of the
            // tall grass at x 15..20.
            monde.addFreshEntity(TondeuseEntity.poser(monde, "tondeuse",
                    Vec3.atLowerCornerOf(g).add(14.5, 0, 2.5), -90));
        });
        // Forty ticks for the dog, hooks and mower to reach the client.
        attendre(40);

        // On prend la tondeuse en main.
        serveur(joueur -> {
            // The player stands at g+(13.3,0,2.5), next to the mower, and interacts with the first
            // one found; the check needs it running afterwards.
            var monde = joueur.serverLevel();
            var g = o.offset(28, 0, -22);
            joueur.setGameMode(GameType.SURVIVAL);
            joueur.teleportTo(monde, g.getX() + 13.3, g.getY(), g.getZ() + 2.5, -90, 20);
            var t = monde.getEntitiesOfClass(TondeuseEntity.class,
                    new AABB(g).inflate(30));
            if (!t.isEmpty()) t.get(0).interact(joueur, InteractionHand.MAIN_HAND);
            geste("prendre la tondeuse", !t.isEmpty() && t.get(0).enMarche());
        });
        // On avance d'un demi-bloc toutes les trois ticks à travers l'herbe.
        for (int k = 0; k < 12; k++) {
            // A copy of k is needed because the lambda can only capture an effectively final
            // variable.
            int pas = k;
            // Each step moves 0.5 block east, from g.x+13.3 to g.x+18.8 over 12 steps spaced 3
            // ticks apart, 36 ticks in all, with the mower expected to follow.
            serveur(joueur -> joueur.teleportTo(joueur.serverLevel(),
                    o.getX() + 28 + 13.3 + pas * 0.5, o.getY(), o.getZ() - 22 + 2.5, -90, 20));
            attendre(3);
        }
        // At least 4 of the 5 grass blocks at z 2, x 15 to 19, must have been cut to air.
        serveur(joueur -> {
            var monde = joueur.serverLevel();
            var g = o.offset(28, 0, -22);
            int coupees = 0;
            for (int x = 15; x <= 19; x++)
                coupees += monde.getBlockState(g.offset(x, 0, 2)).isAir() ? 1 : 0;
            geste("la tondeuse coupe l'herbe haute (" + coupees + " sur 5)", coupees >= 4);
            joueur.setGameMode(GameType.CREATIVE);
        });
        attendre(20);
        // These views are relative to o; with g at o+(28,0,-22), the lounge target (30,1,-21) is
        // g+(2,1,1).
        vue("essai_jardin_salon", 30, 1, -21, 25.5, 3.8, -27.5);
        vue("essai_jardin_detente", 34.5, 1, -15, 30, 4.5, -21);
        vue("essai_jardin_potager", 37, 0.5, -10, 33, 4.2, -16);
        vue("essai_jardin_niche", 34, 0.5, -5, 31.5, 3.0, -10);
        vue("essai_jardin_bien_etre", 33, 1, -1, 30, 3.8, -6.5);
        vue("essai_jardin_tondeuse", 45, 0.5, -19.5, 41, 2.8, -24);
        // Le chien ramené près de la niche, puis la nuit.
        serveur(joueur -> {
            // Every wolf within 40 blocks is moved to g+(3.5,0,14.5), just beside the doghouse,
            // before night falls.
            var g = o.offset(28, 0, -22);
            for (var c : joueur.serverLevel().getEntitiesOfClass(Wolf.class,
                    new AABB(g).inflate(40)))
                c.teleportTo(g.getX() + 3.5, g.getY(), g.getZ() + 14.5);
            joueur.serverLevel().setDayTime(18000);
        });
        // Sixty night ticks before the night photos.
        attendre(60);
        vue("essai_jardin_nuit_salon", 30, 1, -21, 25.5, 3.8, -27.5);
        vue("essai_jardin_nuit_lampes", 34, 0.5, -5, 31.5, 3.0, -10);
        // La lanterne : chaque clic passe au mode suivant. Et le drapeau de
        // la boîte aux lettres est levé puisqu'elle contient du courrier.
        serveur(joueur -> {
            // Four bare-hand clicks on the lantern at g+(11,0,17). After each one, its setting and
            // a + or - for its lit flag are appended.
            var monde = joueur.serverLevel();
            var g = o.offset(28, 0, -22);
            var lanterne = g.offset(11, 0, 17);
            var vise = new BlockHitResult(
                    Vec3.atCenterOf(lanterne), Direction.NORTH, lanterne, false);
            String suite = "";
            for (int k = 0; k < 4; k++) {
                monde.getBlockState(lanterne).useWithoutItem(monde, joueur, vise);
                var be = (MeubleBlockEntity) monde.getBlockEntity(lanterne);
                // The check expects exactly "1+2+3+0-": settings 1 and 2 lit, 3 lit because it is
                // night, then 0 unlit.
                suite += be.valeur() + (monde.getBlockState(lanterne).getValue(MeubleBlock.ALLUME) ? "+" : "-");
            }
            geste("la lanterne : chaud, froid, auto (allumee la nuit), eteinte (" + suite + ")",
                    suite.equals("1+2+3+0-"));
            // The mailbox's lit flag is its raised flag, expected true because slot 0 holds paper.
            geste("le drapeau du courrier est leve",
                    monde.getBlockState(g.offset(8, 0, 17)).getValue(MeubleBlock.ALLUME));
        });
        vue("essai_jardin_nuit_niche", 34, 0.5, -5, 31.5, 3.0, -10);
        // 260 ticks of night for the dog to walk into the doghouse.
        attendre(260);
        // La nuit, le chien va se coucher dans sa niche.
        serveur(joueur -> {
            // Prints each wolf's position, sitting state, and the doghouse entity's dog and phase,
            // to help read a failed check.
            var monde = joueur.serverLevel();
            var g = o.offset(28, 0, -22);
            var chiens = monde.getEntitiesOfClass(Wolf.class,
                    new AABB(g).inflate(30));
            for (var c : chiens) System.out.println("[essai] chien " + c.position()
                    + " assis " + c.isOrderedToSit() + " niche " + Vec3.atLowerCornerOf(g.offset(0, 0, 17))
                    + " be " + (monde.getBlockEntity(g.offset(0, 0, 17)) instanceof MeubleBlockEntity nb ? nb.chien + "/" + nb.phase : "?")
                    + " nuit " + !monde.isDay());
            // Passes when the doghouse is in phase 2 and the first wolf found is within 1.5 blocks
            // of the doghouse corner plus (1,0,1).
            geste("le chien va se coucher dans sa niche", !chiens.isEmpty()
                    && monde.getBlockEntity(g.offset(0, 0, 17)) instanceof MeubleBlockEntity nb
                    && nb.phase == 2
                    && chiens.get(0).position().distanceTo(Vec3.atLowerCornerOf(g.offset(0, 0, 17)).add(1, 0, 1)) < 1.5);
        });

        // Day is set back for the next scene.
        serveur(joueur -> joueur.serverLevel().setDayTime(6000));
    }

    // ---- Le chien et sa niche ----

    /** La niche de la scène du chien. */
    private static BlockPos nicheN() {
        // A second doghouse, separate from the garden one, at o+(-8,0,-12); every niche helper
        // reads it from o at call time.
        return o.offset(-8, 0, -12);
    }

    /**
     * Null when the spot holds no MeubleBlockEntity; server checks use the result directly, while
     * quand() turns the resulting exception into false.
     */
    private static MeubleBlockEntity nicheServeur(ServerPlayer j) {
        return j.serverLevel().getBlockEntity(nicheN()) instanceof MeubleBlockEntity n ? n : null;
    }

    /**
     * Reads the client's copy of the block entity, which can lag the server by a few ticks.
     */
    private static MeubleBlockEntity nicheClient() {
        Minecraft jeu = Minecraft.getInstance();
        return jeu.level != null && jeu.level.getBlockEntity(nicheN()) instanceof MeubleBlockEntity n ? n : null;
    }

    /** Ticks écoulés dans la phase en cours de la niche, vus du client ; -1 sans niche. */
    private static long dansLaPhase() {
        MeubleBlockEntity be = nicheClient();
        // The elapsed time is the client's current game time minus the phase start stored in the
        // entity; -1 never meets the >= thresholds used with it.
        return be == null ? -1 : Minecraft.getInstance().level.getGameTime() - be.debut;
    }

    /** Ticks écoulés depuis le début du jeu avec l'os, vus du client ; -1 sans niche. */
    private static long depuisOs() {
        MeubleBlockEntity be = nicheClient();
        return be == null ? -1 : Minecraft.getInstance().level.getGameTime() - be.osDebut;
    }

    /** Cadrages autour de la niche : point visé puis œil, en blocs depuis son angle. */
    private static final double[] PLAQUE = {1.00, 1.33, 0.07, 1.00, 1.30, -0.75};
    /**
     * Each array is a target x,y,z followed by an eye x,y,z, in blocks from the doghouse corner;
     * PORTE looks at (1.0,0.30,1.0) from 1.8 blocks north and 0.26 higher.
     */
    private static final double[] PORTE = {1.00, 0.30, 1.00, 1.00, 0.56, -0.80};
    private static final double[] PORTE_BAS = {1.00, 0.22, 0.80, 1.00, 0.42, -0.50};
    private static final double[] LARGE = {1.00, 0.40, 0.00, 4.20, 2.10, -4.20};
    private static final double[] TROIS_QUARTS = {1.00, 0.42, 0.70, -0.75, 1.25, -1.65};
    private static final double[] ENTREE = {1.00, 0.30, 0.10, -0.60, 0.85, -1.55};

    /**
     * viser measures from o, so the doghouse offset from o is added first; with an offset of
     * (-8,0,-12), PLAQUE aims at (-7.0,1.33,-11.93).
     */
    private static void visee(double[] v) {
        serveur(j -> {
            var n = nicheN().subtract(o);
            viser(j, n.getX() + v[0], n.getY() + v[1], n.getZ() + v[2],
                    n.getX() + v[3], n.getY() + v[4], n.getZ() + v[5]);
        });
    }

    /**
     * Aiming, 25 ticks for the client to follow the move, then the shot.
     */
    private static void vueNiche(String nom, double[] v) {
        visee(v);
        attendre(25);
        photo(nom);
    }

    /** Répète l'étape, un tick à la fois, jusqu'à ce que la condition tienne
     *  ou que {@code max} essais soient passés ; un relevé serveur à chaque essai. */
    private static void quand(String quoi, BooleanSupplier condition, int max) {
        // Single-element arrays let the lambda count its tries and refer to itself.
        int[] n = {0};
        Runnable[] etape = new Runnable[1];
        etape[0] = () -> {
            var serveur = Minecraft.getInstance().getSingleplayerServer();
            // Each try also schedules a releve sample on the server thread; it runs there later
            // and does not block this step.
            if (serveur != null) serveur.execute(Essai::releve);
            boolean ok;
            // Any runtime error in the condition, such as a null niche or a missing entity, counts
            // as not yet.
            try { ok = condition.getAsBoolean(); } catch (RuntimeException e) { ok = false; }
            // Putting itself back at the front makes the wait take one tick per try. With max 200,
            // up to 200 ticks pass before the timeout is logged; after that the tour goes on.
            if (!ok && ++n[0] < max) ETAPES.add(0, etape[0]);
            else if (!ok) System.out.println("[essai] attente trop longue : " + quoi);
        };
        ETAPES.add(etape[0]);
    }

    /** Les positions du chien relevées pendant l'entrée et la sortie :
     *  x, z, lacet et phase, dans le repère de la niche. */
    private static final List<float[]> RELEVES = new ArrayList<>();

    /** Relevé côté serveur : trace de l'approche, et positions dans la niche. */
    private static void releve() {
        // Runs as a server task; it returns without a sample when no integrated server is present.
        var serveur = Minecraft.getInstance().getSingleplayerServer();
        if (serveur == null) return;
        var monde = serveur.overworld();
        // Pendant l'approche, une trace par seconde.
        if (monde.getBlockEntity(nicheN()) instanceof MeubleBlockEntity a && a.phase == 1
                && monde.getGameTime() % 20 == 0 && a.chien != null
                && monde.getEntity(a.chien) instanceof Wolf w) {
            // Converts the wolf's world position into the doghouse's own frame before logging the
            // approach, once every 20 game ticks.
            var p = MeubleBlock.versLaPiece(a.getBlockState(), a.getBlockPos(), w.position());
            var nav = w.getNavigation();
            System.out.println("[essai] approche " + String.format("%.1f %.1f %.1f", p.x, p.y, p.z)
                    + " assis " + w.isOrderedToSit() + "/" + w.isInSittingPose() + " sol " + w.onGround()
                    + " chemin " + (nav.getPath() == null ? "aucun"
                    : nav.getPath().getTarget() + " fini " + nav.isDone())
                    + " buts " + w.goalSelector.getAvailableGoals().stream()
                    .filter(g -> g.isRunning()).map(g -> g.getGoal().getClass().getSimpleName()).toList());
        }
        // During phases 2 and 3 a sample is added on each try of quand(), storing local x, local
        // z, yaw and phase; these feed the turn check and the path check later.
        if (monde.getBlockEntity(nicheN()) instanceof MeubleBlockEntity be && (be.phase == 2 || be.phase == 3)
                && be.chien != null && monde.getEntity(be.chien) instanceof Wolf w) {
            var p = MeubleBlock.versLaPiece(be.getBlockState(), be.getBlockPos(), w.position());
            RELEVES.add(new float[]{(float) p.x, (float) p.z, w.getYRot(), be.phase});
        }
    }

    /**
     * Like tenir, but without switching game mode, so the niche steps keep whatever mode the
     * camera set.
     */
    private static void donner(ServerPlayer j, ItemStack objet) {
        j.getInventory().selected = 0;
        j.getInventory().setItem(0, objet);
    }

    /** Un clic sur la niche, au point donné en seizièmes de bloc depuis son angle. */
    private static void cliquerNiche(ServerPlayer j, double x, double y, double z) {
        // The click always hits the doghouse block's north face, at the point x/16, y/16, z/16
        // from its corner.
        var monde = j.serverLevel();
        var n = nicheN();
        var vise = new BlockHitResult(
                Vec3.atLowerCornerOf(n).add(x / 16, y / 16, z / 16),
                Direction.NORTH, n, false);
        var etat = monde.getBlockState(n);
        var tenu = j.getMainHandItem();
        // Un objet en main s'applique d'abord ; sinon, clic à main vide.
        if (tenu.isEmpty() || etat.useItemOn(tenu, monde, j, InteractionHand.MAIN_HAND, vise)
                == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION)
            etat.useWithoutItem(monde, j, vise);
    }

    /** La niche : le nom sur la plaquette, l'os posé, puis la nuit où le
     *  chien vient s'y coucher, et le matin où il en ressort. */
    private static void niche() {
        // Clears a space from 5 blocks west to 7 east and 8 north to 5 south of the doghouse, sets
        // noon, and places a lantern beside it on setting 3.
        serveur(j -> {
            var monde = j.serverLevel();
            var n = nicheN();
            for (var q : BlockPos.betweenClosed(n.offset(-5, 0, -8), n.offset(7, 5, 5)))
                monde.setBlock(q, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            for (var q : BlockPos.betweenClosed(n.offset(-5, -1, -8), n.offset(7, -1, 5)))
                monde.setBlock(q, Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
            monde.setDayTime(6000);
            poser(monde, "niche", n, Direction.NORTH, false);
            poser(monde, "lanterne_jardin", n.offset(-1, 0, -1), Direction.NORTH, false);
            if (monde.getBlockEntity(n.offset(-1, 0, -1)) instanceof MeubleBlockEntity l) l.valeur(3);
            var chien = EntityType.WOLF.create(monde);
            if (chien != null) {
                // The dog starts 4.5 blocks east and 5.5 north of the doghouse corner, with yaw
                // 60, tamed to the player.
                chien.moveTo(n.getX() + 4.5, n.getY(), n.getZ() - 5.5, 60, 0);
                chien.tame(j);
                monde.addFreshEntity(chien);
            }
            // Clearing the samples keeps the turn and path checks to this run only.
            RELEVES.clear();
        });
        // Thirty ticks for the client to receive the setup before the blank plate photo.
        attendre(30);
        vueNiche("essai_niche_plaque_vierge", PLAQUE);
        // Le nom se tape côté client, dans l'écran ouvert par la plaquette.
        ETAPES.add(() -> {
            // This click runs on the client, because the name screen opens there; avecEcran is set
            // first so the tick handler does not close it.
            var jeu = Minecraft.getInstance();
            var n = nicheN();
            avecEcran = true;
            var vise = new BlockHitResult(Vec3.atLowerCornerOf(n).add(1.0, 1.3374999523162843, 0.0),
                    Direction.NORTH, n, false);
            jeu.level.getBlockState(n).useWithoutItem(jeu.level, jeu.player, vise);
            geste("un clic sur la plaquette ouvre l'ecran du nom", jeu.screen instanceof EcranNomNiche);
        });
        // Four ticks for the screen to open before typing.
        attendre(4);
        // Sends each character of "Biscotte" as a typed key; if no screen is open, nothing is
        // typed.
        ETAPES.add(() -> {
            Screen ecran = Minecraft.getInstance().screen;
            if (ecran != null)
                for (char c : "Biscotte".toCharArray()) ecran.charTyped(c, 0);
        });
        attendre(10);
        photo("essai_niche_ecran_nom");
        ETAPES.add(() -> {
            Screen ecran = Minecraft.getInstance().screen;
            if (ecran != null) ecran.keyPressed(257, 0, 0); // Entrée
            // Clearing the flag lets the tick handler close any screen that is still open on the
            // next tick.
            avecEcran = false;
        });
        // Ten ticks for the name to reach the server before the check.
        attendre(10);
        serveur(j -> geste("le nom tape est garde par la niche (" + nicheServeur(j).nom + ")",
                "Biscotte".equals(nicheServeur(j).nom)));
        vueNiche("essai_niche_plaque_jour", PLAQUE);
        vueNiche("essai_niche_jour", TROIS_QUARTS);

        // Un os posé dans la niche vide.
        visee(PORTE);
        // Twenty-five ticks for the camera to settle on the doorway.
        attendre(25);
        serveur(j -> {
            donner(j, new ItemStack(Items.BONE));
            // The bone click at (16,6,3) is the point (1.0, 0.375, 0.1875) from the corner, at the
            // north face; os must become 1 and the hand must be empty.
            cliquerNiche(j, 16, 6, 3);
            geste("un os pose dans la niche vide", nicheServeur(j).os == 1 && j.getMainHandItem().isEmpty());
        });
        // The photo three ticks after placing catches the bone mid-fall; the one 25 ticks later
        // shows it resting.
        attendre(3);
        photo("essai_niche_os_tombe");
        attendre(25);
        photo("essai_niche_os_pose_jour");

        // La nuit : le chien vient de lui-même, entre, se retourne et se couche.
        visee(LARGE);
        // Night starts the dog's routine; each quand waits on the client's copy of the niche
        // phase.
        serveur(j -> j.serverLevel().setDayTime(18000));
        // Phase 1 is when a dog has been picked; up to 200 ticks are allowed.
        quand("le chien est choisi", () -> nicheClient().phase == 1, 200);
        attendre(20);
        photo("essai_niche_nuit_approche");
        visee(ENTREE);
        // Up to 700 ticks for the dog to walk from its start point to the door and reach phase 2.
        quand("le chien arrive a la porte", () -> nicheClient().phase == 2, 700);
        serveur(j -> geste("le chien vient de lui-meme a la porte", nicheServeur(j).phase == 2));
        // Sixteen ticks into phase 2, the dog is in the doorway for the photo.
        quand("dans la porte", () -> dansLaPhase() >= 16, 100);
        photo("essai_niche_nuit_entre");
        // The thresholds come from Niche.arrivee on the client entity, so the photos follow its
        // timings: 4 ticks before finMarche, 15 after it, then 20 after finTour, then 4 after
        // finCoucher.
        quand("dedans", () -> dansLaPhase() >= Niche.arrivee(nicheClient()).finMarche - 4, 200);
        photo("essai_niche_nuit_dedans");
        // Checks that the client renderer has the dog's id in Niche.PILOTES while it is inside.
        ETAPES.add(() -> geste("le rendu tient le chien", Niche.PILOTES.containsKey(nicheClient().chienId)));
        visee(PORTE);
        quand("le demi-tour", () -> dansLaPhase() >= Niche.arrivee(nicheClient()).finMarche + 15, 200);
        photo("essai_niche_nuit_tour");
        quand("il se couche", () -> dansLaPhase() >= Niche.arrivee(nicheClient()).finTour + 20, 200);
        photo("essai_niche_nuit_se_couche");
        visee(PORTE_BAS);
        quand("couche", () -> dansLaPhase() >= Niche.arrivee(nicheClient()).finCoucher + 4, 200);
        photo("essai_niche_nuit_couche");
        // Le demi-tour se mesure sur les relevés pris au fond de la niche.
        serveur(j -> {
            // Adds the yaw changes between samples where both have local z above 10 and the
            // current one is in phase 2. wrapDegrees keeps a step from 179 to -179 at 2 degrees
            // rather than 358.
            float tour = 0.0F;
            float[] avant = null;
            for (float[] r : RELEVES) {
                if (avant != null && r[3] == 2.0F && r[1] > 10.0F && avant[1] > 10.0F)
                    tour += Math.abs(Mth.wrapDegrees(r[2] - avant[2]));
                avant = r;
            }
            // A half-turn must total between 170 and 200 degrees.
            geste("il fait demi-tour (" + (int) tour + " degres)", tour > 170.0F && tour < 200.0F);
            geste("il est couche dans sa niche", Niche.couche(nicheServeur(j), j.serverLevel().getGameTime()));
        });

        // L'os qui l'attendait.
        quand("il prend l'os", () -> nicheClient().os == 2, 120);
        // The server must agree that os is 2, meaning the dog took the waiting bone.
        serveur(j -> geste("il prend l'os qui l'attendait", nicheServeur(j).os == 2));
        // These thresholds are ticks since the bone was picked up, read from osDebut: 31, 50, 74,
        // 112 and 118 for each pose photo.
        quand("l'os en gueule", () -> depuisOs() >= 31, 100);
        photo("essai_niche_nuit_prend_os");
        quand("tete levee", () -> depuisOs() >= 50, 100);
        photo("essai_niche_nuit_os_en_gueule");
        quand("entre les pattes", () -> depuisOs() >= 74, 100);
        photo("essai_niche_nuit_os_entre_pattes");
        quand("il mordille", () -> depuisOs() >= 112, 100);
        photo("essai_niche_nuit_mordille");
        quand("il mordille encore", () -> depuisOs() >= 118, 100);
        photo("essai_niche_nuit_mordille_2");
        vueNiche("essai_niche_nuit_trois_quarts", TROIS_QUARTS);
        visee(PORTE_BAS);
        // Up to 400 tries for the 350-tick point where the dog sleeps holding the bone.
        quand("il garde l'os, endormi", () -> depuisOs() >= 350, 400);
        photo("essai_niche_nuit_garde_os");

        // Le jour, nuit forcée : il reste couché pour les photos.
        ETAPES.add(() -> Niche.nuitForcee = true);
        // With the forced night flag set in the step before, the dog stays lying down in daylight
        // for the day photos.
        serveur(j -> j.serverLevel().setDayTime(6000));
        attendre(30);
        photo("essai_niche_jour_garde_os");
        vueNiche("essai_niche_jour_couche", TROIS_QUARTS);
        vueNiche("essai_niche_jour_porte", PORTE);
        visee(TROIS_QUARTS);
        attendre(20);

        // Le matin : il repose l'os, se lève et sort.
        ETAPES.add(() -> Niche.nuitForcee = false);
        // Time 1000 is morning; with forced night now off, the niche is expected to reach phase 3,
        // the exit.
        serveur(j -> j.serverLevel().setDayTime(1000));
        quand("le matin", () -> nicheClient().phase == 3, 100);
        // Exit timings are ticks into phase 3: 24 to pick the bone up again, 49 to put it down,
        // 102 to stand, and 138 to walk out.
        quand("il reprend l'os", () -> dansLaPhase() >= 24, 100);
        photo("essai_niche_matin_reprend_os");
        quand("il le repose", () -> dansLaPhase() >= 49, 100);
        photo("essai_niche_matin_repose_os");
        quand("il se leve", () -> dansLaPhase() >= 102, 100);
        photo("essai_niche_matin_se_leve");
        visee(ENTREE);
        quand("il sort", () -> dansLaPhase() >= 138, 100);
        photo("essai_niche_matin_sort");
        // Up to 200 ticks for the niche to return to phase 0 once the dog is out.
        quand("dehors", () -> nicheClient().phase == 0, 200);
        attendre(10);
        photo("essai_niche_matin_dehors");
        serveur(j -> {
            // Passes when the niche is back to phase 0 with the bone lying in it (os 1) and the
            // dog more than 8 local units north of the door. With no wolf found, p is zero and
            // fails the z test.
            MeubleBlockEntity be = nicheServeur(j);
            List<Wolf> chiens = j.serverLevel().getEntitiesOfClass(Wolf.class, new AABB(nicheN()).inflate(12));
            Vec3 p = chiens.isEmpty() ? Vec3.ZERO
                    : MeubleBlock.versLaPiece(be.getBlockState(), be.getBlockPos(), chiens.get(0).position());
            geste("au matin il repose l'os et ressort par la porte (z " + String.format("%.1f", p.z)
                    + ")", be.phase == 0 && be.os == 1 && p.z < -8.0);
            // Le trajet complet (relevés, entrée et sortie calculées) doit
            // rester dans l'axe de la porte tant qu'il est dans la niche.
            float ecart = 0.0F;
            // The path combines the server samples with the entry path computed tick by tick up to
            // finCoucher and the exit path up to s.fin, built from the lying heading.
            int n = 0;
            List<float[]> trajet = new ArrayList<>(RELEVES);
            Niche.Arrivee a = Niche.arrivee(be);
            for (int t = 0; t <= a.finCoucher; t++) {
                Niche.Racine r = a.racine(t);
                trajet.add(new float[]{r.x(), r.z()});
            }
            Niche.Sortie s = new Niche.Sortie(true, a.capCouche());
            for (int t = 0; t <= s.fin; t++) {
                Niche.Racine r = s.racine(t);
                trajet.add(new float[]{r.x(), r.z()});
            }
            for (float[] r : trajet) {
                // Only points with local z between -10.4 and 11.6, inside the doghouse, count;
                // each adds its distance from the door axis at x 16.
                if (r[1] > -10.4F && r[1] < 11.6F) {
                    ecart = Math.max(ecart, Math.abs(r[0] - 16.0F));
                    n++;
                }
            }
            // More than 20 counted points with a largest offset below 1.5 are required; samples
            // hold four values and computed points two, but only the first two are read.
            geste("il passe par la porte, jamais a travers un mur (" + n + " positions, ecart "
                    + String.format("%.2f", ecart) + " px pour 2 de jeu)", n > 20 && ecart < 1.5F);
        });
        // Main vide, on reprend l'os.
        serveur(j -> {
            // The empty hand must take the bone back: os returns to 0 and a bone is in the
            // inventory.
            donner(j, ItemStack.EMPTY);
            cliquerNiche(j, 16, 6, 3);
            geste("main vide, on reprend l'os pose",
                    nicheServeur(j).os == 0 && j.getInventory().countItem(Items.BONE) > 0);
        });

        // Une nuit encore : un os donné au chien déjà couché.
        visee(PORTE_BAS);
        // A second night; up to 900 ticks for the dog to be lying down, then 130 ticks past
        // finCoucher for the sleeping photo.
        serveur(j -> j.serverLevel().setDayTime(18000));
        quand("couche", () -> Niche.couche(nicheClient(), Minecraft.getInstance().level.getGameTime()), 900);
        quand("endormi", () -> dansLaPhase() >= Niche.arrivee(nicheClient()).finCoucher + 130, 300);
        photo("essai_niche_nuit_endormi");
        serveur(j -> {
            // The bone is now given to a dog already lying down; os 2 means it took it.
            donner(j, new ItemStack(Items.BONE));
            cliquerNiche(j, 16, 6, 3);
        });
        quand("il prend l'os donne", () -> nicheClient().os == 2, 120);
        serveur(j -> geste("un os donne au chien couche : il le prend", nicheServeur(j).os == 2));
        quand("l'os donne en gueule", () -> depuisOs() >= 40, 100);
        photo("essai_niche_nuit_os_donne");
        quand("il le mordille", () -> depuisOs() >= 130, 200);
        photo("essai_niche_nuit_os_donne_mordille");
        // Day is set, and the last wait gives up to 900 ticks for the dog to leave.
        serveur(j -> j.serverLevel().setDayTime(6000));
        quand("parti", () -> nicheClient().phase == 0, 900);
    }

    // ---- L'eau : les bassins, l'échelle et les projecteurs. ----

    private static void eau() {
        // Quatre bassins, échelle et projecteur posés comme par un joueur :
        // A : rempli à l'eau de piscine après la pose.
        // B : rempli d'eau ordinaire avant la pose, puis chloré.
        // C : rempli à l'eau de piscine avant la pose.
        // D : comme C, puis vidé au seau.
        serveur(joueur -> {
            // Survival mode so the ladder, the lamp and the buckets are used like a player's.
            var monde = joueur.serverLevel();
            joueur.setGameMode(GameType.SURVIVAL);
            // Four basins, 7 blocks apart along x at z 20: A at -20, B at -13, C at -6 and D at 1,
            // relative to o.
            for (int k = 0; k < 4; k++) {
                var b = o.offset(-20 + k * 7, 0, 20);
                // Le bassin vide, carrelé de blanc.
                for (var q : BlockPos.betweenClosed(b.offset(-2, -4, -2), b.offset(4, 3, 4)))
                    monde.setBlock(q, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                // The shell spans x -1..3, z -1..3, y -3..-1 with a floor at y -3, leaving a 3 × 3
                // × 2 inside of 18 empty cells.
                for (int x = -1; x <= 3; x++) for (int z = -1; z <= 3; z++) for (int y = -3; y <= -1; y++) {
                    boolean bord = x == -1 || x == 3 || z == -1 || z == 3 || y == -3;
                    monde.setBlock(b.offset(x, y, z), bord ? Jardin.CARRELAGE_BLANC.get().defaultBlockState()
                            : Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
                // The ring at ground level is cleared too, so nothing sits over the basin's edge.
                for (int x = -1; x <= 3; x++) for (int z = -1; z <= 3; z++)
                    monde.setBlock(b.offset(x, 0, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);

                // B gets ordinary water and C and D get pool water before anything is placed, so
                // the ladder and lamp go into filled cells.
                if (k == 1) remplir(monde, joueur, b, new ItemStack(Items.WATER_BUCKET));
                if (k >= 2) remplir(monde, joueur, b, new ItemStack(EauPiscine.SEAU.get()));
                // L'échelle, posée sur le fond.
                placer(monde, joueur, "echelle_piscine", b.offset(0, -3, 2), Direction.UP, 180);

                // Le projecteur, contre le mur du fond.
                placer(monde, joueur, "lampe_piscine", b.offset(2, -2, 3), Direction.NORTH, 0);

                // A is filled only after the ladder and the lamp are in place, so filling has to
                // reach cells they already occupy.
                if (k == 0) remplir(monde, joueur, b, new ItemStack(EauPiscine.SEAU.get()));
                // B is chlorinated from an inside cell after the placement, converting its water
                // around the ladder and lamp.
                if (k == 1) ChloreItem.traiter(monde, b.offset(1, -1, 1));
                // D's inside is drained through BucketPickup, top layer first; furniture and their
                // extra cells are skipped, and the check then needs the ladder cell, the lamp cell
                // and the cell above the ladder dry.
                if (k == 3) {
                    // On vide le bassin comme avec un seau, sans toucher
                    // aux meubles ni à leurs cases.
                    for (int y = -1; y >= -2; y--) for (int x = 0; x <= 2; x++) for (int z = 0; z <= 2; z++) {
                        var q = b.offset(x, y, z);
                        var bloc = monde.getBlockState(q).getBlock();
                        if (bloc instanceof BucketPickup bp && !(bloc instanceof MeubleBlock) && !(bloc instanceof CaseBlock))
                            bp.pickupBlock(joueur, monde, q, monde.getBlockState(q));
                    }
                    geste("bassin vide : l'echelle et le projecteur perdent leur eau",
                            monde.getFluidState(b.offset(0, -2, 2)).isEmpty()
                            && monde.getFluidState(b.offset(2, -2, 2)).isEmpty()
                            && monde.getFluidState(b.offset(0, -1, 2)).isEmpty());
                }

                // Logs the ladder and lamp cells with their fluids, labelled A to D by k.
                for (var q : new BlockPos[]{b.offset(0, -2, 2), b.offset(2, -2, 2)}) {
                    System.out.println("[essai] bassin " + "ABCD".charAt(k) + " " + q.subtract(b) + " : "
                            + monde.getBlockState(q) + " fluide " + monde.getFluidState(q));
                }
                // Un clic à main vide sur le projecteur, s'il est bien là.
                var lampe = monde.getBlockState(b.offset(2, -2, 2));
                // The bare-hand lamp click only happens if a lamp block really stands at (2,-2,2).
                if (lampe.getBlock() instanceof MeubleBlock) {
                    tenir(joueur, ItemStack.EMPTY);
                    var vise = new BlockHitResult(
                            Vec3.atCenterOf(b.offset(2, -2, 2)), Direction.NORTH,
                            b.offset(2, -2, 2), false);
                    lampe.useWithoutItem(monde, joueur, vise);
                }
            }
            // Back to creative, and night so the lamps show in the photos.
            joueur.setGameMode(GameType.CREATIVE);
            monde.setDayTime(18000);
        });
        attendre(40);

        // Deux bassins de plus, où le projecteur doit prendre l'eau :
        // G : plein d'eau ordinaire avant la pose, avec un écoulement à
        //     la place du projecteur ;
        // H : vide à la pose, rempli à l'eau de piscine ensuite.
        serveur(joueur -> {
            var monde = joueur.serverLevel();
            joueur.setGameMode(GameType.SURVIVAL);
            for (int k = 0; k < 2; k++) {
                // Two more basins at z 30: G at x 10 and H at x 17.
                var b = o.offset(10 + k * 7, 0, 30);
                for (var q : BlockPos.betweenClosed(b.offset(-2, -4, -2), b.offset(4, 3, 4)))
                    monde.setBlock(q, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                for (int x = -1; x <= 3; x++) for (int z = -1; z <= 3; z++) for (int y = -3; y <= -1; y++) {
                    boolean bord = x == -1 || x == 3 || z == -1 || z == 3 || y == -3;
                    monde.setBlock(b.offset(x, y, z), bord ? Jardin.CARRELAGE_BLANC.get().defaultBlockState()
                            : Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
                var lampe = b.offset(1, -2, 2);
                // G's inside is filled with sources, then the future lamp cell is set to flowing
                // water of level 3, so the lamp is placed into a non-source flow.
                if (k == 0)
                    for (int x = 0; x <= 2; x++) for (int z = 0; z <= 2; z++) for (int y = -2; y <= -1; y++)
                        monde.setBlock(b.offset(x, y, z), Blocks.WATER.defaultBlockState(), Block.UPDATE_CLIENTS);
                if (k == 0) monde.setBlock(lampe, Blocks.WATER.defaultBlockState()
                        .setValue(LiquidBlock.LEVEL, 3), Block.UPDATE_CLIENTS);
                // Placed against the wall block at (1,-2,3) from the north, so the lamp lands on
                // (1,-2,2), the cell tested below.
                placer(monde, joueur, "lampe_piscine", b.offset(1, -2, 3), Direction.NORTH, 0);
                if (k == 1) remplir(monde, joueur, b, new ItemStack(EauPiscine.SEAU.get()));
                // Passes when the lamp's cell reports a fluid, for G right after placing into the
                // flow and for H after filling.
                geste("la lampe se remplit (" + "GH".charAt(k) + ")", !monde.getFluidState(lampe).isEmpty());
            }
            joueur.setGameMode(GameType.CREATIVE);
        });
        // Photos only of basins A to D; for k = 2, x is -6, and the eye at (-4.5,-1.3,20.2) looks
        // south at the lamp wall.
        for (int k = 0; k < 4; k++) {
            double x = -20 + k * 7;
            vue("essai_eau_" + "abcd".charAt(k), x + 1.5, -1.6, 22.6, x + 1.5, -1.3, 20.2);
        }

        // Day again for the next scene.
        serveur(joueur -> joueur.serverLevel().setDayTime(6000));
    }

    /** Vide un seau sur chaque case du bassin qui n'est pas déjà une source. */
    private static void remplir(ServerLevel monde, ServerPlayer joueur,
                                BlockPos b, ItemStack seau) {
        // Covers the 3 × 3 × 2 inside; cells already holding a source are skipped, so a cell
        // filled by an earlier fill is not poured into again.
        for (int y = -2; y <= -1; y++) for (int x = 0; x <= 2; x++) for (int z = 0; z <= 2; z++) {
            var q = b.offset(x, y, z);
            if (monde.getFluidState(q).isSource()) continue;
            var vise = new BlockHitResult(
                    Vec3.atCenterOf(q), Direction.UP, q, false);
            ((BucketItem) seau.getItem()).emptyContents(joueur, monde, q, vise, seau);
        }
    }

    private static void placer(ServerLevel monde, ServerPlayer joueur, String nom,
                               BlockPos contre, Direction face, float lacet) {
        // The item for a named piece comes from OBJET_DE; the name must be registered there, since
        // get() is called on the result.
        var objet = new ItemStack(Jardin.OBJET_DE.get(nom).get());
        tenir(joueur, objet);
        // Body and head yaw are set first, so a placement that depends on where the player faces
        // uses lacet.
        joueur.setYRot(lacet);
        joueur.setYHeadRot(lacet);
        // The piece lands on the cell next to contre in the direction of face; for the lamp, face
        // NORTH on wall (2,-2,3) gives (2,-2,2).
        var cible = contre.relative(face);
        var vise = new BlockHitResult(
                Vec3.atCenterOf(cible), face, contre, false);
        var res = objet.useOn(new UseOnContext(joueur, InteractionHand.MAIN_HAND, vise));
        System.out.println("[essai] pose " + nom + " : " + res + " -> " + monde.getBlockState(cible));
    }

    /** Un projecteur posé à la main, côté client, contre le mur d'un bassin
     *  plein (E : eau ordinaire, F : eau de piscine) : le serveur doit lui
     *  garder son eau. */
    private static void eauClient() {
        // Two basins at z 20: E at x 10 with ordinary water and F at x 17 with pool water.
        for (int k = 0; k < 2; k++) {
            int n = k;
            // Delays reading o until each step runs, and the copy n lets the lambdas use the loop
            // index.
            Supplier<BlockPos> bassin = () -> o.offset(10 + n * 7, 0, 20);
            serveur(joueur -> {
                var b = bassin.get();
                var monde = joueur.serverLevel();
                for (var q : BlockPos.betweenClosed(b.offset(-2, -4, -2), b.offset(4, 3, 4)))
                    monde.setBlock(q, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                for (int x = -1; x <= 3; x++) for (int z = -1; z <= 3; z++) for (int y = -3; y <= -1; y++) {
                    boolean bord = x == -1 || x == 3 || z == -1 || z == 3 || y == -3;
                    // The whole inside is filled with full blocks of fluid, with neighbour
                    // updates, before the lamp is placed.
                    monde.setBlock(b.offset(x, y, z), bord ? Jardin.CARRELAGE_BLANC.get().defaultBlockState()
                            : (n == 0 ? Blocks.WATER.defaultBlockState()
                            : EauPiscine.BLOC.get().defaultBlockState()), Block.UPDATE_ALL);
                }
                joueur.setGameMode(GameType.SURVIVAL);
                // The player stands in the basin at water level, holding the lamp item on the
                // server side.
                joueur.teleportTo(monde, b.getX() + 1.5, b.getY() - 2, b.getZ() + 1.2, 0.0F, 20.0F);
                tenir(joueur, new ItemStack(Jardin.OBJET_DE.get("lampe_piscine").get()));
            });
            attendre(10);
            ETAPES.add(() -> {
                var b = bassin.get();
                var jeu = Minecraft.getInstance();
                // The client selects slot 0 as well, to match the slot the server filled with the
                // lamp.
                jeu.player.getInventory().selected = 0;
                var mur = b.offset(1, -2, 3); // le mur du fond
                // Half a block north of the wall's centre is its north face, the face the lamp is
                // placed on.
                var vise = new BlockHitResult(
                        Vec3.atCenterOf(mur).add(0, 0, -0.5),
                        Direction.NORTH, mur, false);
                // Placing through the client's game mode sends the use to the server as a real
                // player would, unlike placer, which calls useOn on the server directly.
                var r = jeu.gameMode.useItemOn(jeu.player, InteractionHand.MAIN_HAND, vise);
                System.out.println("[essai] pose client " + "EF".charAt(n) + " : " + r + " ; client voit "
                        + jeu.level.getBlockState(mur.north()));
            });
            // Forty ticks for the server to place the lamp and for the client to get the result
            // before both sides are checked.
            attendre(40);
            serveur(joueur -> {
                var b = bassin.get();
                var monde = joueur.serverLevel();
                var lampe = b.offset(1, -2, 2);
                System.out.println("[essai] bassin " + "EF".charAt(n) + " serveur : "
                        + monde.getBlockState(lampe) + " fluide " + monde.getFluidState(lampe));
                geste("la lampe posee a la main garde son eau (" + "EF".charAt(n) + ")",
                        !monde.getFluidState(lampe).isEmpty());
                joueur.setGameMode(GameType.CREATIVE);
            });
            ETAPES.add(() -> {
                var b = bassin.get();
                var jeu = Minecraft.getInstance();
                var lampe = b.offset(1, -2, 2);
                System.out.println("[essai] bassin " + "EF".charAt(n) + " client : "
                        + jeu.level.getBlockState(lampe) + " fluide " + jeu.level.getFluidState(lampe));
            });
            // Photos from inside each basin looking south at the lamp, for example x 11.5 for E.
            vue("essai_eau_client_" + "ef".charAt(n), 10 + n * 7 + 1.5, -1.5, 22.4, 10 + n * 7 + 1.5, -1.1, 20.3);
        }
    }

    // ---- Les lumières du jardin, de nuit puis de jour. ----

    private static void lumieres() {
        // Builds a lighting walk 6 blocks west and 30 north of o, all pieces lit, then views it at
        // night and again by day.
        serveur(joueur -> {
            var monde = joueur.serverLevel();
            var l = o.offset(-6, 0, -30);
            for (var b : BlockPos.betweenClosed(l.offset(-4, 0, -4), l.offset(12, 6, 8)))
                monde.setBlock(b, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            for (var b : BlockPos.betweenClosed(l.offset(-4, -1, -4), l.offset(12, -1, 8)))
                monde.setBlock(b, Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
            // Une allée de travertin, un mur blanc au fond, une marche devant.
            for (int x = -1; x <= 9; x++) {
                // Two rows of travertin at z 2 and 3, a white wall five high at z 6, and a stone
                // step row at z 0, each 11 blocks long.
                monde.setBlock(l.offset(x, -1, 2), Jardin.TRAVERTIN.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                monde.setBlock(l.offset(x, -1, 3), Jardin.TRAVERTIN.get().defaultBlockState(), Block.UPDATE_CLIENTS);

                for (int y = 0; y <= 4; y++) monde.setBlock(l.offset(x, y, 6), Blocks.WHITE_TERRACOTTA.defaultBlockState(), Block.UPDATE_CLIENTS);
                monde.setBlock(l.offset(x, 0, 0), Blocks.STONE_BRICKS.defaultBlockState(), Block.UPDATE_CLIENTS);
            }

            // Un petit chêne au milieu de l'allée.
            {
                // A four-block trunk with a 3 × 3 × 3 crown around its top; leaves only go into
                // air cells and are set persistent so they do not decay.
                for (int y = 0; y <= 3; y++) monde.setBlock(l.offset(4, y, 4), Blocks.OAK_LOG.defaultBlockState(), Block.UPDATE_CLIENTS);
                for (var b : BlockPos.betweenClosed(l.offset(3, 3, 3), l.offset(5, 5, 5)))
                    if (monde.getBlockState(b).isAir()) monde.setBlock(b,
                            Blocks.OAK_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true), Block.UPDATE_CLIENTS);
            }
            // Les luminaires, tous allumés.
            poser(monde, "applique_haut_bas", l.offset(1, 1, 5), Direction.NORTH, true);
            // One of each lit pair goes to setting 2 below, so the night photo shows both settings
            // side by side.
            poser(monde, "applique_haut_bas", l.offset(7, 1, 5), Direction.NORTH, true);
            poser(monde, "applique_marche", l.offset(0, 0, 1), Direction.SOUTH, true);
            poser(monde, "dalle_lumineuse", l.offset(2, 0, 2), Direction.NORTH, true);
            poser(monde, "dalle_lumineuse", l.offset(6, 0, 3), Direction.NORTH, true);
            poser(monde, "spot_sol_rond", l.offset(4, 0, 3), Direction.NORTH, true);
            poser(monde, "borne_design", l.offset(0, 0, 4), Direction.NORTH, true);
            poser(monde, "borne_design", l.offset(8, 0, 4), Direction.NORTH, true);
            poser(monde, "galet_lumineux", l.offset(3, 0, 5), Direction.NORTH, true);
            poser(monde, "galet_lumineux", l.offset(5, 0, 5), Direction.NORTH, true);
            poser(monde, "spot_jardin", l.offset(9, 0, 1), Direction.SOUTH, true);
            poser(monde, "borne_solaire", l.offset(-1, 0, 1), Direction.NORTH, true);
            poser(monde, "lanterne_jardin", l.offset(10, 0, 4), Direction.NORTH, true);

            // Un exemplaire de chaque paire passe au réglage 2.
            for (var b : new BlockPos[]{l.offset(7, 1, 5), l.offset(6, 0, 3),
                    l.offset(8, 0, 4), l.offset(5, 0, 5)})
                if (monde.getBlockEntity(b) instanceof MeubleBlockEntity be) be.valeur(2);
            // Night is set in the same task, and the first photo comes after a 60-tick wait.
            monde.setDayTime(18000);
        });
        attendre(60);

        vue("essai_lumieres_nuit", -2, 1, -26.5, -4.5, 3.8, -35.5);
        vue("essai_lumieres_pres", -2.5, 0.6, -25.5, -2, 1.8, -29);

        serveur(joueur -> joueur.serverLevel().setDayTime(6000));
        attendre(20);
        vue("essai_lumieres_jour", -2, 1, -26.5, -4.5, 3.8, -35.5);
    }

    // ---- Outils ----

    /** Le nombre de morceaux de charbon encore présents dans le bac. */
    private static int morceaux(BarbecueBlockEntity b) {
        // Counts the indices, out of Braises.NOMBRE, whose life is above zero; for example, four
        // charcoal gives 16.
        int n = 0;
        for (int i = 0; i < Braises.NOMBRE; i++) n += b.vie(i) > 0 ? 1 : 0;
        return n;
    }

    /**
     * A piece counts as lit only when it is alive and its fire is above 0.5, so a piece just
     * catching does not count yet.
     */
    private static int allumes(BarbecueBlockEntity b) {
        int n = 0;
        for (int i = 0; i < Braises.NOMBRE; i++) n += b.vie(i) > 0 && b.feu(i) > 0.5F ? 1 : 0;
        return n;
    }

    /**
     * Returns the first index with any fire, or 0 when none has fire.
     */
    private static int premierAllume(BarbecueBlockEntity b) {
        for (int i = 0; i < Braises.NOMBRE; i++) if (b.feu(i) > 0) return i;
        return 0;
    }

    /** Met l'objet dans la main du joueur, en survie. */
    private static void tenir(ServerPlayer joueur, ItemStack objet) {
        // Survival first, then slot 0 is selected and overwritten, so whatever was there before is
        // lost.
        joueur.setGameMode(GameType.SURVIVAL);
        joueur.getInventory().selected = 0;
        joueur.getInventory().setItem(0, objet);
    }

    /** Un clic sur le bloc de l'origine, au point donné en seizièmes de
     *  bloc depuis son angle. */
    private static void viser(ServerPlayer joueur, double x, double y, double z) {
        var monde = joueur.serverLevel();
        // The point is o plus x/16, y/16, z/16; for (13, 13.8, 6) that is o+(0.8125, 0.8625,
        // 0.375).
        var point = Vec3.atLowerCornerOf(o).add(x / 16, y / 16, z / 16);
        // The block is chosen from the point's x and z at o's level; x or z of 16 or more moves it
        // to the next block, as in the brasero clicks.
        var ou = BlockPos.containing(point.x, o.getY() + 0.5, point.z);
        // The hit always reports the top face, whatever the point's height.
        var vise = new BlockHitResult(point, Direction.UP, ou, false);
        var etat = monde.getBlockState(ou);
        var tenu = joueur.getMainHandItem();
        // Un objet en main s'applique d'abord ; sinon, clic à main vide.
        if (tenu.isEmpty()
                || etat.useItemOn(tenu, monde, joueur, InteractionHand.MAIN_HAND, vise)
                == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION)
            etat.useWithoutItem(monde, joueur, vise);
    }

    /** Vue plongeante sur la grille. */
    private static void dessus(String nom) {
        // Looks down on the grill at o from 0.95 block north and 2.15 up.
        vue(nom, 0.8, 0.8, 0.42, 0.85, 2.15, -0.95);
    }

    /** Vue rapprochée de la grille. */
    private static void pres(String nom) {
        // A lower, closer look at the grill than dessus.
        vue(nom, 0.55, 0.85, 0.42, 0.95, 1.55, -0.25);
    }

    /** Écrit dans le journal si un geste a réussi. */
    private static void geste(String quoi, boolean ok) {
        // Only logs a line with OK or ECHEC and never stops the tour, so every check runs whatever
        // the earlier results.
        System.out.println("[essai] GESTE " + quoi + " : " + (ok ? "OK" : "ECHEC"));
    }

    /** L'onglet du jardin dans l'inventaire créatif. */
    private static void onglet() {
        // Day, creative mode, and the player 6.5 blocks north of o before the inventory opens.
        serveur(joueur -> {
            joueur.serverLevel().setDayTime(6000);
            joueur.setGameMode(GameType.CREATIVE);
            joueur.teleportTo(joueur.serverLevel(), o.getX() + 0.5, o.getY(), o.getZ() - 6.5, 0, 10);
        });
        attendre(20);
        ETAPES.add(() -> {
            var jeu = Minecraft.getInstance();
            avecEcran = true; // cet écran-ci reste ouvert
            // avecEcran is set before opening so the tick handler keeps the inventory open.
            jeu.setScreen(new CreativeModeInventoryScreen(jeu.player, jeu.player.connection.enabledFeatures(), true));
        });
        attendre(10);
        ETAPES.add(() -> { // selectTab est privée : on passe par la réflexion
            var jeu = Minecraft.getInstance();
            try {
                var choisir = CreativeModeInventoryScreen.class.getDeclaredMethod("selectTab", CreativeModeTab.class);
                choisir.setAccessible(true);
                // Calls the private method on whatever screen is open; if it is missing or the
                // call fails, a line is logged and the photo shows the default tab.
                choisir.invoke(jeu.screen, Jardin.ONGLET_JARDIN.get());
            } catch (ReflectiveOperationException e) { System.out.println("[essai] onglet introuvable : " + e); }
        });
        attendre(10);
        photo("essai_onglet");
        // Releases the screen, so the tick handler closes the inventory on the next tick.
        ETAPES.add(() -> avecEcran = false);
    }

    /** Pose un meuble tourné et allumé comme demandé, avec le liquide
     *  déjà présent à sa place, puis ses cases annexes. */
    private static void poser(ServerLevel monde, String nom,
                              BlockPos ou, Direction face, boolean allume) {
        // Unknown names are logged and skipped, so nothing is placed and checks on that spot fail
        // later.
        var bloc = Jardin.MEUBLES.get(nom);
        if (bloc == null) {
            System.out.println("[essai] meuble inconnu : " + nom);
            return;
        }
        // The fluid is read before setBlock replaces it, so a piece placed in water keeps the kind
        // of liquid, ordinary or pool, that was there.
        var etat = bloc.get().defaultBlockState()
                .setValue(MeubleBlock.FACE, face)
                .setValue(MeubleBlock.ALLUME, allume)
                .setValue(Liquide.PROPRIETE, Liquide.de(monde.getFluidState(ou)));
        monde.setBlock(ou, etat, Block.UPDATE_ALL);
        // The extra cells are laid after the main block is set, using the same state with its
        // facing and liquid.
        bloc.get().poserLesCases(monde, ou, etat);
    }

    /** Allume un meuble s'il peut l'être. */
    private static void allumer(ServerLevel monde, BlockPos p) {
        var etat = monde.getBlockState(p);
        if (etat.getBlock() instanceof MeubleBlock m && m.gabarit().allumable())
            monde.setBlock(p, etat.setValue(MeubleBlock.ALLUME, true), Block.UPDATE_ALL);
    }

    // ---- La caméra ----

    /** Place le joueur en spectateur, l'œil en (ex, ey, ez) tourné vers
     *  (cx, cy, cz), en blocs depuis l'origine, puis prend la photo. */
    private static void vue(String nom, double cx, double cy, double cz,
                            double ex, double ey, double ez) {
        // Queues an aim on the server, 25 ticks for the client to follow the move, then the
        // screenshot.
        serveur(joueur -> viser(joueur, cx, cy, cz, ex, ey, ez));
        attendre(25);
        photo(nom);
    }

    private static void viser(ServerPlayer joueur, double cx, double cy, double cz,
                              double ex, double ey, double ez) {
        // Spectator mode lets the camera sit inside blocks or water without falling or getting
        // pushed out.
        joueur.setGameMode(GameType.SPECTATOR);
        var base = Vec3.atLowerCornerOf(o);
        var oeil = base.add(ex, ey, ez);
        var d = base.add(cx, cy, cz).subtract(oeil);
        // 57.295776 is degrees per radian. Yaw 0 faces +z, so looking straight south, d = (0,0,1),
        // gives atan2(1,0) = 90 degrees minus 90 = 0.
        float lacet = (float) (Mth.atan2(d.z, d.x) * 57.295776F) - 90.0F;
        // Pitch is positive when looking down; d.y = -1 with a horizontal distance of 1 gives
        // -(-45) = 45 degrees.
        float tangage = (float) (-Mth.atan2(d.y,
                Math.sqrt(d.x * d.x + d.z * d.z)) * 57.295776F);
        // Les pieds sont à la hauteur des yeux moins 1,62.
        joueur.teleportTo(joueur.serverLevel(), oeil.x, oeil.y - 1.62, oeil.z, lacet, tangage);
    }

    /** Autant d'étapes vides que de ticks à attendre. */
    private static void attendre(int ticks) {
        // Each empty step uses one tick, so attendre(25) holds the queue for 25 ticks.
        for (int i = 0; i < ticks; i++) ETAPES.add(() -> {});
    }

    /** Une capture d'écran nommée dans le dossier du jeu. */
    private static void photo(String nom) {
        ETAPES.add(() -> {
            var jeu = Minecraft.getInstance();
            // Written under the game directory with the given file name; the result message is
            // ignored, and the log line marks that the step ran.
            Screenshot.grab(jeu.gameDirectory, nom + ".png", jeu.getMainRenderTarget(),
                    message -> {});
            System.out.println("[essai] photo " + nom);
        });
    }

    /** Une action jouée sur le serveur intégré, avec le joueur de l'essai. */
    private static void serveur(Consumer<ServerPlayer> action) {
        // The step only hands the action to the server; it runs there on a later tick, which is
        // why most server actions are followed by an attendre before a photo.
        ETAPES.add(() -> {
            var jeu = Minecraft.getInstance();
            var serveur = jeu.getSingleplayerServer();
            // The server player is looked up each time by the client player's UUID, so a respawn
            // or a dimension change does not leave an old object in use.
            var id = jeu.player.getUUID();
            serveur.execute(() -> action.accept(serveur.getPlayerList().getPlayer(id)));
        });
    }

    /** Vérifie que le joueur a glissé jusque dans l'eau du bassin. */
    private static void glisserDansBassin(ServerPlayer joueur) {
        geste("glisser jusque dans le bassin",
                joueur.getZ() > piscine.getZ() - 0.2 && joueur.isInFluidType());
    }

}
