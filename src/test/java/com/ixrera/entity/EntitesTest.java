/*
 * Checks movement figures and world changes for the mod's furniture and entities inside the
 * running game, using the ground position from Jeu.terrain() and Jeu.tics to advance the game. A
 * player dropped on a trampoline must bounce back without damage and then settle on top. A jump
 * from a plongeoir must reach a speed set by where the player stands, and it must turn the block
 * entity's angle. A bouee thrown on water must float at a fixed depth, carry the player, and come
 * back as an item. A running tondeuse must follow the walking player and cut eight grass blocks
 * into a single item.
 */
package com.ixrera.entity;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.ixrera.Jardin;
import com.ixrera.Jeu;
import com.ixrera.block.MeubleBlockEntity;
import net.minecraft.core.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.*;

class EntitesTest {

    @Test
    @DisplayName("trampoline sans dégât, rebond x0,93 ; plongeoir")
    void rebonds() {
        var o = Jeu.terrain();
        var j = Jeu.joueur();
        Jeu.poser("trampoline", o, Direction.NORTH);
        j.teleportTo(o.getX() + 1.5, o.getY() + 8, o.getZ() + 1.5);
        double chute = 0;
        // Steps one tick at a time while the player is still falling and above o. chute keeps the
        // last downward speed before the tick in which the speed turns upward.
        while (j.getDeltaMovement().y <= 0 && j.getY() > o.getY()) {
            chute = j.getDeltaMovement().y;
            Jeu.tics(1);
        }
        // le rebond, puis la gravité du tic
        assertEquals((-chute * 0.93 - 0.08) * 0.98, j.getDeltaMovement().y, 1e-9);
        // 20 is full health, so the landing did no fall damage.
        assertEquals(20, j.getHealth());
        Jeu.tics(300);
        // After the bounces die out, the player rests 0.625 above o. The vertical speed -0.0784 is
        // what gravity and drag leave each tick on an entity standing still.
        assertEquals(o.getY() + 0.625, j.getY(), 1e-9);
        assertEquals(-0.08 * 0.98, j.getDeltaMovement().y, 1e-9);

        var p = o.south(6);
        Jeu.poser("plongeoir", p, Direction.NORTH);
        j.teleportTo(p.getX() + 0.5, p.getY() + 0.625, p.getZ() + 3.2);
        Jeu.tics(3);
        var jeu = Jeu.jeu();
        var client = jeu.player;
        var be = (MeubleBlockEntity) jeu.level.getBlockEntity(p);
        float avant = be.angle(0, 1);
        // The jump goes through the client's player, not the server one, and the flag is held for
        // exactly one tick.
        client.input.jumping = true;
        Jeu.tics(1);
        client.input.jumping = false;
        // The player stands 3.2 blocks into the board, which is 51.2 pixels: 0.6 + 0.6 * (51.2 -
        // 14) / 40 = 1.158.
        assertEquals(0.6 + 0.6 * (3.2 * 16 - 14) / 40, client.getDeltaMovement().y, 1e-6);
        assertTrue(be.angle(0, 1) - avant > 10);
    }

    @Test
    @DisplayName("bouée : flotte, montée, reprise")
    void bouee() {
        var o = Jeu.terrain();
        var j = Jeu.joueur();
        var monde = Jeu.monde();
        // A 5 by 5 layer of water one block below o, from x-2 to x+2 and from z-3 to z+1.
        for (var b : BlockPos.betweenClosed(o.offset(-2, -1, -3), o.offset(2, -1, 1)))
            monde.setBlock(b, Blocks.WATER.defaultBlockState(), 2);
        j.setXRot(45);
        var objet = Jardin.OBJET_DE.get("bouee_ronde").get();
        Jeu.tenir(new ItemStack(objet));
        j.getMainHandItem().use(monde, j, MAIN_HAND);
        // get(0) throws if no buoy was spawned within 8 blocks, which fails the test.
        var b = monde.getEntitiesOfClass(BoueeEntity.class, new AABB(o).inflate(8)).get(0);
        Jeu.tics(60);
        // A full water block's surface sits 8/9 above its base. The buoy must float 0.12 below
        // that, within 0.02.
        assertEquals(o.getY() - 1 + 8 / 9.0 - 0.12, b.getY(), 0.02);
        b.interact(j, MAIN_HAND);
        assertSame(b, j.getVehicle());
        // The sneak flag is cleared right after the second interaction, so that only this
        // interaction sees sneaking: a plain interaction mounts, a sneaking one removes the buoy.
        j.setShiftKeyDown(true);
        b.interact(j, MAIN_HAND);
        j.setShiftKeyDown(false);
        assertTrue(b.isRemoved());
        // The count is taken over the whole inventory.
        assertEquals(1, j.getInventory().countItem(objet));
    }

    @Test
    @DisplayName("tondeuse : prise, suit, rase, tas par 8")
    void tondeuse() {
        var o = Jeu.terrain();
        var j = Jeu.joueur();
        var monde = Jeu.monde();
        // Eight grass blocks in a row, from one block north of o to six blocks south.
        for (int z = -1; z <= 6; z++) monde.setBlock(o.south(z), Blocks.SHORT_GRASS.defaultBlockState(), 2);
        j.setXRot(50);
        Jeu.tenir(new ItemStack(Jardin.OBJET_DE.get("tondeuse").get()));
        j.getMainHandItem().use(monde, j, MAIN_HAND);
        var t = monde.getEntitiesOfClass(TondeuseEntity.class, new AABB(o).inflate(8)).get(0);
        t.interact(j, MAIN_HAND);
        assertTrue(t.enMarche());
        // Over 24 steps the player walks south in 0.5 steps, 3 ticks each, from z-4.5 to z+7.0
        // relative to o.
        for (int k = 0; k < 24; k++) {
            j.teleportTo(j.getX(), o.getY(), o.getZ() - 4.5 + k * 0.5);
            Jeu.tics(3);
        }
        // The mower must end 1.15 blocks south of the player, within 0.1.
        assertEquals(j.getZ() + 1.15, t.getZ(), 0.1);
        for (int z = -1; z <= 6; z++) assertTrue(monde.getBlockState(o.south(z)).isAir());
        // huit brins coupés : un tas, ramassé ou à terre
        int tas = j.getInventory().countItem(Jardin.HERBE_COUPEE.get());
        // Cut grass is counted both in the inventory and on the ground within 8 blocks, so it does
        // not matter whether it was picked up.
        for (var e : monde.getEntitiesOfClass(ItemEntity.class, new AABB(o).inflate(8))) tas += e.getItem().getCount();
        assertEquals(1, tas);
        t.interact(j, MAIN_HAND);
        assertFalse(t.enMarche());
    }
}
