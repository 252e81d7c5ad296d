/*
 * Plays three pieces of furniture as a player would, each on a fresh terrain from Jeu: a composter
 * filled with cut grass and then cranked, a sauna stove and a steam column that grant
 * regeneration, and a sprinkler that needs nearby water. After each click or run of ticks, the
 * test reads state back from the block entity or block state; steam is judged by counting cloud
 * particles on the client.
 */
package com.ixrera;

import static org.junit.jupiter.api.Assertions.*;

import com.ixrera.block.MeubleBlock;
import com.ixrera.block.MeubleBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class JardinTest {

    /**
     * Placed facing north; the cast assumes the block placed at o carries a MeubleBlockEntity.
     */
    private static MeubleBlockEntity meuble(String nom, BlockPos o) {
        Jeu.poser(nom, o, Direction.NORTH);
        return (MeubleBlockEntity) Jeu.monde().getBlockEntity(o);
    }

    /**
     * Fails with an index error if the player has received no message yet.
     */
    private static Component dernierMessage() {
        var m = Jeu.joueur().messages;
        return m.get(m.size() - 1);
    }

    /** Les nuages que le client a fait naître près de o. */
    private static long nuages(BlockPos o) {
        // Each particle entry is split on spaces, with field 0 as the type and fields 1 and 3 as x
        // and z; only clouds within 3 blocks horizontally count, and y is ignored.
        return Jeu.jeu().level.particles.stream().map(n -> n.split(" "))
                .filter(n -> n[0].equals("minecraft:cloud") && Math.abs(Double.parseDouble(n[1]) - o.getX()) < 3
                        && Math.abs(Double.parseDouble(n[3]) - o.getZ()) < 3).count();
    }

    @Test
    @DisplayName("composteur : plein à 8 avec un message, 5 tours de manivelle, 3 poudres d'os")
    void composteur() {
        var o = Jeu.terrain();
        var c = meuble("composteur_tambour", o);
        Jeu.tenir(new ItemStack(Jardin.HERBE_COUPEE.get(), 64));
        // The 64-click cap turns a composter that never fills into a failed assert instead of an
        // endless loop.
        for (int k = 0; k < 64 && c.valeur() < 8; k++) Jeu.cliquer(o, 8, 8, 8);
        assertEquals(8, c.valeur());
        assertEquals(Component.translatable("moreblock_garden.composteur.plein"), dernierMessage());
        // One more click on the full composter must leave the held stack's count unchanged.
        int reste = Jeu.joueur().getMainHandItem().getCount();
        Jeu.cliquer(o, 8, 8, 8);
        assertEquals(reste, Jeu.joueur().getMainHandItem().getCount());
        Jeu.tenir(ItemStack.EMPTY);
        // Four empty-hand turns keep it full; the fifth empties it and drops the bone meal.
        for (int k = 0; k < 4; k++) Jeu.cliquer(o, 8, 8, 8);
        assertEquals(8, c.valeur());
        Jeu.cliquer(o, 8, 8, 8);
        assertEquals(0, c.valeur());
        // Takes the first item entity within 2 blocks of the composter as the bone meal.
        var os = Jeu.monde().getEntitiesOfClass(ItemEntity.class, new AABB(o).inflate(2), e -> true);
        var s = os.get(0).getItem();
        assertTrue(s.is(Items.BONE_MEAL) && s.getCount() == 3);
    }

    @Test
    @DisplayName("seau sur la poêle allumée : 240 tics de vapeur qui régénère ; la colonne aussi")
    void poeleEtColonne() {
        var o = Jeu.terrain();
        var j = Jeu.joueur();
        var p = meuble("poele_sauna", o);
        Jeu.sansRegeneration();
        Jeu.tenir(new ItemStack(Items.WATER_BUCKET));
        Jeu.cliquer(o, 8, 8, 8); // éteinte : le clic l'allume, sans vapeur
        assertEquals(0, p.vapeur);
        // The second click, on the lit stove, sets steam to 240 and leaves an empty bucket.
        Jeu.cliquer(o, 8, 8, 8);
        assertEquals(240, p.vapeur);
        assertTrue(j.getMainHandItem().is(Items.BUCKET));
        long avant = nuages(o);
        Jeu.tics(20);
        assertTrue(j.hasEffect(MobEffects.REGENERATION));
        assertTrue(nuages(o) > avant, "la vapeur se voit chez le client");
        // 20 plus 220 ticks use up the 240 ticks of steam; the next 20 ticks must add no clouds.
        Jeu.tics(220);
        assertEquals(0, p.vapeur);
        avant = nuages(o);
        Jeu.tics(20);
        assertEquals(avant, nuages(o));
        // The column stands 3 blocks east on the same terrain and is lit by an empty-hand click.
        var c = meuble("colonne_vapeur", o.east(3));
        Jeu.tenir(ItemStack.EMPTY);
        Jeu.cliquer(o.east(3), 8, 8, 8);
        assertTrue(c.getBlockState().getValue(MeubleBlock.ALLUME));
        // Waits out the stove's regeneration so the next check sees only the column's effect.
        Jeu.sansRegeneration();
        Jeu.tics(40);
        assertTrue(j.hasEffect(MobEffects.REGENERATION));
    }

    @Test
    @DisplayName("arroseur : refusé sans eau, avec un message ; en marche, terre humide, blé qui pousse")
    void arroseur() {
        var o = Jeu.terrain().east(); // une phase (hash & 63) qui n'est pas un multiple de 20
        var monde = Jeu.monde();
        var a = meuble("arroseur", o);
        Jeu.tenir(ItemStack.EMPTY);
        Jeu.cliquer(o, 8, 8, 8);
        assertFalse(a.getBlockState().getValue(MeubleBlock.ALLUME));
        assertEquals(Component.translatable("moreblock_garden.arroseur.sans_eau"), dernierMessage());
        // Farmland fills an 11 by 11 square one level below; wheat grows on every block except the
        // one under the sprinkler.
        for (BlockPos b : BlockPos.betweenClosed(o.offset(-5, -1, -5), o.offset(5, -1, 5))) {
            monde.setBlock(b, Blocks.FARMLAND.defaultBlockState(), 2);
            if (!b.equals(o.below())) monde.setBlock(b.above(), Blocks.WHEAT.defaultBlockState(), 2);
        }
        // The water sits at one corner, with the wheat above it cleared.
        monde.setBlock(o.offset(4, -1, 4), Blocks.WATER.defaultBlockState(), 2);
        monde.setBlock(o.offset(4, 0, 4), Blocks.AIR.defaultBlockState(), 2);
        Jeu.cliquer(o, 8, 8, 8);
        assertTrue(a.getBlockState().getValue(MeubleBlock.ALLUME));
        Jeu.tics(1200);
        assertEquals(7, monde.getBlockState(o.offset(-5, -1, -5)).getValue(FarmBlock.MOISTURE));
        int ages = 0;
        for (BlockPos b : BlockPos.betweenClosed(o.offset(-5, 0, -5), o.offset(5, 0, 5))) {
            if (monde.getBlockState(b).getBlock() instanceof CropBlock c) ages += c.getAge(monde.getBlockState(b));
        }
        assertTrue(ages > 0);
        // L'eau retirée, le verdict est repris : l'arroseur n'humidifie plus.
        monde.setBlock(o.offset(4, -1, 4), Blocks.FARMLAND.defaultBlockState(), 2);
        Jeu.tics(120);
        // Once the check has run, the far corner is reset to dry farmland and must stay dry.
        monde.setBlock(o.offset(-5, -1, -5), Blocks.FARMLAND.defaultBlockState(), 2);
        Jeu.tics(100);
        assertEquals(0, monde.getBlockState(o.offset(-5, -1, -5)).getValue(FarmBlock.MOISTURE));
    }
}
