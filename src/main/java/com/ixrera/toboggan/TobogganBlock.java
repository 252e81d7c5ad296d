/*
 * Defines one block class shared by every slide piece, each instance tied to one Toboggan shape
 * and carrying a horizontal facing that is set from the placer's look direction and updated on
 * rotation and mirroring. Piece geometry is in sixteenths of a block, with the piece running
 * toward +z. versLeMonde, directionMonde and versLaPiece convert between that frame and the
 * block's world frame for each facing. The shape for each of the four horizontal facings is built
 * once in the constructor, so getShape is only a lookup.
 */
package com.ixrera.toboggan;

import com.ixrera.Jardin;
import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Les six morceaux du toboggan : un seul bloc, six formes.
 *
 * Chaque forme est decrite dans son propre repere, vue de dessus : la
 * piece va vers le sud (z croit). On monte le modele, puis on le
 * tourne comme n'importe quel bloc orientable.
 */
public class TobogganBlock extends Block implements EntityBlock {

    public static final DirectionProperty SENS = BlockStateProperties.HORIZONTAL_FACING;

    private final Toboggan sorte;
    private final MapCodec<TobogganBlock> codec;
    /**
     * Holds one precomputed shape per horizontal facing, filled in the constructor and read by
     * getShape.
     */
    private final Map<Direction, VoxelShape> formes = new EnumMap<>(Direction.class);

