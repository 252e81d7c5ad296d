package com.ixrera.barbecue;

import com.ixrera.Jardin;
import com.ixrera.block.MeubleBlock;
import com.ixrera.block.MeubleBlockEntity;

import java.util.Arrays;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Cœur du barbecue : braises, viandes, gaz, soufflet, fumée.
 *
 * <p>État dérivé (ne pas confondre avec les champs NBT) :
 * <ul>
 *     <li>{@link #braises()} — la disposition des morceaux de charbon ;</li>
 *     <li>{@link #chaleur} — monte vers la lueur des braises, retombe plus
 *         lentement ;</li>
 *     <li>{@link #allume()} — au moins un morceau qui se consume : décide de
 *         l'état allumé du bloc ;</li>
 *     <li>{@link #souffle} — vent du soufflet, retombée lente.</li>
 * </ul>
 */
public class BarbecueBlockEntity extends MeubleBlockEntity {
    /**
     * These rates are per tick at vitesse 1. ALLUMAGE takes a piece from 0 to full fire in 300
     * ticks, or 75 under a full bellows (vitesse 4).
     */
    private static final float ALLUMAGE = 0.0033333334f;  // (par tick) montée du feu d'un morceau
    /**
     * At feu 1 and no bellows a whole piece lasts 3600 ticks; at souffle 1 the wear doubles and it
     * lasts 1800.
     */
    private static final float USURE = 0.00027777778f;    // (par tick) usure d'un morceau en feu
    private static final float PROPAGATION = 0.008333334f; // (par tick) × voisinage
    /**
     * Chaleur climbs from 0 to 1 in 160 ticks, faster under the bellows. DESCENTE brings it from 1
     * to 0 in 400 ticks.
     */
    private static final float MONTEE = 0.00625f;   // (par tick) montée vers la cible
    private static final float DESCENTE = 0.0025f; //                retombée
    /**
     * A full bellows dies down to 0 in 70 ticks.
     */
    private static final float RETOMBEE = 0.014285714f;  // (par tick) du vent

    /** Chaleur minimale pour cuire. */
    private static final float SEUIL = 0.25f;
    /** Distance maximale pour viser une viande sur la grille. */
    private static final double PRISE = 3.4;

    private final float[] vie = new float[Braises.NOMBRE]; // 0 = pas de charbon, 1 = morceau entier
    private final float[] feu = new float[Braises.NOMBRE]; // 0 éteint … 1 bien rouge
    private final boolean[] cendre = new boolean[Braises.NOMBRE]; // morceau consumé jusqu'au bout
    private float souffle;   // 0..1
    private float chaleur;   // 0..1
    private float gaz;       // 0..1 — barbecue au gaz seulement

    private final ItemStack[] viandes; // vide = place libre
    private final float[][] cuisson;   // [place][face] : 1 cuit, 3 brûlé
    private final int[] enBas;         // [place] : la face tournée vers les braises
    private final long[] retourne;     // [place] : heure du dernier retournement
    private final String[] forme;      // [place] : forme de la grillade, fixée à la pose
    private final int[] duree;         // [place] : ticks de cuisson d'une face à pleine chaleur

    public BarbecueBlockEntity(BlockPos ou, BlockState etat) {
        super(Jardin.BARBECUE_BE.get(), ou, etat);
        // The place count comes from the block's gabarit, so the block must be a MeubleBlock.
        int n = ((MeubleBlock) etat.getBlock()).gabarit().places().length;
        viandes = new ItemStack[n];
        Arrays.fill(viandes, ItemStack.EMPTY);
        cuisson = new float[n][2];
        enBas = new int[n];
        retourne = new long[n];
        forme = new String[n];
        Arrays.fill(forme, "");
        duree = new int[n];
    }

    public int places() { return viandes.length; }

    public ItemStack viande(int p) { return viandes[p]; }

    public String forme(int p) { return forme[p]; }

    /** Cuisson d'une face, celle du dessous ou celle du dessus. */
    public float cuisson(int p, boolean dessous) {
        // enBas holds the index of the bottom face. The top face is the other index.
        int face = dessous ? enBas[p] : 1 - enBas[p];
        return cuisson[p][face];
    }

    public long retourne(int p) { return retourne[p]; }

    public float vie(int i) { return vie[i]; }
    public float feu(int i) { return feu[i]; }

    public boolean cendre(int i) { return cendre[i]; }

    public float souffle() { return souffle; }

    public float chaleur() { return chaleur; }

    /** Il y a du feu. */
    public boolean allume() {
        // On gas, both a non-zero knob and gas left are needed. The coal arrays are ignored.
        if (auGaz()) return puissance > 0 && gaz > 0;
        for (int i = 0; i < Braises.NOMBRE; i++) {
            // Ash has vie and feu at 0, so it never counts as lit.
            if (feu[i] > 0 && vie[i] > 0) return true;
        }
        return false;
    }

    private Braises braises() { return Braises.de(gabarit()); }

    public String usage() { return gabarit().usage(); }

    public boolean auGaz() { return usage().equals("gaz"); }

    /** 0 = éteint … 3 : le bouton de l'appareil. */
    private int puissance;

    /** Niveau du réservoir, de 0 à 1. */
    public float gaz() { return gaz; }

    /** Réservoir plein au clic-bouteille. */
    private static final float BONBONNE = 1f;

    public int puissance() { return puissance; }

    /**
     * Clic avec un objet : bouteille de gaz, combustible, briquet ou charge,
     * seau d'eau, viande.
     */
    public ItemInteractionResult avecObjet(ItemStack objet, Player joueur, InteractionHand main, Vec3 vise) {

        boolean client = level.isClientSide();

        boolean bouteille = auGaz() && objet.is(Jardin.BOUTEILLE_GAZ.get());

        if (bouteille) {

            if (!client) {

                // The tank is refused above 0.75. At 0.75 or below it is filled to 1 for one
                // bottle.
                if (gaz > 0.75f) {
                    joueur.displayClientMessage(Component.translatable("moreblock_garden.barbecue.gaz_plein"), true);
                    return ItemInteractionResult.SUCCESS; // rien pris
                }

                gaz = BONBONNE;
                objet.consume(1, joueur);
                level.playSound(null, worldPosition, SoundEvents.ARMOR_EQUIP_IRON.value(), SoundSource.BLOCKS, 0.8f, 1.2f);
                diffuser();
            }

            return ItemInteractionResult.sidedSuccess(client);
        }

        // Le gaz ne prend ni combustible ni briquet.
        boolean charbon = objet.is(ItemTags.COALS) || usage().equals("brasero") && objet.is(ItemTags.LOGS_THAT_BURN);

        // On gas, coal and flint and steel are left to the default block interaction.
        if (auGaz() && (charbon || objet.is(Items.FLINT_AND_STEEL))) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        if (charbon) {

            // On the client ajouterCharbon is not called, so the client always reports success and
            // the server decides.
            if (!client && !ajouterCharbon(joueur)) {
                joueur.displayClientMessage(Component.translatable("moreblock_garden.barbecue.plein"), true);
                return ItemInteractionResult.SUCCESS; // rien consommé
            }

            if (!client) objet.consume(1, joueur);

            return ItemInteractionResult.sidedSuccess(client);
        }

        if (objet.is(Items.FLINT_AND_STEEL) || objet.is(Items.FIRE_CHARGE)) {

            if (!client) {

                // The flint and steel is damaged, or the charge used, only if something was lit.
                if (!allumer(vise)) {
                    joueur.displayClientMessage(Component.translatable("moreblock_garden.barbecue.sans_charbon"), true);
                } else if (objet.is(Items.FLINT_AND_STEEL)) {
                    objet.hurtAndBreak(1, joueur, main == InteractionHand.MAIN_HAND
                            ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
                } else {
                    objet.consume(1, joueur); // la charge se consume, elle
                }
            }

            return ItemInteractionResult.sidedSuccess(client);
        }

        // Only when lit. Otherwise a water bucket falls through to the food checks and is passed
        // on.
        if (objet.is(Items.WATER_BUCKET) && allume()) {

            if (!client) {
                eteindre(); // le seau se vide
                joueur.setItemInHand(main, ItemUtils.createFilledResult(objet, joueur, new ItemStack(Items.BUCKET)));
            }

            return ItemInteractionResult.sidedSuccess(client);
        }

        // Le client ne cherche pas la grillade : toute nourriture réussit,
        // le serveur décide.
        if (client) {
            return objet.has(DataComponents.FOOD)
                    ? ItemInteractionResult.SUCCESS
                    : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        Optional<Grillades.Grillade> grillade = Grillades.pour(objet);

        if (grillade.isPresent()) {
            // Takes the nearest free place with no distance limit, unlike viandeVisee, which is
            // bounded by PRISE.
            int p = placeLibre(vise);

            if (p < 0) {
                joueur.displayClientMessage(Component.translatable("moreblock_garden.barbecue.grille_pleine"), true);
                return ItemInteractionResult.SUCCESS;
            }

            poser(p, objet, grillade.get());
            // poser keeps a one-item copy, so the held stack is only reduced afterwards.
            objet.consume(1, joueur);
            return ItemInteractionResult.SUCCESS;
        }

        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** Main vide : retourner ou servir une viande, tourner le bouton du gaz, ou souffler sur les braises. */
    public InteractionResult mainVide(Player joueur, Vec3 vise) {
        int p = viandeVisee(vise);

        if (p >= 0) {

            if (!level.isClientSide()) {

                if (joueur.isShiftKeyDown()) {
                    ItemStack servi = servir(p);

                    if (!joueur.getInventory().add(servi)) joueur.drop(servi, false);
                } else {
                    retourner(p);
                }
            }

            return InteractionResult.sidedSuccess(level.isClientSide());
        }

        if (auGaz()) {

            // Only clicks with vise.z below 3 and vise.y below assise - 2 turn the knob.
            if (vise.z >= 3 || vise.y >= gabarit().assise() - 2) return InteractionResult.PASS; // hors du bouton

            if (!level.isClientSide()) tournerLeBouton(joueur);

            return InteractionResult.sidedSuccess(level.isClientSide());
        }

        if (!allume()) return InteractionResult.PASS; // rien à attiser

        if (!level.isClientSide()) souffler();

        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    /** Le bouton du gaz : passe au palier suivant, puis revient à 0. */
    void tournerLeBouton(Player joueur) {

        // With an empty tank the knob is forced to 0 and does not turn.
        if (gaz <= 0) {
            puissance = 0;
            joueur.displayClientMessage(Component.translatable("moreblock_garden.barbecue.sans_gaz"), true);
            diffuser();
            return;
        }

        boolean eteint = puissance == 0;

        // Cycles 0 → 1 → 2 → 3 → 0.
        puissance = (puissance + 1) % 4;

        level.playSound(null, worldPosition, SoundEvents.STONE_BUTTON_CLICK_ON, SoundSource.BLOCKS, 0.6f, 1.6f);

        // bruit d'allumage en sortant de 0
        if (eteint && puissance > 0) {
            level.playSound(null, worldPosition, SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 0.4f, 1.6f);
        }

        diffuser();
    }

    /**
     * Pose jusqu'à 4 morceaux de charbon : d'abord sur les cases vides sans
     * cendre, puis sur les cendres.
     *
     * @return s'il en a été posé
     */
    boolean ajouterCharbon(Player joueur) {
        Braises b = braises();
        int poses = 0;

        for (int passe = 0; passe < 2 && poses < Braises.PAR_CHARBON; passe++) {

            for (int r = 0; r < Braises.NOMBRE && poses < Braises.PAR_CHARBON; r++) {
                int i = b.ordre(r);
                // On the first pass, empty squares that hold ash are skipped. On the second pass
                // they are taken too. A square that still holds coal is never overwritten.
                boolean libre = vie[i] <= 0 && (passe == 1 || !cendre[i]);
                if (libre) {
                    vie[i] = 1;
                    feu[i] = 0;
                    cendre[i] = false;
                    poses++;
                }
            }
        }

        // Nothing was placed: every square still holds coal. The caller then keeps the item.
        if (poses == 0) return false;

        level.playSound(null, worldPosition, SoundEvents.GRAVEL_PLACE, SoundSource.BLOCKS, 0.7f, 1.5f);
        diffuser();

        return true;
    }

    /** L'amorce sous la pointe du briquet, ou sous la charge. */
    boolean allumer(Vec3 vise) {
        Braises b = braises();
        int premier = -1;
        double meilleur = Double.MAX_VALUE;

        for (int i = 0; i < Braises.NOMBRE; i++) {

            if (vie[i] > 0) {
                // Picks the piece nearest the aimed point in x and z among all pieces with coal,
                // lit or not.
                double d = Math.hypot(b.morceau(i).x() - vise.x, b.morceau(i).z() - vise.z);

                if (d < meilleur) {
                    meilleur = d;
                    premier = i;
                }
            }
        }

        if (premier < 0) return false; // aucun charbon : rien à allumer

        // The aimed piece starts at 0.04 and its neighbours at 0.02. The max keeps a piece that is
        // already hotter.
        feu[premier] = Math.max(feu[premier], 0.04f);

        // on embrase aussi les voisins
        for (int j : b.voisins(premier)) {
            if (vie[j] > 0) feu[j] = Math.max(feu[j], 0.02f);
        }

        level.playSound(null, worldPosition, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 1, 1);
        diffuser();

        return true;
    }

    /** Le soufflet : attise les braises un moment. */
    void souffler() {
        // Each puff adds 0.45, so three puffs reach the cap: 0.45, 0.9, 1.
        souffle = Math.min(1, souffle + 0.45f);
        level.playSound(null, worldPosition, Jardin.SON_SOUFFLE.get(), SoundSource.BLOCKS, 0.8f,
                0.9f + level.random.nextFloat() * 0.2f);
        diffuser();
    }

    /** Le seau d'eau éteint tout d'un coup. */
    void eteindre() {
        puissance = 0;
        Arrays.fill(feu, 0);
        souffle = 0;

        ServerLevel monde = (ServerLevel) level;
        float[] bac = gabarit().bassin();
        Vec3 milieu = versLeMonde((bac[0] + bac[3]) / 2, bac[4] + 2, (bac[2] + bac[5]) / 2);

        monde.sendParticles(ParticleTypes.CLOUD, milieu.x, milieu.y, milieu.z, 24, 0.5, 0.1, 0.25, 0.03);
        monde.playSound(null, worldPosition, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 1, 0.8f);
        diffuser();
    }

    private int placeLibre(Vec3 vise) {
        float[][] places = gabarit().places();
        int meilleure = -1;
        double d = Double.MAX_VALUE;

        for (int p = 0; p < places.length; p++) {

            if (viandes[p].isEmpty()) {
                double e = Math.hypot(places[p][0] - vise.x, places[p][1] - vise.z);
                if (e < d) { d = e; meilleure = p; }
            }
        }

        return meilleure;
    }

    private int viandeVisee(Vec3 vise) {
        float[][] places = gabarit().places();
        int meilleure = -1;
        double d = PRISE;

        for (int p = 0; p < places.length; p++) {

            if (!viandes[p].isEmpty()) {
                double e = Math.hypot(places[p][0] - vise.x, places[p][1] - vise.z);
                if (e < d) { d = e; meilleure = p; }
            }
        }

        return meilleure;
    }

    void poser(int p, ItemStack objet, Grillades.Grillade grillade) {
        viandes[p] = objet.copyWithCount(1);
        cuisson[p][0] = 0;
        cuisson[p][1] = 0;
        enBas[p] = 0;
        // 0 means never turned. retourner stores the game time.
        retourne[p] = 0; // jamais retournée
        forme[p] = grillade.forme();
        // At least 20 ticks, so one step is never more than force / 20. Loading applies the same
        // floor.
        duree[p] = Math.max(20, grillade.duree());

        // grésillement si le feu est déjà chaud
        boolean chaud = chaleur > 0.4f;
        level.playSound(null, worldPosition,
                chaud ? Jardin.SON_GRESILLE.get() : SoundEvents.HONEY_BLOCK_PLACE, SoundSource.BLOCKS,
                chaud ? 1 : 0.5f, chaud ? 1.15f : 1.4f);

        diffuser();
    }

    void retourner(int p) {
        enBas[p] = 1 - enBas[p];
        retourne[p] = level.getGameTime();

        level.playSound(null, worldPosition, Jardin.SON_RETOURNE.get(), SoundSource.BLOCKS, 0.8f,
                0.9f + level.random.nextFloat() * 0.25f);
        diffuser();
    }

    /** Retire la viande de la grille : brûlée, cuite ou telle quelle. */
    ItemStack servir(int p) {
        ItemStack cru = viandes[p];

        // Burnt wins over cooked, and one burnt face is enough. Cooked needs both faces at 1 or
        // more.
        boolean brule = cuisson[p][0] >= 3 || cuisson[p][1] >= 3;
        boolean cuit = cuisson[p][0] >= 1 && cuisson[p][1] >= 1;

        Optional<Grillades.Grillade> g = Grillades.pour(cru);

        ItemStack servi;
        if (brule) {
            // If the meat is no longer a known grillade, burnt meat becomes VIANDE_CARBONISEE.
            // Cooked meat in that case falls through and is returned raw.
            servi = new ItemStack(g.flatMap(Grillades.Grillade::brule).orElse(Jardin.VIANDE_CARBONISEE.get()));
        } else if (cuit && g.isPresent()) {
            servi = new ItemStack(g.get().cuit());
            // A marinated raw meat passes its marinade on to the cooked item.
            if (cru.has(Jardin.MARINEE.get())) mariner(servi); // la marinade se garde
        } else {
            // The copy keeps the item's components, including the marinade.
            servi = cru.copy(); // pas assez cuite : rendue telle quelle
        }

        // The cooking values are left as they are. poser clears them for the next meat.
        viandes[p] = ItemStack.EMPTY;
        forme[p] = "";

        level.playSound(null, worldPosition, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.4f, 1.2f);
        diffuser();

        return servi;
    }

    /** Marinade : le composant, et +2 nourriture / +1,6 saturation. */
    public static void mariner(ItemStack grille) {
        // The component is set even on items without food. The food bonus applies only when a FOOD
        // component exists.
        grille.set(Jardin.MARINEE.get(), Unit.INSTANCE);
        var f = grille.get(DataComponents.FOOD);

        if (f != null) {
            grille.set(DataComponents.FOOD, new FoodProperties(f.nutrition() + 2, f.saturation() + 1.6f,
                    f.canAlwaysEat(), f.eatSeconds(), f.usingConvertsTo(), f.effects()));
        }
    }

    /** Vide le barbecue : les viandes, puis le charbon encore bon (4 morceaux pour un charbon de bois). */
    public void viderDans(Consumer<ItemStack> sortie) {

        for (int p = 0; p < viandes.length; p++) {

            // Each meat goes through servir, so burnt or cooked results apply, with one sound and
            // sync per meat.
            if (!viandes[p].isEmpty()) sortie.accept(servir(p));
        }

        // seuls les morceaux éteints et peu usés se ramassent
        int morceaux = 0;

        for (int i = 0; i < Braises.NOMBRE; i++) {

            // Only unlit pieces above half life count. With 7 such pieces and 4 per item, one
            // charcoal is returned and the remaining 3 are lost.
            if (vie[i] > 0.5f && feu[i] == 0) morceaux++;
        }

        if (morceaux >= Braises.PAR_CHARBON) sortie.accept(new ItemStack(Items.CHARCOAL, morceaux / Braises.PAR_CHARBON));
    }

    @Override
    public void tickServeur() {

        if (auGaz()) {
            // On gas the coal is never ticked. vie and feu stay as they were.
            tickGaz((ServerLevel) level);
            return;
        }

        ServerLevel monde = (ServerLevel) level;
        Braises b = braises();
        RandomSource hasard = monde.random;
        // Ranges from 1 without the bellows to 4 at souffle 1.
        float vitesse = 1 + 3 * souffle;

        float lueur = 0;
        boolean allume = false;
        boolean change = false;

        for (int i = 0; i < Braises.NOMBRE; i++) {

            // case vide ou en cendre
            if (vie[i] <= 0) continue;

            if (feu[i] > 0) {
                feu[i] = Math.min(1, feu[i] + ALLUMAGE * vitesse);
                vie[i] -= USURE * feu[i] * (1 + souffle);

                if (vie[i] <= 0) { // consumé : devient cendre
                    vie[i] = 0;
                    feu[i] = 0;
                    cendre[i] = true;
                    change = true;
                } else {
                    allume = true;
                    // A piece glows at full strength while vie is at least 1/3. Below that its
                    // share drops towards 0.3 of its feu as it burns out.
                    lueur += feu[i] * (0.3f + 0.7f * Math.min(1, vie[i] * 3)); // presque consumé : lueur plus faible
                }
            } else {
                // Un morceau éteint prend feu par ses voisins bien rouges,
                // plus vite sous le soufflet.
                float voisin = 0;
                for (int j : b.voisins(i)) voisin = Math.max(voisin, feu[j]);

                // Only a neighbour above 0.5 can spread fire. With a neighbour at 1 the chance is
                // 1/120 per tick, or 4/120 at souffle 1.
                if (voisin > 0.5f && hasard.nextFloat() < PROPAGATION * vitesse * voisin) {
                    feu[i] = 0.02f;
                    change = true;
                }
            }
        }

        // Le soufflet retombe peu à peu.
        if (souffle > 0) souffle = Math.max(0, souffle - RETOMBEE);

        // La chaleur suit la lueur des braises.
        float cible = allume ? Math.min(1, lueur / 9 * (0.85f + 0.4f * souffle)) : 0;
        // Each burning piece adds at most 1 to lueur, so a lueur of 9 gives a target of 0.85
        // without the bellows. At souffle 1 the same lueur gives 1.25, clamped to 1.
        float avant = chaleur;
        chaleur = chaleur < cible ? Math.min(cible, chaleur + MONTEE * (1 + souffle)) : Math.max(cible, chaleur - DESCENTE);

        BlockState etat = getBlockState();
        // The block state is written only when it differs, not every tick.
        if (etat.getValue(MeubleBlock.ALLUME) != allume) {
            monde.setBlock(worldPosition, etat.setValue(MeubleBlock.ALLUME, allume), Block.UPDATE_ALL);
        }

        boolean cuit = cuire(monde, hasard);

        // Un peu de fumée au-dessus des braises.
        if (allume && hasard.nextFloat() < 0.04f) {
            float[] bac = gabarit().bassin();
            Vec3 ou = versLeMonde(Mth.lerp(hasard.nextFloat(), bac[0], bac[3]), gabarit().assise() + 1,
                    Mth.lerp(hasard.nextFloat(), bac[2], bac[5]));
            monde.sendParticles(ParticleTypes.SMOKE, ou.x, ou.y, ou.z, 1, 0.02, 0, 0.02, 0.01);
        }

        // Burnt-out or newly lit pieces sync at once. Otherwise sync happens once per second while
        // active or while heat moves; between those seconds the entity is only marked for saving.
        if (change) {
            diffuser();
        } else if (monde.getGameTime() % 20 == 0 && (allume || cuit || avant != chaleur)) {
            diffuser();
        } else if (allume || cuit) {
            setChanged();
        }
    }

    /** Le gaz : la bouteille se vide selon la puissance du bouton. */
    private void tickGaz(ServerLevel monde) {
        boolean allume = allume();

        if (allume) {
            // Only drawn while lit. At puissance 3 a full tank lasts 12000 ticks; at puissance 1
            // it lasts 36000.
            gaz = Math.max(0, gaz - puissance / 3.0f / 12000.0f);

            // The knob returns to 0, so the next tick sees the barbecue unlit.
            if (gaz <= 0) { // bouteille vide : on coupe
                puissance = 0;
                diffuser();
            }
        }

        // La chaleur visée suit la puissance.
        float cible = allume ? 0.35f + 0.2f * puissance : 0;
        float avant = chaleur;
        chaleur = chaleur < cible ? Math.min(cible, chaleur + 0.009375f) : Math.max(cible, chaleur - DESCENTE);

        BlockState etat = getBlockState();

        if (etat.getValue(MeubleBlock.ALLUME) != allume) {
            monde.setBlock(worldPosition, etat.setValue(MeubleBlock.ALLUME, allume), Block.UPDATE_ALL);
        }

        boolean cuit = cuire(monde, monde.random);

        // Synchronisation une fois par seconde.
        if (monde.getGameTime() % 20 == 0 && (allume || cuit || avant != chaleur)) {
            diffuser();
        } else if (allume || cuit) {
            setChanged();
        }
    }

    /**
     * Cuit la face du dessous (et un peu celle du dessus), avec fumée,
     * flambées de gras et grésillement.
     *
     * @return s'il y a de la viande sur la grille
     */
    private boolean cuire(ServerLevel monde, RandomSource hasard) {
        // Cooking starts above SEUIL and scales linearly to 1 at full heat. Chaleur 0.55 gives
        // (0.55 - 0.25) / 0.75 = 0.4.
        float force = Math.max(0, (chaleur - SEUIL) / (1 - SEUIL));
        if (force <= 0) return false;

        int sur = 0;
        float assise = gabarit().assise();
        float[][] places = gabarit().places();

        for (int p = 0; p < viandes.length; p++) {

            if (viandes[p].isEmpty()) continue;
            sur++;

            // À pleine chaleur, une face cuit en duree ticks ; celle du dessus
            // suit un peu, davantage quand le dessous dépasse 1,5.
            float pas = force / duree[p];

            int f = enBas[p];
            float a = cuisson[p][f];
            cuisson[p][f] += pas;
            // The top face cooks at 5% of the bottom's step until the bottom reaches 1.5, then up
            // to 40% once it reaches 3. At 2.25, (2.25 - 1.5) / 1.5 = 0.5, so 0.05 + 0.175 =
            // 22.5%.
            cuisson[p][1 - f] += pas * (0.05f + 0.35f * Mth.clamp((cuisson[p][f] - 1.5f) / 1.5f, 0, 1));

            // synchronise au passage cuit / brûlé
            if ((a < 1 && cuisson[p][f] >= 1) || (a < 3 && cuisson[p][f] >= 3)) diffuser();

            // Fumée selon la cuisson, plus dense à mesure que ça chauffe.
            Vec3 ou = versLeMonde(places[p][0], assise + 1.5f, places[p][1]);
            float c = Math.max(cuisson[p][0], cuisson[p][1]);

            // At force 1 this is 2.8% per tick per meat.
            if (hasard.nextFloat() < 0.012f + 0.016f * force) {
                monde.sendParticles(c >= 3 && hasard.nextBoolean() ? ParticleTypes.LARGE_SMOKE
                        : c >= 1.8f ? ParticleTypes.SMOKE : ParticleTypes.WHITE_SMOKE,
                        ou.x, ou.y, ou.z, 1, 0.05, 0, 0.05, 0.01);
            }

            // Flambée du gras ou de la marinade, attisée par le soufflet.
            boolean gras = Formes.gras(forme[p]) || viandes[p].has(Jardin.MARINEE.get());

            // Needs heat above 0.55. The chance is 0.25% per tick, up to 0.75% at souffle 1.
            if (gras && chaleur > 0.55f && hasard.nextFloat() < 0.0025f * (1 + 2 * souffle)) {
                Vec3 bas = versLeMonde(places[p][0], assise - 1, places[p][1]);
                monde.sendParticles(ParticleTypes.FLAME, bas.x, bas.y, bas.z, 7, 0.08, 0.05, 0.08, 0.02);
                monde.sendParticles(ParticleTypes.SMALL_FLAME, bas.x, bas.y + 0.1, bas.z, 5, 0.1, 0.08, 0.1, 0.01);
                monde.playSound(null, worldPosition, Jardin.SON_FLAMBEE.get(), SoundSource.BLOCKS,
                        0.9f, 0.9f + hasard.nextFloat() * 0.3f);
                // A fixed bump to the bottom face, not scaled by duree.
                cuisson[p][f] += 0.06f; // un pic, pas un four
            }
        }

        // Every 40 ticks, with volume growing with the number of meats and with force.
        if (sur > 0 && monde.getGameTime() % 40 == 0) {
            // Grésillement toutes les 2 secondes, selon le nombre de viandes et la force du feu.
            monde.playSound(null, worldPosition, Jardin.SON_GRESILLE.get(), SoundSource.BLOCKS,
                    Math.min(1, 0.35f + 0.12f * sur) * (0.4f + 0.6f * force),
                    0.92f + hasard.nextFloat() * 0.16f);
        }

        return sur > 0;
    }

    /** Un point du modèle vu par le monde, selon la face du bloc. */
    public Vec3 versLeMonde(double x, double y, double z) {
        return Vec3.atLowerCornerOf(worldPosition).add(
                MeubleBlock.point(x, y, z, getBlockState().getValue(MeubleBlock.FACE)));
    }

    @Override
    public void tickClient() {
        super.tickClient();

        if (level == null) return;

        RandomSource hasard = level.random;

        // Pas de braises au gaz.
        if (auGaz()) return;

        Braises b = braises();
        boolean brasero = usage().equals("brasero");

        for (int i = 0; i < Braises.NOMBRE; i++) {

            if (vie[i] <= 0 || feu[i] <= 0) continue;

            Braises.Morceau m = b.morceau(i);

            // Un feu qui prend fume encore.
            if (feu[i] < 0.6f && hasard.nextFloat() < 0.01f) {
                Vec3 ou = versLeMonde(m.x(), m.y() + 2, m.z());
                level.addParticle(ParticleTypes.SMOKE, ou.x, ou.y, ou.z, 0, 0.02, 0);
            }

            // Petites flammes sous le soufflet.
            if (souffle > 0.1f && hasard.nextFloat() < 0.03f * souffle * feu[i]) {
                Vec3 ou = versLeMonde(m.x(), m.y() + 1.5, m.z());
                level.addParticle(ParticleTypes.SMALL_FLAME, ou.x,
                        ou.y, ou.z, (hasard.nextFloat() - 0.5f) * 0.02f,
                        0.03f + hasard.nextFloat() * 0.04f, (hasard.nextFloat() - 0.5f) * 0.02f);
            }

            // Les flammes du brasero.
            if (brasero && hasard.nextFloat() < 0.06f * feu[i] * vie[i]) {
                Vec3 ou = versLeMonde(m.x(), m.y() + 1 + hasard.nextFloat() * 3, m.z());
                level.addParticle(ParticleTypes.FLAME, ou.x,
                        ou.y, ou.z, 0, 0.02 + hasard.nextFloat() * 0.02, 0);
            }

            // Colonne de fumée du brasero, visible de loin.
            if (brasero && hasard.nextFloat() < 0.004f * feu[i]) {
                Vec3 ou = versLeMonde(m.x(), m.y() + 8, m.z());
                // The true flag lets the smoke column render from far away.
                level.addParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE, true,
                        ou.x, ou.y, ou.z, 0, 0.05, 0);
            }

            // De rares escarbilles.
            if (hasard.nextFloat() < 0.0006f * feu[i]) {
                Vec3 ou = versLeMonde(m.x(), m.y() + 1.5, m.z());
                level.addParticle(ParticleTypes.LAVA, ou.x, ou.y, ou.z, 0, 0, 0);
            }
        }
    }

    /**
     * Floats are stored as their int bits, so saved values come back exactly.
     */
    private static int[] bits(float[] t) {
        int[] r = new int[t.length];
        for (int i = 0; i < t.length; i++) r[i] = Float.floatToIntBits(t[i]);
        return r;
    }

    private static void lireBits(int[] source, float[] dans) {
        for (int i = 0; i < dans.length; i++) {
            // A shorter array is padded with 0, and extra entries are ignored.
            dans[i] = i < source.length ? Float.intBitsToFloat(source[i]) : 0;
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registres) {
        super.saveAdditional(tag, registres);
        tag.putIntArray("vie", bits(vie));
        tag.putIntArray("feu", bits(feu));

        byte[] c = new byte[Braises.NOMBRE];
        for (int i = 0; i < c.length; i++) c[i] = (byte) (cendre[i] ? 1 : 0);
        tag.putByteArray("cendre", c);

        tag.putFloat("souffle", souffle);
        tag.putFloat("chaleur", chaleur);

        tag.putFloat("gaz", gaz);
        tag.putInt("puissance", puissance);

        // Every place is written, even empty ones, so cooking values and enBas survive.
        for (int p = 0; p < viandes.length; p++) {
            CompoundTag v = new CompoundTag();
            if (!viandes[p].isEmpty()) {
                v.put("viande", viandes[p].save(registres));
                v.putString("forme", forme[p]);
                v.putInt("duree", duree[p]);
            }
            v.putFloat("a", cuisson[p][0]);
            v.putFloat("b", cuisson[p][1]);
            v.putInt("en_bas", enBas[p]);
            v.putLong("retourne", retourne[p]);
            tag.put("place" + p, v);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registres) {
        super.loadAdditional(tag, registres);

        lireBits(tag.getIntArray("vie"), vie);
        lireBits(tag.getIntArray("feu"), feu);

        byte[] c = tag.getByteArray("cendre");
        for (int i = 0; i < Braises.NOMBRE; i++) cendre[i] = i < c.length && c[i] != 0;

        souffle = tag.getFloat("souffle");
        chaleur = tag.getFloat("chaleur");

        gaz = tag.getFloat("gaz");
        puissance = tag.getInt("puissance");

        for (int p = 0; p < viandes.length; p++) {
            CompoundTag v = tag.getCompound("place" + p);
            // A missing entry gives an empty place. parseOptional also gives an empty stack when
            // the data cannot be read.
            viandes[p] = v.contains("viande")
                    ? ItemStack.parseOptional(registres, v.getCompound("viande")) : ItemStack.EMPTY;
            forme[p] = v.getString("forme");
            // An empty place saves no duree, so it reads as 0 and becomes 20 here.
            duree[p] = Math.max(20, v.getInt("duree"));
            cuisson[p][0] = v.getFloat("a");
            cuisson[p][1] = v.getFloat("b");
            enBas[p] = v.getInt("en_bas");
            retourne[p] = v.getLong("retourne");
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registres) {
        // The client receives the full state, including vie and feu, which tickClient uses for
        // particles.
        return saveWithoutMetadata(registres);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
