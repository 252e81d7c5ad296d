package com.ixrera.block;

import com.ixrera.Gabarits;
import com.ixrera.client.RenduChien;
import com.ixrera.entity.SiegeEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.GrassBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Comportements <b>vivants</b> des pièces : côté serveur, l'éclairage de nuit, les sièges occupés, les soins, l'arrosage, la niche et le
 * composteur ; côté client, les particules et la flexion du plongeoir.
 */
public final class Vie {

	private Vie() { }

	/**
	 * Tick serveur d'une pièce. Chaque pièce est décalée d'une phase tirée du hash de sa position, pour que toutes n'agissent pas au même tick.
	 */
	static void serveur(MeubleBlockEntity be) {
		if (!(be.getLevel() instanceof ServerLevel monde)) return;
		Gabarits.Gabarit g = be.gabarit();
		// The phase is 0 to 63 ticks, taken from the position hash. With a phase of 17, the
		// every-40 check fires at game times 23, 63, 103 and so on.
		long t = monde.getGameTime() + (be.getBlockPos().hashCode() & 63);
		String usage = g.usage();
		// Only pieces left on the automatic tint follow day and night.
		if (usage.equals("nuit") && be.valeur() == MeubleBlock.TEINTE_AUTO && t % 40 == 0) {
			be.allumer(nuit(monde));
		}
		if (g.genre("siege") && (usage.equals("balance") || usage.equals("hamac") || usage.equals("sauna")) && t % 10 == 0) {
			List<Entity> occupants = occupants(monde, be);
			be.allumer(!occupants.isEmpty()); // allumé tant que quelqu'un est assis
			// Forty is a multiple of ten, so this always runs inside the 10-tick check. The
			// 100-tick effect outlasts the 40-tick gap, so regeneration does not lapse while
			// someone stays seated.
			if (usage.equals("sauna") && t % 40 == 0) {
				// Le sauna régénère ceux qui y sont assis.
				for (Entity e : occupants) {
					if (e instanceof LivingEntity vivant)
						vivant.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, true, true));
				}
			}
		}
		switch (g.genre()) {
			case "arroseur" -> {
				if (be.getBlockState().getValue(MeubleBlock.ALLUME) && t % 20 == 0) arroser(monde, be, t);
			}
			case "niche" -> Niche.serveur(monde, be);
			case "poele" -> {
				// La vapeur s'épuise ; toutes les 20 unités, elle soigne les joueurs proches.
				if (be.vapeur > 0 && --be.vapeur % 20 == 0) soigner(monde, be.getBlockPos(), 4.5);
			}
			case "vapeur" -> {
				if (be.getBlockState().getValue(MeubleBlock.ALLUME) && t % 40 == 0) soigner(monde, be.getBlockPos(), 6.5);
			}
			case "composteur" -> {
				// Le composteur se dessèche : à sec, il s'éteint.
				if (be.vapeur > 0 && --be.vapeur == 0) be.allumer(false);
			}
			default -> { }
		}
	}

	/** Vraie la nuit, ou pendant un orage. */
	public static boolean nuit(Level monde) {
		return !monde.isDay() || monde.isThundering();
	}

	/**
	 * Les passagers des sièges ancrés à cette pièce, cherchés dans un rayon de 4 blocs ; un siège ancré ailleurs ou vide ne compte pas.
	 */
	static List<Entity> occupants(Level monde, MeubleBlockEntity be) {
		BlockPos p = be.getBlockPos();
		// The search box is a cube reaching 4 blocks each way, not a sphere.
		return monde.getEntitiesOfClass(SiegeEntity.class, new AABB(p).inflate(4), s -> p.equals(s.ancrage()) && !s.getPassengers().isEmpty())
				.stream().flatMap(s -> s.getPassengers().stream()).toList();
	}

	/** Régénération discrète (4 s) pour tous les joueurs dans le rayon autour de la pièce. */
	private static void soigner(ServerLevel monde, BlockPos ou, double rayon) {
		for (Player j : monde.getEntitiesOfClass(Player.class, new AABB(ou).inflate(rayon))) {
			j.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 80, 0, true, true));
		}
	}

	/**
	 * Une source d'un liquide reconnu dans un rayon de 4 blocs autour de la pièce, jusqu'à 2 blocs plus bas.
	 */
	public static boolean eauProche(Level monde, BlockPos ou) {
		// The box spans 9 by 3 by 9 blocks, from 2 below the piece up to its own level.
		for (BlockPos p : BlockPos.betweenClosed(ou.offset(-4, -2, -4), ou.offset(4, 0, 4))) {
			FluidState f = monde.getFluidState(p);
			if (!f.isEmpty() && f.isSource() && Liquide.de(f) != Liquide.AUCUN) return true;
		}
		return false;
	}

	/**
	 * Humidifie les terres labourées voisines et fait pousser quelques plantes au hasard ({@code randomTick}). Rien sans eau proche ; le
	 * verdict d'{@link #eauProche} n'est repris que toutes les 100 ticks.
	 */
	private static void arroser(ServerLevel monde, MeubleBlockEntity be, long t) {
		BlockPos c = be.getBlockPos();
		// compteur caches the verdict: 1 means water was found, -1 means none, and 0 means not yet
		// checked. Since this is called on multiples of 20, it re-checks on every fifth call.
		if (t % 100 == 0 || be.compteur == 0) be.compteur = eauProche(monde, c) ? 1 : -1;
		if (be.compteur < 0) return;
		RandomSource r = monde.random;
		for (BlockPos p : BlockPos.betweenClosed(c.offset(-5, -2, -5), c.offset(5, 1, 5))) {
			BlockState etat = monde.getBlockState(p);
			// Only soil below the maximum moisture of 7 is rewritten. UPDATE_CLIENTS sends the
			// change without neighbour updates.
			if (etat.getBlock() instanceof FarmBlock && etat.getValue(FarmBlock.MOISTURE) < 7) {
				monde.setBlock(p, etat.setValue(FarmBlock.MOISTURE, 7), Block.UPDATE_CLIENTS);
			}
		}
		for (int k = 0; k < 6; k++) {
			// Offsets run from -5 to 5 across and from -2 to 1 up, the same box the soil loop
			// covers.
			BlockPos p = c.offset(r.nextInt(11) - 5, r.nextInt(4) - 2, r.nextInt(11) - 5);
			BlockState etat = monde.getBlockState(p);
			if (etat.getBlock() instanceof BonemealableBlock && !(etat.getBlock() instanceof GrassBlock) && etat.isRandomlyTicking()) {
				etat.randomTick(monde, p.immutable(), r);
			}
		}
	}

	/**
	 * Tick <b>côté client</b> des pièces : particules (flammes, eau, vapeur, fumée) sur les points du gabarit, chien de la niche et flexion du plongeoir.
	 */
	static void client(MeubleBlockEntity be) {
		Level monde = be.getLevel();
		if (monde == null) return;
		Gabarits.Gabarit g = be.gabarit();
		boolean allume = be.getBlockState().getValue(MeubleBlock.ALLUME);
		RandomSource r = monde.random;
		Direction face = be.getBlockState().getValue(MeubleBlock.FACE);
		Vec3 coin = Vec3.atLowerCornerOf(be.getBlockPos());
		switch (g.genre()) {
			case "niche" -> RenduChien.tick(be);
			case "plongeoir" -> plongeoir(be, monde, coin, face);
			case "fontaine" -> {
				if (allume) {
					for (float[] f : g.flammes()) {
						Vec3 p = coin.add(MeubleBlock.point(f[0], f[1], f[2], face));
						if (r.nextFloat() < 0.35f) monde.addParticle(ParticleTypes.FALLING_WATER,
								p.x + (r.nextFloat() - 0.5) * 0.06, p.y, p.z + (r.nextFloat() - 0.5) * 0.06, 0, 0, 0);
					}
					// Éclaboussures à un point au hasard de la surface du bassin.
					float[] b = g.bassin();
					if (b.length == 6 && r.nextFloat() < 0.4f) {
						Vec3 p = coin.add(MeubleBlock.point(Mth.lerp(r.nextFloat(), b[0], b[3]), b[4], Mth.lerp(r.nextFloat(), b[2], b[5]), face));
						monde.addParticle(ParticleTypes.SPLASH, p.x, p.y + 0.02, p.z, 0, 0, 0);
					}
				}
			}
			case "arroseur" -> {
				if (allume && g.flammes().length > 0 && g.parties().length > 0) gerbe(be, monde, coin, face, r);
			}
			case "vapeur", "poele" -> {
				boolean fume = g.genre("vapeur") ? allume : be.vapeur > 0;
				// The client counts its own copy down each tick, so the smoke stops about when the
				// server's copy reaches 0.
				if (fume && g.genre("poele")) be.vapeur--; // la copie du client s'épuise avec celle du serveur
				if (g.genre("poele") && allume) flammes(g, monde, coin, face, r);
				if (fume) {
					// La buée s'élève en nuages.
					float[][] points = g.genre("vapeur") ? g.flammes() : bassin(g);
					for (float[] f : points) {
						if (r.nextFloat() < 0.25f) {
							Vec3 p = coin.add(MeubleBlock.point(f[0], f[1], f[2], face));
							monde.addParticle(ParticleTypes.CLOUD, p.x, p.y, p.z, (r.nextFloat() - 0.5) * 0.02, 0.02 + r.nextFloat() * 0.02, (r.nextFloat() - 0.5) * 0.02);
						}
					}
				}
			}
			case "siege" -> {
				if (g.usage().equals("sauna") && allume) {
					// Fumée lente du poêle du sauna.
					for (float[] f : g.flammes()) {
						if (r.nextFloat() < 0.12f) {
							Vec3 p = coin.add(MeubleBlock.point(f[0], f[1], f[2], face));
							monde.addParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE, true, p.x, p.y, p.z, 0, 0.04, 0);
						}
					}
				} else if (allume) flammes(g, monde, coin, face, r);
			}
			default -> { if (allume) flammes(g, monde, coin, face, r); }
		}
	}

	/** Trois points à la surface du bassin : le centre et deux points près des coins opposés ; aucun si le gabarit n'a pas de bassin. */
	private static float[][] bassin(Gabarits.Gabarit g) {
		float[] b = g.bassin();
		if (b.length < 6) return new float[0][];
		// For example, a basin from x 2 to 14 and z 3 to 13 at height 9 gives (8, 9, 8), (3, 9, 4)
		// and (13, 9, 12).
		return new float[][] {
				{ (b[0] + b[3]) / 2, b[4], (b[2] + b[5]) / 2 },
				{ b[0] + 1, b[4], b[2] + 1 }, { b[3] - 1, b[4], b[5] - 1 }
		};
	}

	/** Petites flammes et fumée sur les points {@code flammes} du gabarit. */
	private static void flammes(Gabarits.Gabarit g, Level monde, Vec3 coin, Direction face, RandomSource r) {
		for (float[] f : g.flammes()) {
			Vec3 p = coin.add(MeubleBlock.point(f[0], f[1], f[2], face));
			if (r.nextFloat() < 0.08f) monde.addParticle(ParticleTypes.SMALL_FLAME, p.x, p.y, p.z, 0, 0.004, 0);
			if (r.nextFloat() < 0.02f) monde.addParticle(ParticleTypes.SMOKE, p.x, p.y + 0.06, p.z, 0, 0.01, 0);
		}
	}

	/**
	 * La gerbe de l'arroseur : la buse tourne avec la tête autour de son pivot, et les gouttes partent au hasard le long d'une parabole
	 * dans cette direction ({@link net.minecraft.core.particles.ParticleTypes#SPLASH} en fin de course).
	 */
	private static void gerbe(MeubleBlockEntity be, Level monde, Vec3 coin, Direction face, RandomSource r) {
		Gabarits.Gabarit g = be.gabarit();
		Gabarits.Partie tete = g.parties()[0];
		float[] buse = g.flammes()[0];
		double angle = Math.toRadians(be.angle(0, 0));
		double dx = buse[0] - tete.px(), dz = buse[2] - tete.pz();
		// Rotates the nozzle's offset from the head pivot in the horizontal plane by the head's
		// current angle.
		double c = Math.cos(angle), s = Math.sin(angle);
		double bx = tete.px() + dx * c + dz * s, bz = tete.pz() - dx * s + dz * c;
		// The length is kept at 0.01 or more. A nozzle sitting on the pivot gives a zero
		// direction, so its drops fall in place.
		double portee = 56, nx = bx - tete.px(), nz = bz - tete.pz(), l = Math.max(0.01, Math.hypot(nx, nz));
		nx /= l; nz /= l;
		for (int k = 0; k < 3; k++) {
			double u = r.nextDouble();
			// The height along the arc is 88u(1-u) - 18u. At u = 0.5 it is 13 above the nozzle,
			// and at u = 1 it is 18 below. The last 15% of the path shows splashes.
			double x = bx + nx * portee * u, z = bz + nz * portee * u, y = buse[1] + 88 * u * (1 - u) - 18 * u;
			Vec3 p = coin.add(MeubleBlock.point(x, y, z, face));
			monde.addParticle(u > 0.85 ? ParticleTypes.SPLASH : ParticleTypes.FALLING_WATER, p.x, p.y, p.z, 0, 0, 0);
		}
	}

	/**
	 * La lame du plongeoir ploie sous les joueurs posés près du bout, puis revient en ressort amorti ({@link Mouvement#flexion}). Client seul.
	 */
	private static void plongeoir(MeubleBlockEntity be, Level monde, Vec3 coin, Direction face) {
		Gabarits.Gabarit g = be.gabarit();
		Mouvement m = be.mouvement;
		float cible = 0;
		float[] bout = g.places()[0]; // la surface du bout du bras
		Vec3 pointe = coin.add(MeubleBlock.point(bout[0], g.assise(), bout[1], face));
		for (Player j : monde.getEntitiesOfClass(Player.class,
				new AABB(pointe, pointe).inflate(3.2, 1.5, 3.2))) {
			// Only players on the ground within 0.4 of the board's height count. The weight falls
			// linearly with distance from the tip, so a player 1.3 away adds 3.5.
			if (j.onGround() && Math.abs(j.getY() - pointe.y) < 0.4) {
				double d = j.position().distanceTo(new Vec3(pointe.x, j.getY(), pointe.z));
				cible += (float) (7.0 * Mth.clamp(1 - d / 2.6, 0, 1)); // jusqu'à 7 par joueur posé au bout
			}
		}
		// Damped spring: each tick the speed gains 0.28 of the gap to the target, then keeps 84%.
		// From rest with a target of 7, the speed is 1.96 × 0.84 ≈ 1.65, so the flex becomes 1.65.
		m.vitesseFlexion += -(m.flexion - cible) * 0.28f;
		m.vitesseFlexion *= 0.84f;
		m.flexion += m.vitesseFlexion;
	}

	/**
	 * Donne une impulsion à la lame du plongeoir : elle vibre.
	 */
	public static void secouer(MeubleBlockEntity be, float force) {
		// The impulse goes into the speed, so the spring in plongeoir turns it into a swing that
		// dies away.
		be.mouvement.vitesseFlexion += force;
	}
}
