/*
 * Implements a furniture block that can span several grid cells, each placed piece being driven by
 * one shared template (gabarit) that gives its cells, collision boxes, seats, genre and usage. The
 * constructor turns the template boxes into per-cell shapes for each horizontal facing; placement
 * then checks every extra cell, and removal clears only the cells that point back to this anchor.
 * Static helpers convert between the unrotated NORTH model, measured in pixels, and world
 * positions, and the interaction handlers use them to map a click onto the model. Fluid handling
 * is delegated to Liquide through the state property. Right-click behaviour and the kind of block
 * entity both branch on the genre and usage strings.
 */
package com.ixrera.block;

import com.ixrera.Gabarits;
import com.ixrera.Jardin;
import com.ixrera.barbecue.BarbecueBlockEntity;
import com.ixrera.client.EcranNomNiche;
import com.ixrera.client.Rebonds;
import com.ixrera.entity.SiegeEntity;
import com.mojang.serialization.MapCodec;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.util.TriState;

/**
 * Meuble sur plusieurs cases décrit par un gabarit : orientation, formes par case,
 * liquide porté et interactions selon le genre du gabarit.
 */
public class MeubleBlock extends Block implements EntityBlock, LiquidBlockContainer, BucketPickup {

    /** Genres qui ont besoin d'une BlockEntity animée. */
    private static final Set<String> VIVANTS = Set.of(
            "barbecue", "plongeoir", "lampe_piscine", "trampoline",
            "fontaine", "arroseur", "niche",
            "composteur",
            "poele",
            "vapeur");
    /** Usages qui ont besoin d'une BlockEntity animée. */
    private static final Set<String> USAGES_VIVANTS = Set.of(
            "nuit", "balance", "hamac", "sauna");

    /**
     * FACE records the horizontal direction the piece was placed in. NORTH is the unrotated model
     * orientation, and every conversion below (tourner, point, versLaPiece, forme) reads this
     * value.
     */
    public static final DirectionProperty FACE = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * ALLUME is flipped by the generic toggle at the end of useWithoutItem. The stove and
     * sprinkler branches also read it before acting.
     */
    public static final BooleanProperty ALLUME = BlockStateProperties.LIT;

    /** Blanc chaud / froid d'éclairage. */
    public static final int BLANC_CHAUD = 0xFFC98A;
    public static final int BLANC_FROID = 0xCFE2FF;

    /** Teintes de l'éclairage nuit. */
    public static final int TEINTE_CHAUDE = 1, TEINTE_FROIDE = 2, TEINTE_AUTO = 3;
    /** Palette des projecteurs de piscine ; l'indice 0 correspond à éteint. */
    public static final int[] COULEURS_PROJECTEUR = {
            0, 0xFFF4E0, 0x3C8CFF, 0x2EE6E0, 0xB45CFF, 0x4CFF7A, 0xFF5CA8 };

    /**
     * The template is shared by all placed copies of this block. Cell 0 is the anchor; its boxes,
     * seats, seat height (assise), genre and usage drive the branches below.
     */
    private final Gabarits.Gabarit gabarit;
    /**
     * The codec recreates the block with the same template, since the template is not part of the
     * serialized properties.
     */
    private final MapCodec<MeubleBlock> codec;
    /** Formes optimisées, précalculées par orientation puis par case. */
    private final Map<Direction, Map<BlockPos, VoxelShape>> formes = new EnumMap<>(Direction.class);

