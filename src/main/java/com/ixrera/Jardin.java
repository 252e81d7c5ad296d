/*
 * Registers the mod's blocks, items, block-entity types, entities, sounds, data components, recipe
 * serializer and creative tab with NeoForge deferred registers, mostly while the class
 * initializes, through static fields and static blocks run in textual order. Furniture blocks come
 * from a loop over Gabarits.TOUS, where each template gets properties derived from its name
 * prefix. They are collected in MEUBLES so that the block-entity suppliers can later select them
 * by genre. Items meant for the creative tab are appended to ONGLET as they are created, and the
 * tab replays that list in the same order. The constructor runs after all of this and attaches
 * every register and event listener to the buses.
 */
package com.ixrera;

import com.ixrera.barbecue.BarbecueBlockEntity;
import com.ixrera.barbecue.Grillades;
import com.ixrera.barbecue.MarinadeRecette;
import com.ixrera.block.CaseBlock;
import com.ixrera.block.MeubleBlock;
import com.ixrera.block.MeubleBlockEntity;
import com.ixrera.block.Niche;
import com.ixrera.block.RangementBlockEntity;
import com.ixrera.entity.BoueeEntity;
import com.ixrera.entity.PieceItem;
import com.ixrera.entity.SiegeEntity;
import com.ixrera.entity.TondeuseEntity;
import com.ixrera.guirlande.CrochetBlock;
import com.ixrera.guirlande.GuirlandeItem;
import com.ixrera.livre.LivreItem;
import com.ixrera.piscine.ChloreItem;
import com.ixrera.piscine.EauPiscine;
import com.ixrera.piscine.JacuzziBlock;
import com.ixrera.piscine.MargelleBlock;
import com.ixrera.toboggan.Toboggan;
import com.ixrera.toboggan.TobogganBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Unit;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Point d'entrée du mod : enregistre les blocs, objets, blocs-entités, entités,
 * sons, composants, recettes et l'onglet créatif.
 */
@Mod(Jardin.MODID)
public class Jardin {

    /**
     * Namespace shared by every register below, by the sound ids built in son() and by the entity
     * type ids.
     */
    public static final String MODID = "moreblock_garden";