    public TobogganBlock(BlockBehaviour.Properties proprietes, Toboggan sorte) {
        super(proprietes);
        this.sorte = sorte;
        // The codec rebuilds a block with the same sorte from its properties, so the piece kind
        // survives serialization.
        this.codec = simpleCodec(p -> new TobogganBlock(p, sorte));

        // Plane.HORIZONTAL yields the four horizontal directions, so every value SENS can take has
        // a cached shape.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            formes.put(d, forme(sorte, d));
        }
        // SOUTH is the facing where the piece frame and the block frame line up and the
        // conversions only scale by 1/16.
        registerDefaultState(stateDefinition.any().setValue(SENS, Direction.SOUTH));
    }

    public Toboggan sorte() { return sorte; }

    @Override protected MapCodec<? extends Block> codec() { return codec; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.add(SENS);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext contexte) {
        // Vers le regard de celui qui pose.
        return defaultBlockState().setValue(SENS, contexte.getHorizontalDirection());
    }

    @Override
    protected BlockState rotate(BlockState etat, Rotation rotation) {
        return etat.setValue(SENS, rotation.rotate(etat.getValue(SENS)));
    }

    @Override
    protected BlockState mirror(BlockState etat, Mirror miroir) {
        // Mirroring is done as a rotation: the mirror supplies the rotation that maps the current
        // facing to its mirrored one.
        return etat.rotate(miroir.getRotation(etat.getValue(SENS)));
    }

    /** Une coordonnee de la piece (0..16, origine de la case, y = hauteur)
     *  vers celle du monde (0..1), pour un bloc oriente vers {@code sens}. */
    public static Vec3 versLeMonde(double x, double y, double z, Direction sens) {
        // Example: under NORTH, the piece point (8, 3, 0) becomes (0.5, 0.1875, 1.0), so the piece
        // starts at the south edge and runs north. y is only scaled, never turned.
        return switch (sens) {
            case SOUTH -> new Vec3(x / 16, y / 16, z / 16);
            case NORTH -> new Vec3((16 - x) / 16, y / 16, (16 - z) / 16);
            // Under EAST, piece z becomes world x, so the piece runs toward +x, and piece x = 0
            // lands on world z = 1.
            case EAST -> new Vec3(z / 16, y / 16, (16 - x) / 16);
            case WEST -> new Vec3((16 - z) / 16, y / 16, x / 16);
            default -> new Vec3(x / 16, y / 16, z / 16);
        };
    }

    /** Une direction de la piece vers le monde. */
    public static Vec3 directionMonde(Vec3 d, Direction sens) {
        // Applies the same quarter turns as versLeMonde but without the 16 offsets or scaling,
        // since a direction has no origin. EAST turns the piece's forward (0, 0, 1) into (1, 0,
        // 0).
        return switch (sens) {
            case NORTH -> new Vec3(-d.x, d.y, -d.z);
            case SOUTH -> d;
            case EAST -> new Vec3(d.z, d.y, -d.x);
            case WEST -> new Vec3(-d.z, d.y, d.x);
            default -> d;
        };
    }

    /** Du monde vers la piece - l'inverse, pour la glissade. */
    public static Vec3 versLaPiece(Vec3 m, Direction sens) {
        // Inverts versLeMonde: the input is an offset from the block's lower corner in blocks, so
        // it is first scaled to sixteenths. Example: under EAST, the offset (0.25, 0, 0.5) gives
        // the piece point (8, 0, 4).
        double x = m.x * 16, y = m.y * 16, z = m.z * 16;
        return switch (sens) {
            case SOUTH -> new Vec3(x, y, z);
            case NORTH -> new Vec3(16 - x, y, 16 - z);
            case EAST -> new Vec3(16 - z, y, x);
            case WEST -> new Vec3(z, y, 16 - x);
            default -> new Vec3(x, y, z);
        };
    }

    // -- Les formes ---------------------------------------------------

    private static VoxelShape boite(double x0, double y0, double z0,
                                    double x1, double y1, double z1, Direction sens) {
        // Both corners are turned, then min and max are taken per axis, because a rotation can
        // swap which corner is the smaller. y is clamped to 0..1.
        Vec3 a = versLeMonde(x0, y0, z0, sens);
        Vec3 b = versLeMonde(x1, y1, z1, sens);
        return Shapes.box(Math.min(a.x, b.x), Math.max(0, Math.min(a.y, b.y)), Math.min(a.z, b.z),
                Math.max(a.x, b.x), Math.min(1, Math.max(a.y, b.y)), Math.max(a.z, b.z));
    }

    private static VoxelShape forme(Toboggan sorte, Direction sens) {
        VoxelShape s = Shapes.empty();
        float f = Toboggan.FOND;
        switch (sorte) {
            case DROIT -> {
                s = boite(0, 0, 0, 16, f, 16, sens);
                s = Shapes.or(s, boite(0, 0, 0, 2, 11, 16, sens));
                s = Shapes.or(s, boite(14, 0, 0, 16, 11, 16, sens));
            }
            case PENTE -> {
                // Quatre marches qui descendent reellement.
                for (int k = 0; k < 4; k++) {
                    // Step tops come out as 15, 11, 7 and 3 for k = 0 to 3. Each step covers 4
                    // sixteenths of z, and Math.max keeps every step at least as high as the
                    // floor.
                    double haut = Toboggan.POINTS + f - 4 * (k + 1);
                    s = Shapes.or(s, boite(0, 0, 4 * k, 16, Math.max(f, haut), 4 * k + 4, sens));
                }
                s = Shapes.or(s, boite(0, 0, 0, 2, 16, 16, sens));
                s = Shapes.or(s, boite(14, 0, 0, 16, 16, 16, sens));
            }
            case VIRAGE_GAUCHE, VIRAGE_DROITE -> {
                // Le fond, puis trois bordures reparties sur le quart de
                // cercle exterieur, tous les 30 degres.
                s = boite(0, 0, 0, 16, f, 16, sens);
                boolean gauche = sorte == Toboggan.VIRAGE_GAUCHE;
                for (int k = 0; k < 3; k++) {
                    // The angles come out as 15, 45 and 75 degrees. For the left turn, x is
                    // mirrored as 16 minus the offset, so its pillars sit against the other side
                    // of the block.
                    double a = (k + 0.5) / 3 * Math.PI / 2;
                    double cx = gauche ? 16 - 14 * Math.cos(a) : 14 * Math.cos(a);
                    double cz = 14 * Math.sin(a);
                    // Un pilier de 5 pixels de cote sur l'arc de rayon 14.
                    s = Shapes.or(s, boite(cx - 2.5, 0, cz - 2.5, cx + 2.5, 12, cz + 2.5, sens));
                }
            }
            case DEPART -> {
                s = boite(0, 0, 0, 16, f, 16, sens);
                // DEPART closes the start with a full-height back wall 1.5 sixteenths thick at z =
                // 0, plus side walls 12 high.
                s = Shapes.or(s, boite(0, 0, 0, 16, 16, 1.5, sens));
                s = Shapes.or(s, boite(0, 0, 0, 2, 12, 16, sens));
                s = Shapes.or(s, boite(14, 0, 0, 16, 12, 16, sens));
            }
            case ARRIVEE -> {
                s = boite(0, 0, 0, 16, f, 16, sens);
                s = Shapes.or(s, boite(0, 0, 0, 2, 11, 16, sens));
                s = Shapes.or(s, boite(14, 0, 0, 16, 11, 16, sens));
            }
        }
        // The shape is optimized once here, so each later getShape call returns the prepared
        // result.
        return s.optimize();
    }

    @Override
    protected VoxelShape getShape(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
        return formes.get(etat.getValue(SENS));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos ou, BlockState etat) {
        return new TobogganBlockEntity(ou, etat);
    }

    public static class TobogganBlockEntity extends BlockEntity {
        public TobogganBlockEntity(BlockPos ou, BlockState etat) {
            // The block entity type is read from the Jardin holder each time an entity is created,
            // so that holder must be registered before then.
            super(Jardin.TOBOGGAN_BE.get(), ou, etat);
        }
    }

}