    /**
     * Shapes are built once here for the four horizontal facings, so shape lookups never have to
     * rotate boxes at run time.
     */
    public MeubleBlock(BlockBehaviour.Properties proprietes, Gabarits.Gabarit gabarit) {
        super(proprietes);
        this.gabarit = gabarit;
        this.codec = simpleCodec(p -> new MeubleBlock(p, gabarit));
        for (var face : Direction.Plane.HORIZONTAL) {
            var parCase = new HashMap<BlockPos, VoxelShape>();
            // Each box row holds the cell index at b[0], then the minimum and maximum corners in
            // model pixels at b[1]..b[6]. The pixels are measured from the anchor in the NORTH
            // model.
            for (float[] b : gabarit.boites()) {
                int[] c = gabarit.cases()[(int) b[0]];
                // The cell offset is rotated with the same facing as the box, so the map key
                // matches what autresCases and formeDeCase compute for a placed piece.
                BlockPos decalage = tourner(c[0], c[1], c[2], face);
                VoxelShape s = forme(Arrays.copyOfRange(b, 1, 7), face, decalage);
                // Several boxes may fall on the same cell; merging them with Shapes.or unions them
                // into one shape per cell.
                parCase.merge(decalage, s, Shapes::or);
            }
            // Optimizing once here keeps the repeated per-tick shape queries cheap.
            parCase.replaceAll((c1, s) -> s.optimize());
            formes.put(face, parCase);
        }
        // The default state must give a value to all three properties registered in
        // createBlockStateDefinition.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACE, Direction.NORTH)
                .setValue(ALLUME, false)
                .setValue(Liquide.PROPRIETE, Liquide.AUCUN));
    }

    public Gabarits.Gabarit gabarit() {
        return gabarit;
    }

    /** Vrai si le meuble a des parties animées ou un genre/usage vivant. */
    public boolean anime() {
        // A piece counts as animated when it has any parts, beams, screens or flames, or its genre
        // or usage appears in VIVANTS or USAGES_VIVANTS. newBlockEntity uses this to decide
        // whether a MeubleBlockEntity is created.
        return gabarit.parties().length > 0 || gabarit.faisceaux().length > 0
                || gabarit.ecrans().length > 0 || gabarit.flammes().length > 0
                || VIVANTS.contains(gabarit.genre()) || USAGES_VIVANTS.contains(gabarit.usage());
    }

    /** Vrai si le gabarit est de ce genre. */
    public boolean genre(String genre) {
        // This is an exact, case-sensitive string comparison on the template's genre.
        return gabarit.genre().equals(genre);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return codec;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> batisseur) {
        // FACE, ALLUME and the carried liquid are the only state properties. Rotation, lighting
        // and fluid therefore all live in the block state, not in the block entity.
        batisseur.add(FACE, ALLUME, Liquide.PROPRIETE);
    }

    /**
     * Projette un décalage de case du modèle (NORTH) sur l'orientation donnée.
     */
    public static BlockPos tourner(int dx, int dy, int dz, Direction face) {
        // Rotates a whole-cell offset around the anchor. For example, model offset (1,0,0) becomes
        // (0,0,1) for EAST, (-1,0,0) for SOUTH and (0,0,-1) for WEST. The y value never changes.
        return switch (face) {
            case SOUTH -> new BlockPos(-dx, dy, -dz);
            case WEST -> new BlockPos(dz, dy, -dx);
            case EAST -> new BlockPos(-dz, dy, dx);
            default -> new BlockPos(dx, dy, dz);
        };
    }

    /** Position monde → coordonnées px du modèle (NORTH) relatives à l'ancrage : l'inverse de {@link #point}. */
    public static Vec3 versLaPiece(BlockState etat, BlockPos ancrage, Vec3 monde) {
        // Converts a world point into model pixels relative to the anchor, undoing the facing. For
        // EAST, a hit at world pixels (14, y, 4) maps back to model (4, y, 2), which is exactly
        // what point(4, y, 2, EAST) produces.
        double x = (monde.x - ancrage.getX()) * 16.0;
        double y = (monde.y - ancrage.getY()) * 16.0;
        double z = (monde.z - ancrage.getZ()) * 16.0;
        return switch (etat.getValue(FACE)) {
            case SOUTH -> new Vec3(16.0 - x, y, 16.0 - z);
            case WEST -> new Vec3(16.0 - z, y, x);
            case EAST -> new Vec3(z, y, 16.0 - x);
            default -> new Vec3(x, y, z);
        };
    }

    /** Coordonnées px du modèle (NORTH) → position dans le bloc pour l'orientation donnée. */
    public static Vec3 point(double x, double y, double z, Direction face) {
        // Turns model pixels into a block-relative fraction for the given facing. For EAST, model
        // (4, y, 2) gives ((16-2)/16, y/16, 4/16) = (0.875, y/16, 0.25).
        return switch (face) {
            case SOUTH -> new Vec3((16 - x) / 16.0, y / 16.0, (16 - z) / 16.0);
            case WEST -> new Vec3(z / 16.0, y / 16.0, (16 - x) / 16.0);
            case EAST -> new Vec3((16 - z) / 16.0, y / 16.0, x / 16.0);
            default -> new Vec3(x / 16.0, y / 16.0, z / 16.0);
        };
    }

    /** Une boîte modèle, orientée puis ramenée dans le repère du bloc local au {@code decalage}. */
    private static VoxelShape forme(float[] b, Direction face, BlockPos decalage) {
        // Rotates the box around the anchor block with the same formulas as point, then shifts it
        // by the cell offset in pixels and clamps it to 0..16. The result is the slice of the box
        // that lies in that one cell. For NORTH, a box spanning x 0..24 on cell (1,0,0) gives x
        // -16..8 after the shift, which is clamped to 0..8.
        double x0 = b[0], y0 = b[1], z0 = b[2], x1 = b[3], y1 = b[4], z1 = b[5];
        double ax, bx, az, bz;
        switch (face) {
            case SOUTH -> { ax = 16 - x1; bx = 16 - x0; az = 16 - z1; bz = 16 - z0; }
            case WEST -> { ax = z0; bx = z1; az = 16 - x1; bz = 16 - x0; }
            case EAST -> { ax = 16 - z1; bx = 16 - z0; az = x0; bz = x1; }
            default -> { ax = x0; bx = x1; az = z0; bz = z1; }
        }
        double ox = decalage.getX() * 16, oy = decalage.getY() * 16, oz = decalage.getZ() * 16;
        return Block.box(clamp(ax - ox), clamp(y0 - oy), clamp(az - oz),
                clamp(bx - ox), clamp(y1 - oy), clamp(bz - oz));
    }

    private static double clamp(double v) {
        // Clamping keeps every box inside a single block, which is the range Block.box expects;
        // anything past the cell edge is cut off.
        return Math.max(0, Math.min(16, v));
    }

    /** Forme d'une case, orientée selon le bloc ; bloc plein si la case n'a aucune boîte. */
    public VoxelShape formeDeCase(BlockState ancrage, BlockPos decalage) {
        // The key is the rotated offset relative to the anchor, as produced in the constructor. A
        // cell with no boxes is absent from the map, so it falls back to a full block.
        VoxelShape s = formes.get(ancrage.getValue(FACE)).get(decalage);
        return s != null ? s : Shapes.block();
    }

    /** Cases POSSÉDÉES pour un ancrage donné (les autres que l'ancrage, cases 1..n). */
    public BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        Direction face = etat.getValue(FACE);
        int[][] cases = gabarit.cases();
        // Cell 0 is the anchor itself, so the result has one fewer entry than the template has
        // cells. Each entry is the world position of one extra cell for the current facing.
        BlockPos[] resultat = new BlockPos[cases.length - 1];
        for (int i = 1; i < cases.length; i++) {
            resultat[i - 1] = ancrage.offset(tourner(cases[i][0], cases[i][1], cases[i][2], face));
        }
        return resultat;
    }

    @Override
    protected VoxelShape getShape(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
        // This block only ever occupies the anchor cell, so its shape is the anchor's entry at
        // offset ZERO. The other cells are separate CaseBlock blocks.
        return formeDeCase(etat, BlockPos.ZERO);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext contexte) {
        // Le bloc fait face au joueur.
        Direction face = contexte.getHorizontalDirection().getOpposite();
        Level monde = contexte.getLevel();
        // The piece faces the player and takes on the fluid already present at the clicked
        // position, adjusted by Liquide for its surroundings.
        BlockState pose = this.defaultBlockState().setValue(FACE, face).setValue(Liquide.PROPRIETE,
                Liquide.ajuster(Liquide.de(monde.getFluidState(contexte.getClickedPos())), monde, contexte.getClickedPos()));
        // Every extra cell must lie inside world height and be replaceable for this placement
        // context. If any one fails, the method returns null and nothing at all is placed.
        for (BlockPos autre : autresCases(contexte.getClickedPos(), pose)) {
            if (!monde.isInWorldBounds(autre) || !monde.getBlockState(autre).canBeReplaced(contexte)) {
                return null; // une partie manque de place : on refuse tout le meuble.
            }
        }
        return pose;
    }

    @Override
    public void setPlacedBy(Level monde, BlockPos ou, BlockState etat, @Nullable LivingEntity poseur, ItemStack objet) {
        super.setPlacedBy(monde, ou, etat, poseur, objet);
        // Extra cells are only set on the server; the resulting block updates carry them to
        // clients.
        if (!monde.isClientSide()) {
            poserLesCases(monde, ou, etat);
        }
    }

    /** Pose les cases annexes du gabarit. */
    public void poserLesCases(Level monde, BlockPos ou, BlockState etat) {
        // Each cell gets a CaseBlock state linked to this anchor and keeps whatever fluid was at
        // its own position. UPDATE_ALL notifies neighbours and clients.
        for (BlockPos autre : autresCases(ou, etat)) {
            // Chaque case reprend le liquide de l'endroit où elle est posée.
            monde.setBlock(autre, CaseBlock.vers(autre, ou)
                    .setValue(Liquide.PROPRIETE, Liquide.ajuster(Liquide.de(monde.getFluidState(autre)), monde, autre)), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void onRemove(BlockState etat, Level monde, BlockPos ou, BlockState nouvel, boolean deplace) {
        // The cleanup runs only when the block really changes. A state change on the same block,
        // such as toggling ALLUME or the liquid, keeps the cells and the contents.
        if (!etat.is(nouvel.getBlock())) {
            // Contents are dropped before super.onRemove, while the block entity can still be read
            // at this position.
            if (monde.getBlockEntity(ou) instanceof RangementBlockEntity rangement) {
                Containers.dropContents(monde, ou, rangement);
            }
            if (monde.getBlockEntity(ou) instanceof BarbecueBlockEntity barbecue) {
                barbecue.viderDans(o -> Containers.dropItemStack(monde, ou.getX() + 0.5,
                        ou.getY() + 1, ou.getZ() + 0.5, o));
            }
            // L'os déposé dans la niche est rendu au cassage.
            if (genre("niche") && monde.getBlockEntity(ou) instanceof MeubleBlockEntity be && be.os != Niche.SANS_OS) {
                // The bone drops at the spot Niche computes for it in the piece, at 3 model pixels
                // high. Resetting be.os afterwards stops the same bone from being given back a
                // second time.
                Vec3 p = Niche.monde(be, Niche.OS_X, 3.0, Niche.OS_Z);
                Containers.dropItemStack(monde, p.x, p.y, p.z, new ItemStack(Items.BONE));
                be.os = Niche.SANS_OS;
            }
            // Cells are recomputed from the removed state's facing. Any cell that now belongs to a
            // different anchor, or is no longer a CaseBlock, is left alone.
            for (BlockPos autre : autresCases(ou, etat)) {
                BlockState la = monde.getBlockState(autre);
                // On ne retire que SES propres extensions de brique (jamais une brique posée ailleurs).
                if (la.getBlock() instanceof CaseBlock && ou.equals(CaseBlock.ancrage(autre, la))) {
                    // The cell turns back into the fluid it carried, or air when it carried none.
                    // UPDATE_SUPPRESS_DROPS stops the removed cells from dropping items
                    // themselves.
                    monde.setBlock(autre, la.getValue(Liquide.PROPRIETE).etat().createLegacyBlock(), Block.UPDATE_NEIGHBORS | Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
                }
            }
        }
        super.onRemove(etat, monde, ou, nouvel, deplace);
    }

    @Override
    protected BlockState rotate(BlockState etat, Rotation rotation) {
        // Only FACE rotates here. Cell positions and shapes follow automatically, because they are
        // always derived from FACE.
        return etat.setValue(FACE, rotation.rotate(etat.getValue(FACE)));
    }

    @Override
    protected BlockState mirror(BlockState etat, Mirror miroir) {
        // A mirror is expressed as the rotation it causes for the current facing, which reuses
        // rotate above.
        return etat.rotate(miroir.getRotation(etat.getValue(FACE)));
    }

    // ── Liquide : le fluide est celui porté par l'état. ──
    protected FluidState getFluidState(BlockState etat) {
        // The fluid a world query sees is the one carried in the state property, so the block can
        // look waterlogged with any supported liquid.
        return etat.getValue(Liquide.PROPRIETE).etat();
    }

    // Le liquide porté est réajusté et propagé à chaque mise à jour voisine.
    @Override
    protected BlockState updateShape(BlockState etat, Direction direction, BlockState voisin,
                                     LevelAccessor monde, BlockPos ou, BlockPos voisinPos) {
        // The carried liquid is re-checked first, and the adjusted state is what gets passed on to
        // Liquide.couler and to the parent.
        etat = Liquide.assecher(etat, monde, ou);
        Liquide.couler(etat, monde, ou);
        return super.updateShape(etat, direction, voisin, monde, ou, voisinPos);
    }

    @Override
    public boolean canPlaceLiquid(@Nullable Player joueur, BlockGetter monde, BlockPos ou, BlockState etat,
                                  Fluid fluide) {
        // This hook and the two below let vanilla buckets and flowing fluid put liquid into the
        // block or take it out, entirely through Liquide.
        return Liquide.peutRecevoir(etat, fluide);
    }

    @Override
    public boolean placeLiquid(LevelAccessor monde, BlockPos ou, BlockState etat, FluidState fluide) {
        return Liquide.recevoir(monde, ou, etat, fluide);
    }

    @Override
    public ItemStack pickupBlock(@Nullable Player joueur, LevelAccessor monde, BlockPos ou, BlockState etat) {
        return Liquide.puiser(monde, ou, etat);
    }

    @Override
    public Optional<SoundEvent> getPickupSound() {
        return Liquide.sonPuiser();
    }

    // ── Ticks aléatoires : réajustent le liquide porté. ──
    @Override
    protected boolean isRandomlyTicking(BlockState etat) {
        // Every state ticks randomly, so the carried liquid of any piece is re-checked from time
        // to time.
        return true;
    }

    @Override
    protected void randomTick(BlockState etat, ServerLevel monde, BlockPos ou, RandomSource hasard) {
        // The block is only rewritten when the adjusted liquid differs, which avoids sending
        // updates every random tick.
        Liquide l = Liquide.ajuster(etat.getValue(Liquide.PROPRIETE), monde, ou);
        if (l != etat.getValue(Liquide.PROPRIETE)) {
            monde.setBlock(ou, etat.setValue(Liquide.PROPRIETE, l), Block.UPDATE_ALL);
        }
    }

    // ── Échelles : grimpables. ──
    @Override
    public boolean isLadder(BlockState etat, LevelReader monde, BlockPos ou, LivingEntity qui) {
        // Climbable only for the ladder genre; every other piece is a normal surface.
        return genre("echelle");
    }

    // ── Potager : les plantes tiennent sur le dessus. ──
    @Override
    public TriState canSustainPlant(BlockState etat, BlockGetter monde,
            BlockPos ou, Direction face, BlockState plante) {
        // Plants are allowed only on the top face of a garden-bed piece. DEFAULT leaves every
        // other case to the normal plant rules.
        return genre("potager") && face == Direction.UP
                ? TriState.TRUE
                : TriState.DEFAULT;
    }

    // Potager : sol fertile pour les cultures posées dessus.
    @Override
    public boolean isFertile(BlockState etat, BlockGetter monde, BlockPos ou) {
        // Garden-bed pieces are always fertile. Other pieces fall back to the parent's answer.
        return genre("potager") || super.isFertile(etat, monde, ou);
    }

    // ── Trampoline et bouée : la chute ne blesse pas. ──
    @Override
    public void fallOn(Level monde, BlockState etat, BlockPos ou, Entity qui, float chute) {
        // Trampolines and buoys still go through causeFallDamage, but with a zero multiplier.
        if (genre("trampoline") || genre("bouee")) {
            qui.causeFallDamage(chute, 0.0F, monde.damageSources().fall()); // multiplicateur nul : aucun dégât.
        } else {
            super.fallOn(monde, etat, ou, qui, chute);
        }
    }

    @Override
    public void updateEntityAfterFallOn(BlockGetter monde, Entity qui) {
        // Entities that suppress bouncing, such as sneaking players in vanilla, land normally even
        // on a trampoline.
        if (genre("trampoline") && !qui.isSuppressingBounce()) {
            rebondir(qui);
        } else {
            super.updateEntityAfterFallOn(monde, qui);
        }
    }

    /** Renvoie la vitesse verticale amortie (×0,93) ; sous 0,12 le rebond s'arrête.
     *  Côté client, {@link Rebonds} ajuste l'élan du joueur. */
    public static void rebondir(Entity qui) {
        // Only downward motion bounces; an entity already moving up or standing still is left
        // unchanged.
        Vec3 v = qui.getDeltaMovement();
        if (v.y >= 0) return;
        // The upward speed is 93 percent of the fall speed: v.y = -0.5 gives 0.465. A fall of -0.1
        // gives 0.093, which is under 0.12, so the vertical speed becomes 0 and the bouncing
        // stops.
        double haut = -v.y * 0.93;
        // Only a player on the client goes through Rebonds.elan, so the server computes its value
        // from the damped speed alone.
        if (qui.level().isClientSide() && qui instanceof Player) {
            haut = Rebonds.elan(qui, haut);
        }
        qui.setDeltaMovement(v.x, haut < 0.12 ? 0.0 : haut, v.z);
    }

    // ── Interactions avec un objet en main. ──
    @Override
    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
                                              Player joueur, InteractionHand main, BlockHitResult impact) {
        // Barbecue is checked through its block entity, not through its genre, so it takes
        // priority over every branch below. The hit point is handed over in model pixels.
        if (monde.getBlockEntity(ou) instanceof BarbecueBlockEntity barbecue) {
            return barbecue.avecObjet(objet, joueur, main, versLaPiece(etat, ou, impact.getLocation()));
        }
        // Niche : on y dépose un os.
        if (genre("niche") && objet.is(Items.BONE)
                && monde.getBlockEntity(ou) instanceof MeubleBlockEntity be) {
            Niche.os(be, joueur, objet);
            return ItemInteractionResult.sidedSuccess(monde.isClientSide());
        }
        // Composteur : accepte les objets compostables vanilla, jusqu'au niveau 8.
        if (genre("composteur") && monde.getBlockEntity(ou) instanceof MeubleBlockEntity be) {
            // COMPOSTABLES holds the vanilla composting chance for each item; items with no
            // positive chance skip this branch entirely.
            float chance = ComposterBlock.COMPOSTABLES.getFloat(objet.getItem());
            if (chance > 0) {
                if (be.valeur() >= 8) {
                    return ItemInteractionResult.sidedSuccess(monde.isClientSide()); // plein : ne se consomme pas.
                }
                if (!monde.isClientSide()) {
                    // The level goes up with probability chance + 0.15: an item with chance 0.3
                    // has a 45 percent roll. The item is used up whether or not the roll succeeds.
                    if (monde.random.nextFloat() < chance + 0.15f) be.valeur(be.valeur() + 1);
                    objet.consume(1, joueur);
                    monde.playSound(null, ou, SoundEvents.COMPOSTER_FILL, SoundSource.BLOCKS, 1f, 1f);
                    if (be.valeur() >= 8) {
                        joueur.displayClientMessage(Component.translatable("moreblock_garden.composteur.plein"), true);
                    }
                }
                return ItemInteractionResult.sidedSuccess(monde.isClientSide());
            }
        }
        // Poêle allumée : un seau d'eau la fait fumer et rend un seau vide.
        if (genre("poele") && objet.is(Items.WATER_BUCKET)
                && monde.getBlockEntity(ou) instanceof MeubleBlockEntity be) {
            // An unlit stove lets the bucket fall through to the default interaction.
            if (!etat.getValue(ALLUME)) {
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }
            if (monde instanceof ServerLevel serveur) {
                // The steam counter is set to 240, and diffuser sends the change out to clients.
                be.vapeur = 240;
                be.diffuser();
                float[] b = gabarit.bassin();
                // With a six-value basin, the cloud rises from the centre of the basin's top face:
                // a basin spanning 2..14 on x and z with top 3 gives point(8, 3, 8). Without a
                // basin it rises from the block centre.
                Vec3 p = b.length == 6
                        ? Vec3.atLowerCornerOf(ou).add(point((b[0] + b[3]) / 2, b[4], (b[2] + b[5]) / 2,
                                etat.getValue(FACE)))
                        : Vec3.atCenterOf(ou);
                serveur.sendParticles(ParticleTypes.CLOUD, p.x, p.y + 0.1, p.z,
                        40, 0.15, 0.10, 0.15, 0.06);
                serveur.playSound(null, ou, SoundEvents.LAVA_EXTINGUISH, SoundSource.BLOCKS, 0.9f, 1.3f);
                // createFilledResult swaps the water bucket for an empty bucket in the way vanilla
                // bucket use does.
                joueur.setItemInHand(main, ItemUtils.createFilledResult(objet, joueur, new ItemStack(Items.BUCKET)));
            }
            return ItemInteractionResult.sidedSuccess(monde.isClientSide());
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    // ── Allumage + assise + coffre. ──
    @Override
    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou, Player joueur,
                                               BlockHitResult impact) {
        // As in useItemOn, a barbecue block entity takes over empty-hand clicks before any genre
        // check.
        if (monde.getBlockEntity(ou) instanceof BarbecueBlockEntity barbecue) {
            return barbecue.mainVide(joueur, versLaPiece(etat, ou, impact.getLocation()));
        }
        if (genre("siege")) {
            return asseoir(etat, monde, ou, joueur, impact.getLocation());
        }
        // Niche : un clic sur la plaque ouvre l'écran du nom, sinon on reprend l'os.
        if (genre("niche") && monde.getBlockEntity(ou) instanceof MeubleBlockEntity be) {
            // The click is tested in model pixels, so the name plate responds in the same place
            // whatever way the piece faces.
            if (Niche.surLaPlaque(versLaPiece(etat, ou, impact.getLocation()))) {
                if (monde.isClientSide()) EcranNomNiche.ouvrir(be);
                return InteractionResult.sidedSuccess(monde.isClientSide());
            }
            return Niche.reprendre(be, joueur) ? InteractionResult.sidedSuccess(monde.isClientSide())
                    : InteractionResult.PASS;
        }

        // Coffre : s'ouvre, sauf un clic au-dessus de l'assise s'il est allumable.
        boolean dessus = impact.getLocation().y - ou.getY() > gabarit.assise() / 16.0;
        // A chest that can be lit opens only when clicked below the seat height; a click above it
        // falls through to the lighting toggle.
        if (genre("coffre") && (!gabarit.allumable() || !dessus)) {
            if (!monde.isClientSide() && monde.getBlockEntity(ou) instanceof RangementBlockEntity rangement) {
                joueur.openMenu(rangement);
                monde.playSound(null, ou, SoundEvents.BARREL_OPEN, SoundSource.BLOCKS, 0.5f, 1.3f);
            }
            return InteractionResult.sidedSuccess(monde.isClientSide());
        }
        // Lampe de piscine : clic = cycle des couleurs.
        if (genre("lampe_piscine") && monde.getBlockEntity(ou) instanceof MeubleBlockEntity be) {
            if (!monde.isClientSide()) {
                // The value cycles through 0 to 6, one step per click, and wraps back to 0. Only 0
                // counts as off, and the pitch rises by 0.08 with each colour.
                int v = (be.valeur() + 1) % COULEURS_PROJECTEUR.length;
                be.valeur(v);
                be.allumer(v > 0);
                monde.playSound(null, ou, SoundEvents.STONE_BUTTON_CLICK_ON, SoundSource.BLOCKS, 0.4f,
                        1.0f + v * 0.08f);
            }
            return InteractionResult.sidedSuccess(monde.isClientSide());
        }
        // Composteur : la main vide tourne la manivelle.
        if (genre("composteur") && monde.getBlockEntity(ou) instanceof MeubleBlockEntity be) {
            return manivelle(etat, monde, ou, joueur, be);
        }
        // Éclairage de nuit : le clic fait défiler les 4 modes.
        if (gabarit.usage().equals("nuit") && monde.getBlockEntity(ou) instanceof MeubleBlockEntity be) {
            if (!monde.isClientSide()) {
                // floorMod keeps any stored value inside 0..3 before stepping. A stored 3 becomes
                // 0, and a stored -1 is treated as 3 and also becomes 0.
                int v = (Math.floorMod(be.valeur(), 4) + 1) % 4; // 0 éteinte · 1 chaude · 2 froide · 3 auto (la nuit)
                be.valeur(v);
                // Auto mode is lit only when Vie reports night. Modes 1 and 2 are always lit, and
                // mode 0 is off.
                be.allumer(v == TEINTE_AUTO ? Vie.nuit(monde) : v != 0);
                joueur.displayClientMessage(Component.translatable("moreblock_garden.lampe."
                        + (v == 0 ? "eteinte" : v == TEINTE_CHAUDE ? "chaude" : v == TEINTE_FROIDE ? "froide" : "auto")), true);
                monde.playSound(null, ou, v == 0 ? SoundEvents.STONE_BUTTON_CLICK_OFF : SoundEvents.STONE_BUTTON_CLICK_ON,
                        SoundSource.BLOCKS, 0.4f, v == TEINTE_FROIDE ? 1.5f : 1.2f);
            }
            return InteractionResult.sidedSuccess(monde.isClientSide());
        }
        // Arroseur : refuse de s'allumer sans eau proche.
        if (genre("arroseur") && !etat.getValue(ALLUME) && !Vie.eauProche(monde, ou)) {
            if (!monde.isClientSide()) {
                joueur.displayClientMessage(Component.translatable("moreblock_garden.arroseur.sans_eau"), true);
            }
            return InteractionResult.sidedSuccess(monde.isClientSide());
        }
        // Everything that reaches this point and cannot be lit passes. Lit pieces flip ALLUME in
        // their block state.
        if (!gabarit.allumable()) {
            return InteractionResult.PASS;
        }
        if (!monde.isClientSide()) {
            boolean allume = !etat.getValue(ALLUME);
            monde.setBlock(ou, etat.setValue(ALLUME, allume), Block.UPDATE_ALL);
            // Parasol et pergola : bruit de toile plutôt qu'un clic.
            SoundEvent son = (genre("parasol") || genre("pergola")) ? SoundEvents.WOOL_PLACE
                    : (allume ? SoundEvents.STONE_BUTTON_CLICK_ON : SoundEvents.STONE_BUTTON_CLICK_OFF);
            monde.playSound(null, ou, son, SoundSource.BLOCKS, 0.5f, allume ? 1.3f : 1.0f);
        }
        return InteractionResult.sidedSuccess(monde.isClientSide());
    }

    /** Manivelle du composteur : chaque tour l'anime ; plein, le 5ᵉ tour le vide et
     *  fait tomber de la poudre d'os devant lui. */
    private InteractionResult manivelle(BlockState etat, Level monde, BlockPos ou, Player joueur,
                                        MeubleBlockEntity be) {
        // The client simply reports success; all counters, drops and sounds are handled on the
        // server.
        if (monde.isClientSide()) return InteractionResult.SUCCESS;
        be.vapeur = 30;
        be.allumer(true);
        monde.playSound(null, ou, SoundEvents.BARREL_CLOSE, SoundSource.BLOCKS, 0.6f, 0.7f + monde.random.nextFloat() * 0.2f);
        // The crank counter only advances while the composter is full (level 8 or more). On the
        // fifth crank the level resets to 0 and three bone meal drop 0.7 blocks in front of the
        // piece.
        if (be.valeur() >= 8) {
            be.compteur++;
            if (be.compteur >= 5) {
                be.compteur = 0;
                be.valeur(0);
                Vec3 devant = Vec3.atCenterOf(ou)
                        .add(Vec3.atLowerCornerOf(etat.getValue(FACE).getNormal()).scale(0.7));
                Containers.dropItemStack(monde, devant.x, devant.y, devant.z,
                        new ItemStack(Items.BONE_MEAL, 3));
                monde.playSound(null, ou, SoundEvents.COMPOSTER_READY, SoundSource.BLOCKS, 1f, 1f);
            }
            be.setChanged();
        }
        return InteractionResult.CONSUME;
    }

    private InteractionResult asseoir(BlockState etat, Level monde, BlockPos ou, Player joueur, Vec3 clic) {
        // A player who is already riding, or is sneaking, gets PASS, so they can use other
        // interactions without sitting down.
        if (joueur.isPassenger() || joueur.isShiftKeyDown()) return InteractionResult.PASS;
        if (!monde.isClientSide()) {
            Direction face = etat.getValue(FACE);
            Vec3 coin = Vec3.atLowerCornerOf(ou);
            // La place dont le point est le plus proche du clic.
            Vec3 meilleure = null;
            // Each seat is a model x, z pair placed at the template's seat height. The chosen seat
            // is the one with the smallest squared distance to the click point.
            for (float[] place : gabarit.places()) {
                Vec3 p = coin.add(point(place[0], gabarit.assise(), place[1], face));
                if (meilleure == null || p.distanceToSqr(clic) < meilleure.distanceToSqr(clic)) {
                    meilleure = p;
                }
            }
            // The seat is turned to face the same way as the piece, using FACE's yaw.
            SiegeEntity.asseoir(monde, meilleure, face.toYRot(), joueur, ou);
        }
        return InteractionResult.sidedSuccess(monde.isClientSide());
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos ou, BlockState etat) {
        // Chests and barbecues always get their own block entity types. Any other genre gets a
        // MeubleBlockEntity only when anime() is true; otherwise it has no block entity.
        if (genre("coffre")) {
            return new RangementBlockEntity(ou, etat);
        }
        if (genre("barbecue")) {
            return new BarbecueBlockEntity(ou, etat);
        }
        return anime() ? new MeubleBlockEntity(ou, etat) : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level monde, BlockState etat,
                                                                  BlockEntityType<T> type) {
        // Each of the three entity types is matched to the right tick method for the client or the
        // server side. Any other type gets no ticker.
        boolean client = monde.isClientSide();
        if (type == Jardin.BARBECUE_BE.get()) {
            return client
                    ? (m, p, e, be) -> ((BarbecueBlockEntity) be).tickClient()
                    : (m, p, e, be) -> ((BarbecueBlockEntity) be).tickServeur();
        }
        if (type == Jardin.RANGEMENT_BE.get()) {
            return client
                    ? (m, p, e, be) -> ((RangementBlockEntity) be).tickClient()
                    : (m, p, e, be) -> ((RangementBlockEntity) be).tickServeur();
        }
        if (type == Jardin.MEUBLE_BE.get()) {
            return client
                    ? (m, p, e, be) -> ((MeubleBlockEntity) be).tickClient()
                    : (m, p, e, be) -> ((MeubleBlockEntity) be).tickServeur();
        }
        return null;
    }
}