    /**
     * A DeferredRegister only queues entries. Nothing reaches the game registries until
     * register(bus) is called in the constructor, so every field below must be created before that
     * call.
     */
    public static final DeferredRegister.Blocks BLOCS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items OBJETS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<BlockEntityType<?>> TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);
    public static final DeferredRegister<CreativeModeTab> ONGLETS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    public static final DeferredRegister<EntityType<?>> ENTITES =
            DeferredRegister.create(Registries.ENTITY_TYPE, MODID);
    public static final DeferredRegister<SoundEvent> SONS =
            DeferredRegister.create(Registries.SOUND_EVENT, MODID);
    public static final DeferredRegister.DataComponents COMPOSANTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, MODID);
    public static final DeferredRegister<RecipeSerializer<?>> RECETTES =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, MODID);

    /** Un meuble par gabarit, indexé par son nom, dans l'ordre des gabarits. */
    public static final Map<String, DeferredBlock<MeubleBlock>> MEUBLES = new LinkedHashMap<>();

    /** Associe le nom du meuble à l'objet qui le pose. */
    public static final Map<String, DeferredItem<?>> OBJET_DE = new HashMap<>();

    /** Tout ce qui entre dans l'onglet, dans l'ordre voulu. */
    public static final List<DeferredItem<?>> ONGLET = new ArrayList<>();

    /**
     * Registered ahead of the furniture loop, so the book is the first entry in the creative tab.
     */
    public static final DeferredItem<LivreItem> LIVRE =
            OBJETS.registerItem("livre", p -> new LivreItem(p, MODID));

    static {
        ONGLET.add(LIVRE);
        // Each template yields one MeubleBlock whose properties come from proprietes(g). The
        // template object is also captured by the block factory.
        for (Gabarits.Gabarit g : Gabarits.TOUS) {
            DeferredBlock<MeubleBlock> bloc = BLOCS.registerBlock(
                    g.nom(), p -> new MeubleBlock(p, g), proprietes(g));
            MEUBLES.put(g.nom(), bloc);
            // La bouée et la tondeuse sont des entités : elles se posent avec un
            // objet-pièce plutôt qu'avec un objet de bloc.
            boolean entite = g.genre().equals("bouee") || g.genre().equals("tondeuse");
            // Templates of genre bouee or tondeuse get a PieceItem limited to stacks of 1, whose
            // boolean argument is true only for bouee. Every other template gets a plain block
            // item for its block.
            DeferredItem<?> objet = entite
                    ? OBJETS.registerItem(
                            g.nom(), p -> new PieceItem(p, g.nom(),
                                    g.genre().equals("bouee")),
                            new Item.Properties().stacksTo(1))
                    : OBJETS.registerSimpleBlockItem(bloc);
            // Maps the template name to whichever item places it, block item or piece item, so
            // callers do not have to know which kind it is.
            OBJET_DE.put(g.nom(), objet);
            ONGLET.add(objet);
        }
    }

    // ===== Piscine : carrelage, margelle, jacuzzi =====

    public static final DeferredBlock<Block> CARRELAGE_BLANC = bloc("carrelage_piscine_blanc", carrelage());
    /**
     * carrelage() builds a new Properties object on each call, so the four tile blocks never share
     * one mutable builder.
     */
    public static final DeferredBlock<Block> CARRELAGE_BLEU = bloc("carrelage_piscine_bleu", carrelage());
    public static final DeferredBlock<Block> MOSAIQUE = bloc("mosaique_piscine", carrelage());
    public static final DeferredBlock<Block> FRISE = bloc("frise_piscine", carrelage());
    public static final DeferredBlock<Block> TRAVERTIN = bloc("dalle_travertin",
            BlockBehaviour.Properties.ofFullCopy(Blocks.SANDSTONE).mapColor(MapColor.SAND));

    public static final DeferredBlock<MargelleBlock> MARGELLE = BLOCS.registerBlock("margelle",
            MargelleBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.SANDSTONE)
                    .mapColor(MapColor.SAND).noOcclusion());

    /**
     * The light level is read from the BULLES state property: 9 while bubbling and 0 otherwise, so
     * toggling the state changes the light emitted.
     */
    public static final DeferredBlock<JacuzziBlock> JACUZZI = BLOCS.registerBlock("jacuzzi",
            JacuzziBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SNOW).strength(1.5F, 4F)
                    .sound(SoundType.STONE).noOcclusion()
                    .lightLevel(etat -> etat.getValue(JacuzziBlock.BULLES) ? 9 : 0));

    /**
     * Declared final with no initializer. Java requires the static block below to assign it
     * exactly once, as it does for TOBOGGANS, TOBOGGAN_BE, CROCHET, GUIRLANDE and CROCHET_BE.
     */
    public static final DeferredItem<ChloreItem> CHLORE;

    public static final boolean TOBOGGANS_EN_JEU = false;

    public static final Map<Toboggan, DeferredBlock<TobogganBlock>> TOBOGGANS;
    public static final DeferredHolder<BlockEntityType<?>,
            BlockEntityType<TobogganBlock.TobogganBlockEntity>> TOBOGGAN_BE;

    public static final DeferredBlock<CrochetBlock> CROCHET;
    public static final DeferredItem<GuirlandeItem> GUIRLANDE;
    public static final DeferredHolder<BlockEntityType<?>,
            BlockEntityType<CrochetBlock.Crochet>> CROCHET_BE;

    static {
        // Charge EauPiscine et son seau à ce moment de l'enregistrement.
        EauPiscine.SEAU.getId();
        // The seven pool blocks get plain block items in this list order, which becomes their tab
        // order, followed by the chlorine and then the pool-water bucket.
        for (DeferredBlock<?> b : List.of(CARRELAGE_BLANC, CARRELAGE_BLEU, MOSAIQUE,
                FRISE, TRAVERTIN, MARGELLE, JACUZZI)) {
            ONGLET.add(OBJETS.registerSimpleBlockItem(b));
        }
        CHLORE = OBJETS.registerItem("chlore", ChloreItem::new, new Item.Properties());
        ONGLET.add(CHLORE);
        ONGLET.add(EauPiscine.SEAU);

        // Les toboggans sont désactivés : aucune variante n'est enregistrée et
        // aucun type de bloc-entité ne leur est associé.
        TOBOGGANS = new LinkedHashMap<>();
        for (Toboggan t : new Toboggan[0]) {
            DeferredBlock<TobogganBlock> b = BLOCS.registerBlock(
                    "toboggan_" + t.nom, p -> new TobogganBlock(p, t),
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_LIGHT_BLUE)
                            .strength(1.2F, 3F).sound(SoundType.STONE).noOcclusion());
            TOBOGGANS.put(t, b);
            ONGLET.add(OBJETS.registerSimpleBlockItem(b));
        }
        TOBOGGAN_BE = null;

        // ===== Guirlandes =====
        CROCHET = BLOCS.registerBlock("crochet", CrochetBlock::new,
                BlockBehaviour.Properties.of().mapColor(MapColor.METAL)
                        .strength(0.3F).sound(SoundType.CHAIN)
                        .noOcclusion().noCollission().lightLevel(e -> 9)
                        // Le crochet ne laisse rien tomber quand on le casse.
                        .noLootTable());

        GUIRLANDE = OBJETS.registerItem("guirlande", GuirlandeItem::new, new Item.Properties());

        // The supplier calls CROCHET.get(), so it must only run once blocks are registered.
        // Block-entity types are registered after blocks, so this holds. No data-fixer type is
        // passed to build.
        CROCHET_BE = TYPES.register("crochet", () -> BlockEntityType.Builder
                .of(CrochetBlock.Crochet::new, CROCHET.get()).build(null));
        ONGLET.add(GUIRLANDE);
    }

    // ===== Barbecue : marinade, cuisson, gaz =====

    /** Le composant qui marque un objet comme mariné. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Unit>> MARINEE =
            COMPOSANTS.registerComponentType("marinee", b -> b
                    .persistent(Unit.CODEC)
                    .networkSynchronized(StreamCodec.unit(Unit.INSTANCE)));

    /**
     * A stack holds at most 16. Crafting with it leaves a bowl behind in the grid.
     */
    public static final DeferredItem<Item> MARINADE =
            OBJETS.registerSimpleItem("marinade", new Item.Properties().stacksTo(16).craftRemainder(Items.BOWL));
    /**
     * Eating restores 1 hunger point with a saturation modifier of 0.1. It has a 0.6 chance of
     * applying Hunger at amplifier 0 (level I) for 400 ticks, which is 20 seconds.
     */
    public static final DeferredItem<Item> VIANDE_CARBONISEE = OBJETS.registerSimpleItem(
            "viande_carbonisee", new Item.Properties().food(
                    new FoodProperties.Builder().nutrition(1).saturationModifier(0.1F)
                            .effect(() -> new MobEffectInstance(MobEffects.HUNGER, 400, 0), 0.6F)
                            .build()));
    /**
     * Gas bottles stack to at most 4.
     */
    public static final DeferredItem<Item> BOUTEILLE_GAZ =
            OBJETS.registerSimpleItem("bouteille_gaz", new Item.Properties().stacksTo(4));
    /**
     * Made compostable later by preparer during common setup.
     */
    public static final DeferredItem<Item> HERBE_COUPEE =
            OBJETS.registerSimpleItem("herbe_coupee", new Item.Properties());

    static {
        ONGLET.add(MARINADE);
        ONGLET.add(VIANDE_CARBONISEE);
        ONGLET.add(BOUTEILLE_GAZ);
        ONGLET.add(HERBE_COUPEE);
    }

    /**
     * The serializer only builds MarinadeRecette instances through its factory, so the matching
     * and result logic live in MarinadeRecette.
     */
    public static final DeferredHolder<RecipeSerializer<?>,
            SimpleCraftingRecipeSerializer<MarinadeRecette>> MARINER =
            RECETTES.register("mariner", () -> new SimpleCraftingRecipeSerializer<>(MarinadeRecette::new));

    // ===== Les sons =====
    public static final DeferredHolder<SoundEvent, SoundEvent> SON_GRESILLE =
            son("gresille");
    /**
     * Every sound goes through son(), so its event id is moreblock_garden:<name> and matches its
     * registry name.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SON_SOUFFLE =
            son("souffle");
    public static final DeferredHolder<SoundEvent, SoundEvent> SON_FLAMBEE =
            son("flambee");
    public static final DeferredHolder<SoundEvent, SoundEvent> SON_RETOURNE =
            son("retourne");
    public static final DeferredHolder<SoundEvent, SoundEvent> SON_TONDEUSE =
            son("tondeuse");
    public static final DeferredHolder<SoundEvent, SoundEvent> SON_JACUZZI =
            son("jacuzzi");

    // ===== Les entités =====
    public static final DeferredHolder<EntityType<?>,
            EntityType<SiegeEntity>> SIEGE =
            ENTITES.register("siege", () -> EntityType.Builder
                    .of(SiegeEntity::new, MobCategory.MISC)
                    .sized(0.01F, 0.01F).noSummon()
                    .clientTrackingRange(10).build(MODID + ":siege"));

    /**
     * Hitbox 1.1 wide and 0.4 tall. Clients track it within 10 chunks, as with the other two
     * entities.
     */
    public static final DeferredHolder<EntityType<?>,
            EntityType<BoueeEntity>> BOUEE =
            ENTITES.register("bouee", () -> EntityType.Builder
                    .of(BoueeEntity::new, MobCategory.MISC)
                    .sized(1.1F, 0.4F)
                    .clientTrackingRange(10).build(MODID + ":bouee"));

    /**
     * Hitbox 0.8 wide and 0.7 tall.
     */
    public static final DeferredHolder<EntityType<?>,
            EntityType<TondeuseEntity>> TONDEUSE =
            ENTITES.register("tondeuse", () -> EntityType.Builder
                    .of(TondeuseEntity::new, MobCategory.MISC)
                    .sized(0.8F, 0.7F)
                    .clientTrackingRange(10).build(MODID + ":tondeuse"));

    // ===== La case =====
    public static final DeferredBlock<CaseBlock> CASE =
            BLOCS.registerBlock("case", CaseBlock::new,
                    BlockBehaviour.Properties.of().mapColor(MapColor.NONE)
                            .strength(1.0F).noOcclusion().dynamicShape()
                            .pushReaction(PushReaction.BLOCK)
                            .noLootTable());

    // ===== Les types de blocs-entités (un par famille de gabarit) =====
    public static final DeferredHolder<BlockEntityType<?>,
            BlockEntityType<MeubleBlockEntity>> MEUBLE_BE = TYPES.register("meuble",
            () -> BlockEntityType.Builder.of(MeubleBlockEntity::new,
                    MEUBLES.values().stream().map(DeferredHolder::get)
                            .filter(b -> b.anime() && !b.genre("barbecue") && !b.genre("coffre"))
                            .toArray(Block[]::new)).build(null));

    /**
     * The three furniture block-entity types split MEUBLES by genre. The meuble type takes
     * animated blocks that are neither barbecue nor coffre; this one takes every barbecue-genre
     * block, animated or not; the next takes every coffre-genre block. These suppliers run after
     * blocks are registered and after the static loop has filled MEUBLES, so each block resolves.
     */
    public static final DeferredHolder<BlockEntityType<?>,
            BlockEntityType<BarbecueBlockEntity>> BARBECUE_BE = TYPES.register("barbecue",
            () -> BlockEntityType.Builder.of(BarbecueBlockEntity::new,
                    MEUBLES.values().stream().map(DeferredHolder::get)
                            .filter(b -> b.genre("barbecue")).toArray(Block[]::new)).build(null));

    /**
     * Every coffre-genre furniture block is valid for this storage block entity, whether or not it
     * is animated.
     */
    public static final DeferredHolder<BlockEntityType<?>,
            BlockEntityType<RangementBlockEntity>> RANGEMENT_BE = TYPES.register("rangement",
            () -> BlockEntityType.Builder.of(RangementBlockEntity::new,
                    MEUBLES.values().stream().map(DeferredHolder::get)
                            .filter(b -> b.genre("coffre")).toArray(Block[]::new)).build(null));

    // ===== L'onglet créatif =====
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ONGLET_JARDIN =
            ONGLETS.register("jardin", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup." + MODID))
                    .icon(() -> new ItemStack(MEUBLES.get(
                            MEUBLES.containsKey("barbecue_charbon") ? "barbecue_charbon"
                                    : Gabarits.TOUS.get(0).nom()).get()))
                    .displayItems((parametres, sortie) -> ONGLET.forEach(o -> sortie.accept(o.get())))
                    .build());

    /**
     * By the time the constructor runs, class initialization has already queued every entry, so
     * registering each DeferredRegister here submits the complete set.
     */
    public Jardin(IEventBus bus) {
        BLOCS.register(bus);
        OBJETS.register(bus);
        TYPES.register(bus);
        ONGLETS.register(bus);
        ENTITES.register(bus);
        SONS.register(bus);
        COMPOSANTS.register(bus);
        RECETTES.register(bus);

        // The pool water has its own registers for fluid types and fluids, which also have to be
        // attached to the mod bus.
        EauPiscine.TYPES.register(bus);
        EauPiscine.FLUIDES.register(bus);

        // Setup and network listeners go on the mod bus, while gameplay listeners (grilling,
        // kennel) go on the NeoForge game bus.
        bus.addListener(Jardin::preparer);
        bus.addListener(Niche::reseau);
        NeoForge.EVENT_BUS.addListener(Grillades::inscrire);
        NeoForge.EVENT_BUS.addListener(Niche::retenir);
        NeoForge.EVENT_BUS.addListener(Niche::clicSurLeChien);
        NeoForge.EVENT_BUS.addListener(Niche::arret);
    }

    /**
     * Registers a plain Block with no subclass. Its item is added separately.
     */
    private static DeferredBlock<Block> bloc(String nom, BlockBehaviour.Properties p) {
        return BLOCS.registerSimpleBlock(nom, p);
    }

    /**
     * Copies every property of smooth stone, including hardness and sound, and only swaps the map
     * color to quartz.
     */
    private static BlockBehaviour.Properties carrelage() {
        return BlockBehaviour.Properties.ofFullCopy(Blocks.SMOOTH_STONE).mapColor(MapColor.QUARTZ);
    }

    /**
     * Creates a variable-range sound event whose location uses the same name as the registry
     * entry, so one name identifies both.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> son(String nom) {
        return SONS.register(nom, () -> SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath(MODID, nom)));
    }

    /**
     * Resolves each TOBOGGANS holder to its block and passes the blocks as the valid blocks of the
     * type. DeferredHolder.get() needs the blocks to be registered already, so this may only run
     * from a registry supplier.
     */
    private static BlockEntityType<TobogganBlock.TobogganBlockEntity> construireTobogganBE() {
        return BlockEntityType.Builder
                .of(TobogganBlock.TobogganBlockEntity::new,
                        TOBOGGANS.values().stream().map(DeferredHolder::get).toArray(Block[]::new))
                .build(null);
    }

    // Rend l'herbe coupée compostable.
    private static void preparer(FMLCommonSetupEvent e) {
        // enqueueWork defers the map change to the main thread after parallel setup, because
        // COMPOSTABLES is a plain shared map. A value of 0.5 gives each item put in a composter a
        // 50% chance to raise its level.
        e.enqueueWork(() -> ComposterBlock.COMPOSTABLES.put(HERBE_COUPEE.get(), 0.5F));
    }

    /**
     * Chooses the material from the name prefix, checking fabric first, then metal, stone and
     * plant, with wood as the fallback. For example, barbecue_charbon matches metal and gets metal
     * sound and color, hardness 2.5 and blast resistance 6.0. A transat_blanc name is fabric with
     * hardness 0.8 and resistance 3.0. A name with no listed prefix is wood with 1.5 and 3.0. Only
     * the transat_blanc prefix counts as fabric, so another transat prefix falls through to the
     * later checks.
     */
    private static BlockBehaviour.Properties proprietes(Gabarits.Gabarit g) {
        // La matière (tissu, métal, pierre, plante ou bois) se déduit du préfixe du nom.
        String n = g.nom();
        boolean tissu = n.startsWith("transat_blanc") || n.startsWith("hamac")
                || n.startsWith("coussin") || n.startsWith("parasol")
                || n.startsWith("bouee") || n.startsWith("matelas")
                || n.startsWith("fauteuil") || n.startsWith("canape");
        boolean metal = n.startsWith("barbecue") || n.startsWith("brasero")
                || n.startsWith("lampe") || n.startsWith("boite_aux_lettres")
                || n.startsWith("arroseur") || n.startsWith("echelle")
                || n.startsWith("plongeoir") || n.startsWith("pergola")
                || n.startsWith("tonnelle") || n.startsWith("trampoline")
                || n.startsWith("borne") || n.startsWith("lanterne")
                || n.startsWith("spot") || n.startsWith("poele")
                || n.startsWith("composteur") || n.startsWith("tondeuse")
                || n.startsWith("applique");
        boolean pierre = n.startsWith("fontaine") || n.startsWith("nain")
                || n.startsWith("colonne") || n.startsWith("banquette")
                || n.startsWith("vasque") || n.startsWith("dalle")
                || n.startsWith("galet");
        boolean plante = n.startsWith("potager");
        SoundType son = tissu ? SoundType.WOOL
                : metal ? SoundType.METAL : pierre ? SoundType.STONE
                : plante ? SoundType.ROOTED_DIRT : SoundType.WOOD;
        MapColor couleur = tissu ? MapColor.WOOL : metal ? MapColor.METAL
                : pierre ? MapColor.STONE : plante ? MapColor.DIRT : MapColor.WOOD;
        // PushReaction.BLOCK stops pistons from moving furniture. noOcclusion keeps neighbouring
        // faces rendered around the non-cubic shapes.
        BlockBehaviour.Properties p = BlockBehaviour.Properties.of()
                .mapColor(couleur)
                .strength(tissu ? 0.8F : metal ? 2.5F : 1.5F, metal ? 6.0F : 3.0F)
                .sound(son).noOcclusion().pushReaction(PushReaction.BLOCK)
                .lightLevel(etat -> g.allumable()
                        && !etat.getValue(MeubleBlock.ALLUME)
                        ? 0 : g.lumiere());
        // Non-solid templates lose their collision box, so entities walk through them.
        if (!g.solide()) {
            p = p.noCollission();
        }
        // Le tissu prend feu au contact de la lave.
        if (tissu) {
            p = p.ignitedByLava();
        }
        return p;
    }
}
