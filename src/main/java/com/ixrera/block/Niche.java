package com.ixrera.block;

import com.ixrera.Jardin;

import io.netty.buffer.ByteBuf;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * La niche : la nuit, un chien apprivoisé des environs s'approche du seuil,
 * entre, fait demi-tour et se couche ; un os posé est pris et mordillé. Le
 * jour venu, le chien se lève et ressort. Le serveur tient la phase et place
 * le chien sur la trajectoire calculée ici.
 */
public final class Niche {
    /** Plaque de nom, en coordonnées de pièce. */
    public static final float PLAQUE_X0 = 10.4f, PLAQUE_X1 = 21.6f;
    public static final float PLAQUE_Y0 = 19.8f, PLAQUE_H = 3.2f;
    public static final float PLAQUE_Z = 1.15f;

    public static final float SOL = 2f;
    /** Le seuil de la niche, centre (16, −12). */
    static final float SEUIL_X = 16f, SEUIL_Z = -12f;
    /** Point où le chien fait demi-tour. */
    public static final float TOUR_Z = 14.8f;
    /** Position du chien couché. */
    public static final float LIT_Z = 16.2f;
    /** Fin de la sortie, dehors. */
    static final float DEHORS_Z = -14f;
    /** Emplacement de l'os sur le lit. */
    public static final float OS_X = 12.5f, OS_Z = 5.2f;

    public static final int NOM_MAX = 20;
    /** États du cycle. */
    public static final int LIBRE = 0, APPROCHE = 1, DEDANS = 2, SORTIE = 3;
    /** États de l'os. */
    public static final int SANS_OS = 0, OS_POSE = 1, OS_PRIS = 2;

    /** Vitesse de marche (unités/tick) et de virage (degrés/tick). */
    static final float VITESSE = 1.25f, VIRAGE = 8f;

    // Chronologie (ticks).
    public static final int TOUR = 30;
    public static final float TOUR_ANGLE = 180f;
    public static final int COUCHER = 46;
    public static final int OS_PRISE = 34, OS_POSE_PATTES = 70;
    public static final int OS_FIN_MORDILLE = 230, OS_FIN = 270;
    public static final int RENDRE = 72, RENDRE_LACHE = 52, LEVER = 52;
    public static final int ARRET = 12, FONDU = 8;
    /** Délai avant que le chien couché prenne l'os posé. */
    static final int OS_ATTENTE = 14;
    /** Force la nuit pour la niche. */
    public static boolean nuitForcee;

    private Niche() {}

    /** Position et pose du chien, en coordonnées de pièce. */
    public record Racine(float x, float y, float z, float lacet, float tangage, float pas, float allure) {}

    // ---- profil de vitesse --------------------------------------------------

    /** Profil trapézoïdal : accélération, croisière, freinage. */
    record Profil(float longueur, float v0, float v, float ta, float td,
                  float croisiere, float duree) {
        static Profil de(float longueur, float v0, float v, float ta, float td) {
            // d1 is the distance covered while speeding up from v0 to v over ta ticks, and d3 the
            // distance while braking from v to 0 over td; the rest is cruised at v. For the exit,
            // 30.2 units at v0 = 0, v = 1.25, ta = 9, td = 12 give d1 = 5.625, d3 = 7.5, then
            // 17.075 units of cruise over 13.66 ticks, 34.66 ticks in all.
            float d1 = (v0 + v) / 2 * ta, d3 = v / 2 * td;
            float c = longueur - d1 - d3;
            // When the ramps alone overshoot the length, both ramp times shrink by the same factor
            // so d1 + d3 equals the length exactly, with no cruise; the top speed stays v.
            if (c < 0) {
                float k = longueur / Math.max(0.01f, d1 + d3);
                ta *= k;
                td *= k;
                c = 0;
            }
            return new Profil(longueur, v0, v, ta, td, c / v, ta + c / v + td);
        }

        float distance(float t) {
            if (t <= 0) return 0;
            // With ta = 0 this branch is never taken for t > 0, so a profile starting at full
            // speed needs no ramp.
            if (t < ta) return v0 * t + (v - v0) * t * t / (2 * ta);
            float d1 = (v0 + v) / 2 * ta;
            if (t < ta + croisiere) return d1 + v * (t - ta);
            // The clamps hold the distance at the full length once the profile has ended.
            float u = Math.min(t - ta - croisiere, td);
            return Math.min(longueur, d1 + v * croisiere + v * u - v * u * u / (2 * td));
        }

        float vitesse(float t) {
            if (t <= 0) return v0;
            if (t < ta) return v0 + (v - v0) * t / ta;
            if (t < ta + croisiere) return v;
            return Math.max(0, v * (1 - (t - ta - croisiere) / td));
        }
    }

    /** Une polyligne : paires (x,z), cumul des longueurs. */
    static final class Ligne {
        final float[] x, z, cumul;

        Ligne(float[] x, float[] z) {
            this.x = x;
            this.z = z;
            // cumul[0] stays 0 and cumul[i] is the length up to point i; the line needs at least
            // two points.
            this.cumul = new float[x.length];
            for (int i = 1; i < x.length; i++)
                cumul[i] = cumul[i - 1] + (float) Math.hypot(x[i] - x[i - 1], z[i] - z[i - 1]);
        }

        float longueur() {
            return cumul[cumul.length - 1];
        }

        /** (x, z, tx, tz) à la distance d. */
        float[] point(float d) {
            // Picks the first segment ending at or past d, or the last one when d is beyond the
            // end. The clamp pins d before 0 or past the end to the endpoints, and the 1e-4 floor
            // covers zero-length segments.
            int i = 1;
            while (i < x.length - 1 && cumul[i] < d) i++;
            float l = Math.max(1e-4f, cumul[i] - cumul[i - 1]);
            float u = Mth.clamp((d - cumul[i - 1]) / l, 0, 1);
            float dx = (x[i] - x[i - 1]) / l, dz = (z[i] - z[i - 1]) / l;
            return new float[]{Mth.lerp(u, x[i - 1], x[i]), Mth.lerp(u, z[i - 1], z[i]), dx, dz};
        }
    }

    /** Cap (degrés) de la direction (dx, dz). */
    static float cap(float dx, float dz) {
        // Minecraft yaw: (0, 1) gives 0°, (−1, 0) gives 90°, and (1, 0) gives −90°.
        return (float) Math.toDegrees(Math.atan2(-dx, dz));
    }

    static float lisse(float u) {
        u = Mth.clamp(u, 0, 1);
        // Smoothstep: 0 up to 0, 1 from 1 on, and 0.5 at 0.5, with zero slope at both ends.
        return u * u * (3 - 2 * u);
    }

    /** Hauteur de la marche du seuil selon z. */
    static float marche(float z) {
        // The floor rises from 0 at z = −5 to SOL (2) at z = 5, passing 1 at z = 0.
        return 2 * lisse((z + 5) / 10);
    }

    // ---- les deux gestes ---------------------------------------------------

    /**
     * L'arrivée : virage sur place si besoin, courbe de Bézier jusqu'au seuil,
     * entrée, demi-tour puis coucher.
     */
    public static final class Arrivee {
        final float x0, y0, z0, cap0, virage;
        final int tVirage;
        final Ligne ligne;
        final float longueurCourbe;
        final Profil profil;
        /** Fins (ticks relatifs) de la marche, du demi-tour et du coucher. */
        public final int finMarche, finTour, finCoucher;
        /** +1 ou −1 : sens du demi-tour. */
        public final int sens;

        public Arrivee(float x0, float y0, float z0, float cap0, int sens) {
            this.x0 = x0;
            this.y0 = y0;
            this.z0 = z0;
            this.cap0 = cap0;
            this.sens = sens >= 0 ? 1 : -1;
            float cx = SEUIL_X - x0, cz = SEUIL_Z - z0;
            float dist = (float) Math.hypot(cx, cz);
            float corde = dist > SOL ? cap(cx / dist, cz / dist) : 0;
            float ecart = Mth.wrapDegrees(corde - cap0);
            // Au-delà de 60°, le chien tourne d'abord sur place vers le seuil.
            float cap1 = cap0;
            if (Math.abs(ecart) > 60) {
                virage = ecart;
                // One tick per 8° plus 4: a 120° gap gives 15 + 4 = 19 ticks.
                tVirage = (int) Math.ceil(Math.abs(ecart) / VIRAGE) + 4;
                cap1 = corde;
            }
            else {
                virage = 0;
                tVirage = 0;
            }
            float hx = -Mth.sin(cap1 * Mth.DEG_TO_RAD), hz = Mth.cos(cap1 * Mth.DEG_TO_RAD);
            // Within 0.5 units there is no curve, and the line starts at the threshold itself.
            int n = dist > 0.5f ? 16 : 0;
            float[] lx = new float[n + 2], lz = new float[n + 2];
            if (n > 0) {
                // Arm length is 0.45 of the distance, clamped to 1.5..9, so 10 units give 4.5.
                float k = Mth.clamp(dist * 0.45f, 1.5f, 9f);
                // The first control point follows the heading after the turn but stays below z =
                // −11.5. The second lies k straight out from the threshold, so the curve enters
                // along +z.
                float p1x = x0 + hx * k, p1z = Math.min(z0 + hz * k, -11.5f),
                        p2x = SEUIL_X, p2z = SEUIL_Z - k;
                for (int i = 0; i <= n; i++) {
                    float u = (float) i / n, v = 1 - u;
                    lx[i] = v * v * v * x0 + 3 * v * v * u * p1x + 3 * v * u * u * p2x + u * u * u * SEUIL_X;
                    lz[i] = v * v * v * z0 + 3 * v * v * u * p1z + 3 * v * u * u * p2z + u * u * u * SEUIL_Z;
                }
            }
            else {
                lx[0] = SEUIL_X;
                lz[0] = SEUIL_Z;
            }
            // The turning spot inside ends the line. It holds n + 1 curve points plus this one.
            lx[n + 1] = SEUIL_X;
            lz[n + 1] = TOUR_Z;
            ligne = new Ligne(lx, lz);
            // This is the length up to the threshold only, 0 without a curve; below it the height
            // blends from the start's y, and past it the height follows the step.
            this.longueurCourbe = ligne.cumul[n];
            // After an in-place turn the walk starts at 0.3 and speeds up over 8 ticks, otherwise
            // at full speed. Braking takes 12 ticks before the turning spot.
            profil = Profil.de(ligne.longueur(), tVirage > 0 ? 0.3f : VITESSE, VITESSE,
                    tVirage > 0 ? VIRAGE : 0, 12f);
            finMarche = tVirage + (int) Math.ceil(profil.duree());
            finTour = finMarche + TOUR;
            finCoucher = finTour + COUCHER;
        }

        /** Racine au temps t (ticks depuis le début de la phase). */
        public Racine racine(float t) {
            if (t < tVirage) {
                // Virage sur place.
                float s = t / tVirage, u = lisse(s), cap = cap0 + virage * u;
                // Gait phase treats the in-place turn as an arc of radius 5, one phase unit per 4
                // units travelled, the same rate as walking (d / 4). pas0 is its value at the end
                // of the turn, so pas has no jump between phases.
                float pas = Math.abs(virage * u) * Mth.DEG_TO_RAD * 5 / 4f;
                // The arc's speed comes from the smoothstep slope 6s(1−s)/tVirage and is scaled by
                // 1/4 like profil.vitesse below.
                float w = Math.abs(virage) * Mth.DEG_TO_RAD * 5 * 6 * s * (1 - s) / tVirage / 4f;
                return new Racine(x0, y0, z0, cap, 0, pas, Math.min(1, w));
            }
            float pas0 = Math.abs(virage) * Mth.DEG_TO_RAD * 5 / 4f;
            if (t < finMarche) {
                float tm = t - tVirage, d = profil.distance(tm);
                float[] p = ligne.point(d);
                float y = d < longueurCourbe ? Mth.lerp(d / Math.max(0.01f, longueurCourbe), y0, 0)
                        : marche(p[1]);
                // Pitch comes from the step's rise over 1 unit: about 0.3 at z = 0, roughly 17°.
                float pente = d < longueurCourbe ? 0
                        : marche(p[1] + 0.5f) - marche(p[1] - 0.5f);
                return new Racine(p[0], y, p[1], cap(p[2], p[3]),
                        (float) Math.toDegrees(Math.atan(pente)), pas0 + d / 4, Math.min(1, profil.vitesse(tm) / 4));
            }
            float pas1 = pas0 + profil.longueur() / 4;
            if (t < finTour) {
                // Demi-tour : angle selon un profil trapézoïdal dans le temps.
                float u = t - finMarche, ta = 9, td = 11;
                // The rate makes the three parts add up to 180°: w = 180 / (30 − 10) = 9°/tick,
                // giving 40.5° + 90° + 49.5°.
                float w = TOUR_ANGLE / (TOUR - (ta + td) / 2), angle, vit;
                if (u < ta) {
                    angle = w * u * u / (2 * ta);
                    vit = w * u / ta;
                }
                else if (u < TOUR - td) {
                    angle = w * ta / 2 + w * (u - ta);
                    vit = w;
                }
                else {
                    float r = TOUR - u;
                    angle = TOUR_ANGLE - w * r * r / (2 * td);
                    vit = w * r / td;
                }
                // The walk ends facing +z (yaw 0), so the turn runs from 0 to sens·180. Gait phase
                // grows as for an arc of radius 5: the full 180° adds π·5/4 ≈ 3.926991, the
                // constant added for the glide.
                return new Racine(SEUIL_X, SOL, TOUR_Z, sens * angle, 0,
                        pas1 + angle * Mth.DEG_TO_RAD * 5 / 4,
                        Math.min(1, vit * Mth.DEG_TO_RAD * 5 / 4));
            }
            // Glissement jusqu'au lit.
            float pas2 = pas1 + 3.926991f;
            // 4 ticks of rest, then a 26-tick glide, ending 16 ticks before finCoucher.
            float u = lisse((t - finTour - 4) / 26);
            return new Racine(SEUIL_X, SOL, Mth.lerp(u, TOUR_Z, LIT_Z), sens * 180, 0, pas2, 0);
        }

        /** Cap une fois couché. */
        public float capCouche() {
            // +180 or −180 are the same heading; the sign follows the turn.
            return sens * 180;
        }
    }

    /** La sortie : lever (après avoir rendu l'os le cas échéant), puis marche
     * du lit jusqu'au dehors. */
    public static final class Sortie {
        public final int debutLever, debutMarche, finMarche, fin;
        final Profil profil;
        final float cap;

        public Sortie(boolean avecOs, float capCouche) {
            // With a bone, the rise waits RENDRE (72) ticks; the server sets the bone back at
            // RENDRE_LACHE (52).
            debutLever = avecOs ? RENDRE : 0;
            debutMarche = debutLever + LEVER;
            profil = Profil.de(LIT_Z - DEHORS_Z, 0, VITESSE, 9, 12);
            // Without a bone the walk runs from tick 52 to 87 and the exit ends at 99; with a
            // bone, 124, 159 and 171.
            finMarche = debutMarche + (int) Math.ceil(profil.duree());
            fin = finMarche + ARRET;
            this.cap = capCouche;
        }

        public Racine racine(float t) {
            if (t < debutMarche)
                return new Racine(SEUIL_X, SOL, LIT_Z, cap, 0, 0, 0);
            float tm = t - debutMarche, d = profil.distance(tm), z = LIT_Z - d;
            float pente = marche(z + 0.5f) - marche(z - 0.5f);
            // Pitch is negated because the walk goes towards −z, down the step.
            return new Racine(SEUIL_X, marche(z), z, cap,
                    (float) -Math.toDegrees(Math.atan(pente)), d / 4, Math.min(1, profil.vitesse(tm) / 4));
        }
    }

    // ---- caches ---------------------------------------------------------------

    /** L'arrivée en cache, rebâtie si le départ ou le sens ont changé. */
    public static Arrivee arrivee(MeubleBlockEntity be) {
        Arrivee arr = be.arrivee;
        // Exact float comparison: any change of the stored start, or of the sign of sens,
        // rebuilds.
        if (arr == null || arr.x0 != be.depart[0] || arr.y0 != be.depart[1] || arr.z0 != be.depart[2]
                || arr.cap0 != be.depart[3] || arr.sens != (be.sens >= 0 ? 1 : -1)) {
            arr = new Arrivee(be.depart[0], be.depart[1], be.depart[2], be.depart[3], be.sens);
            be.arrivee = arr;
        }
        return arr;
    }

    /** La sortie en cache, rebâtie si le cap ou la présence de l'os ont changé. */
    public static Sortie sortie(MeubleBlockEntity be) {
        Sortie s = be.sortie;
        float cap = arrivee(be).capCouche();
        // debutLever > 0 exactly when built with a bone, since RENDRE > 0.
        if (s == null || s.cap != cap || (s.debutLever > 0) != be.sortieOs) {
            s = new Sortie(be.sortieOs, cap);
            be.sortie = s;
        }
        return s;
    }

    /** La racine du chien selon la phase, en coordonnées de pièce ; null hors
     * des phases animées. */
    public static Racine racine(MeubleBlockEntity be, float maintenant) {
        if (be.phase == DEDANS) return arrivee(be).racine(maintenant - be.debut);
        if (be.phase == SORTIE) return sortie(be).racine(maintenant - be.debut);
        return null;
    }

    /** Le chien est-il couché à ce moment ? */
    public static boolean couche(MeubleBlockEntity be, float maintenant) {
        return be.phase == DEDANS && maintenant - be.debut >= arrivee(be).finCoucher;
    }

    /** Une coordonnée de pièce → monde. */
    public static Vec3 monde(MeubleBlockEntity be, double x, double y, double z) {
        Direction face = be.getBlockState().getValue(MeubleBlock.FACE);
        return Vec3.atLowerCornerOf(be.getBlockPos()).add(MeubleBlock.point(x, y, z, face));
    }

    /** Un cap de pièce → cap monde. */
    public static float capMonde(MeubleBlockEntity be, float cap) {
        return cap + be.getBlockState().getValue(MeubleBlock.FACE).toYRot() - 180f;
    }

    // ---- serveur ------------------------------------------------------------

    /** Niche de chaque chien retenu. */
    private static final Map<UUID, BlockPos> CHIENS = new HashMap<>();
    /** Niches pilotant un chien côté client, par id d'entité. */
    public static final Map<Integer, MeubleBlockEntity> PILOTES = new HashMap<>();

    /** Tick serveur d'une niche. */
    static void serveur(ServerLevel monde, MeubleBlockEntity be) {
        long maintenant = monde.getGameTime();
        boolean nuit = nuitForcee || !monde.isDay();
        Wolf chien = be.chien != null && monde.getEntity(be.chien) instanceof Wolf w && w.isAlive() ? w : null;
        // Re-registering every tick refills CHIENS for any niche not at rest, even after the map
        // was emptied.
        if (be.phase != LIBRE && be.chien != null) CHIENS.put(be.chien, be.getBlockPos());
        switch (be.phase) {
            case LIBRE -> {
                // compteur is a cooldown here and an absence counter in absent(). hash & 0x1F
                // below adds 0..31 ticks, spreading niches across the second.
                if (be.compteur > 0) be.compteur--;
                // Recherche une fois par seconde, étalée selon la position.
                if (nuit && be.compteur == 0
                        && (maintenant + (be.getBlockPos().hashCode() & 0x1F)) % 20L == 0L)
                    choisir(monde, be, maintenant);
            }
            case APPROCHE -> {
                // Abandon si le chien n'est plus disponible ou après 30 s.
                if (chien == null || !nuit || chien.isOrderedToSit() || chien.isLeashed()
                        || chien.getTarget() != null || maintenant - be.debut > 600L) {
                    liberer(be);
                    be.compteur = 600; // 30 s avant une nouvelle recherche

                    return;
                }
                approcher(be, chien, maintenant);
            }
            case DEDANS -> {
                if (absent(be, chien)) return;
                placer(be, chien, racine(be, maintenant));
                if (couche(be, maintenant)) {
                    // Une fois couché, le chien prend l'os posé.
                    if (be.os == OS_POSE && maintenant - be.osDebut >= OS_ATTENTE) {
                        // OS_ATTENTE counts from when the bone was set down, so an older bone is
                        // taken as soon as the dog lies.
                        be.os = OS_PRIS;
                        be.osDebut = maintenant;
                        be.diffuser();
                    }
                    // While chewing, up to OS_FIN (270) ticks after taking the bone, the dog stays
                    // in even by day.
                    boolean occupe = be.os == OS_PRIS && maintenant - be.osDebut < OS_FIN;
                    // Daylight is checked only once lying, so an arrival under way finishes first.
                    if (!nuit && !occupe) { // le jour venu, le chien sort
                        be.phase = SORTIE;
                        be.debut = maintenant;
                        // Fixed here because the exit's timing depends on it while os changes
                        // during the exit.
                        be.sortieOs = be.os == OS_PRIS;
                        be.diffuser();
                    }
                }
            }
            case SORTIE -> {
                if (absent(be, chien)) return;
                Sortie s = sortie(be);
                long t = maintenant - be.debut;
                placer(be, chien, s.racine(t));
                if (be.sortieOs && be.os == OS_PRIS && t >= RENDRE_LACHE) {
                    be.os = OS_POSE;
                    // Backdated far past OS_ATTENTE, so the next dog to lie takes it at once.
                    be.osDebut = maintenant - 1000;
                    be.diffuser();
                }
                if (t >= s.fin) liberer(be);
            }
            // Unknown phase values fall back to rest.
            default -> be.phase = LIBRE;
        }
    }

    /** Choisit le chien apprivoisé libre le plus proche du seuil. */
    private static void choisir(ServerLevel monde, MeubleBlockEntity be, long maintenant) {
        Vec3 seuil = monde(be, SEUIL_X, 0, SEUIL_Z);
        Wolf meilleur = null;
        for (Wolf w : monde.getEntitiesOfClass(Wolf.class, new AABB(be.getBlockPos()).inflate(16),
                c -> c.isTame() && c.isAlive() && !c.isBaby() && !c.isOrderedToSit()
                        && !c.isLeashed() && c.getTarget() == null && !c.isPassenger()
                        && !CHIENS.containsKey(c.getUUID())))
            if (meilleur == null || w.distanceToSqr(seuil) < meilleur.distanceToSqr(seuil))
                meilleur = w;
        if (meilleur == null) return;
        be.chien = meilleur.getUUID();
        be.chienId = meilleur.getId();
        be.phase = APPROCHE;
        be.debut = maintenant;
        // Sens du demi-tour tiré du bit bas de l'UUID.
        be.sens = (be.chien.getLeastSignificantBits() & 1L) == 0L ? 1 : -1;
        // Registered at once so another niche searching in the same tick skips this dog.
        CHIENS.put(be.chien, be.getBlockPos());
        be.diffuser();
    }

    /** Mène le chien vers le seuil ; une fois assez près et au sol, l'arrivée
     * animée commence depuis sa position. */
    private static void approcher(MeubleBlockEntity be, Wolf chien, long maintenant) {
        Vec3 seuil = monde(be, SEUIL_X, 0, SEUIL_Z);
        Vec3 ici = MeubleBlock.versLaPiece(be.getBlockState(), be.getBlockPos(), chien.position());
        double dist = Math.hypot(ici.x - SEUIL_X, ici.z - SEUIL_Z);
        // Starts only within 28 units of the threshold, in front of it (z < −11.5, the curve's
        // limit), within 7 units of height and on the ground.
        if (dist < SOL * 14 && ici.z < -11.5 && Math.abs(ici.y) < SOL * 3.5 && chien.onGround()) {
            chien.getNavigation().stop();
            be.depart[0] = (float) ici.x;
            be.depart[1] = (float) ici.y;
            be.depart[2] = (float) ici.z;
            // Le cap du corps, en coordonnées de pièce.
            be.depart[3] = Mth.wrapDegrees(chien.yBodyRot
                    - be.getBlockState().getValue(MeubleBlock.FACE).toYRot() + 180f);
            be.chienId = chien.getId();
            be.phase = DEDANS;
            be.debut = maintenant;
            // Clearing the cache rebuilds the arrival from the new start.
            be.arrivee = null;
            be.diffuser();
            return;
        }
        PathNavigation nav = chien.getNavigation();
        // Près du seuil sans chemin : déplacement direct ; sinon chemin recalculé.
        if (nav.isDone() && dist < SOL * 20)
            chien.getMoveControl().setWantedPosition(seuil.x, seuil.y, seuil.z, 1.0);
        else if ((maintenant - be.debut) % 10L == 0L || nav.isDone()) {
            // A new path is built every 10 ticks counted from be.debut, or whenever navigation is
            // idle.
            Path chemin = nav.createPath(BlockPos.containing(seuil), 0);
            if (chemin != null) nav.moveTo(chemin, 1.0);
        }
    }

    /** Le chien est-il introuvable ? Après 40 ticks d'absence, la niche le
     * libère et l'os pris est reposé. */
    private static boolean absent(MeubleBlockEntity be, Wolf chien) {
        if (chien != null) {
            be.compteur = 0;
            // Entity ids differ between loads, so a changed id is broadcast.
            if (be.chienId != chien.getId()) {
                be.chienId = chien.getId();
                be.diffuser();
            }
            return false;
        }

        // Counts consecutive ticks without the dog; the 41st frees the niche.
        if (++be.compteur > 40) {
            if (be.os == OS_PRIS) {
                be.os = OS_POSE;
                be.osDebut = 0;
            }
            liberer(be);
        }
        return true;
    }

    private static void placer(MeubleBlockEntity be, Wolf chien, Racine r) {
        Vec3 p = monde(be, r.x(), r.y(), r.z());
        float cap = capMonde(be, r.lacet());
        chien.getNavigation().stop();
        chien.setDeltaMovement(Vec3.ZERO);
        chien.setPos(p.x, p.y, p.z);
        chien.setYRot(cap);
        chien.yBodyRot = cap;
        chien.setYHeadRot(cap);
        chien.setXRot(0);
        // Clearing the fall distance keeps the step's height changes from adding up to fall
        // damage.
        chien.fallDistance = 0;
    }

    /** Libère le chien et remet la niche au repos. */
    static void liberer(MeubleBlockEntity be) {
        // Leaving CHIENS ends Retenue for this dog.
        if (be.chien != null) CHIENS.remove(be.chien);
        be.chien = null;
        be.chienId = -1;
        be.phase = LIBRE;
        be.compteur = 0;
        be.diffuser();
    }

    /** Le bloc est cassé : le chien n'est plus retenu. */
    static void casser(MeubleBlockEntity be) {
        // Only the hold is dropped; the niche's phase is left as is.
        if (be.chien != null) CHIENS.remove(be.chien);
    }

    // ---- os -------------------------------------------------------------------

    static InteractionResult os(MeubleBlockEntity be, Player joueur, ItemStack objet) {
        if (be.getLevel() == null || be.getLevel().isClientSide()) return InteractionResult.SUCCESS;
        if (be.os != SANS_OS) {
            joueur.displayClientMessage(Component.translatable("moreblock_garden.niche.os_deja"), true);
            return InteractionResult.CONSUME;
        }
        be.os = OS_POSE;
        be.osDebut = be.getLevel().getGameTime();
        // ItemStack.consume leaves the stack untouched for players with infinite materials.
        objet.consume(1, joueur);
        Vec3 p = monde(be, OS_X, SOL, OS_Z);
        be.getLevel().playSound(null, p.x, p.y, p.z, SoundEvents.BONE_BLOCK_PLACE, SoundSource.BLOCKS, 0.5f, 1.4f);
        be.diffuser();
        return InteractionResult.CONSUME;
    }

    static boolean reprendre(MeubleBlockEntity be, Player joueur) {
        // Only a bone not yet taken, and only while no dog is inside or leaving.
        if (be.os != OS_POSE || be.phase == DEDANS || be.phase == SORTIE) return false;
        if (be.getLevel() == null || be.getLevel().isClientSide()) return true;
        be.os = SANS_OS;
        if (!joueur.getInventory().add(new ItemStack(Items.BONE)))
            joueur.drop(new ItemStack(Items.BONE), false);
        be.getLevel().playSound(null, be.getBlockPos(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.3f, 1.2f);
        be.diffuser();
        return true;
    }

    static boolean surLaPlaque(Vec3 p) {
        return p.z < 2.2 && p.x > PLAQUE_X0 - 0.4 && p.x < PLAQUE_X1 + 0.4
                && p.y > PLAQUE_Y0 - 0.5 && p.y < PLAQUE_Y0 + PLAQUE_H + 0.5;
    }

    // ---- nom ------------------------------------------------------------------

    public static String nettoyer(String nom) {
        StringBuilder b = new StringBuilder();
        // Keeps at most NOM_MAX (20) characters, dropping control characters, § and DEL. Stripping
        // comes after the cut, so leading spaces count: "  Rex§a " gives "Rexa".
        for (int i = 0; i < nom.length() && b.length() < NOM_MAX; i++) {
            char c = nom.charAt(i);
            if (c >= ' ' && c != '§' && c != 127) b.append(c);
        }
        return b.toString().strip();
    }

    public record Nommer(BlockPos ou, String nom) implements CustomPacketPayload {
        public static final Type<Nommer> TYPE = new Type<>(ResourceLocation
                .fromNamespaceAndPath(Jardin.MODID, "nommer_niche"));
        /**
         * The wire limit is 64 characters; nettoyer then cuts the name to 20.
         */
        public static final StreamCodec<ByteBuf, Nommer> CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, Nommer::ou,
                ByteBufCodecs.stringUtf8(64), Nommer::nom, Nommer::new);

        @Override
        public Type<Nommer> type() {
            return TYPE;
        }

        static void recevoir(Nommer n, IPayloadContext contexte) {
            if (!(contexte.player() instanceof ServerPlayer joueur)) return;
            // Rejects players more than 10 blocks (100 squared) from the block's centre.
            if (joueur.distanceToSqr(Vec3.atCenterOf(n.ou())) > 100) return;
            if (!(joueur.level().getBlockEntity(n.ou()) instanceof MeubleBlockEntity be)
                    || !be.gabarit().genre("niche")) return;
            String nom = nettoyer(n.nom());
            if (!nom.equals(be.nom)) {
                be.nom = nom;
                be.diffuser();
            }
        }
    }

    public static void reseau(RegisterPayloadHandlersEvent evenement) {
        evenement.registrar("1")
                .playToServer(Nommer.TYPE, Nommer.CODEC, Nommer::recevoir);
    }

    // ---- le chien ----------------------------------------------------------------

    /** Bloque les autres buts du chien tant qu'une niche le tient. */
    static final class Retenue extends Goal {
        private final Wolf loup;

        Retenue(Wolf loup) {
            this.loup = loup;
            // MOVE, LOOK and JUMP at priority 0, not interruptible, block other goals with those
            // flags while held. Placement is done by the niche tick.
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
        }

        public boolean canUse() {
            // Goal.canContinueToUse defaults to canUse, so the hold ends as soon as the dog leaves
            // CHIENS.
            return CHIENS.containsKey(loup.getUUID());
        }

        public boolean isInterruptable() {
            return false;
        }
    }

    /** Ajoute la retenue à chaque loup côté serveur. */
    public static void retenir(EntityJoinLevelEvent evenement) {
        // Server only, as only the server tick fills CHIENS.
        if (!(evenement.getLevel().isClientSide()) && evenement.getEntity() instanceof Wolf loup)
            loup.goalSelector.addGoal(0, new Retenue(loup));
    }

    /** Clic sur un chien tenu par une niche : un os tenu en main est posé, et
     * l'interaction normale avec le chien est annulée. */
    public static void clicSurLeChien(PlayerInteractEvent.EntityInteract evenement) {
        if (!(evenement.getTarget() instanceof Wolf loup)) return;
        boolean client = evenement.getLevel().isClientSide();
        BlockPos niche = client ? null : CHIENS.get(loup.getUUID());
        // The client checks PILOTES by entity id, the server CHIENS by UUID.
        if (client ? !PILOTES.containsKey(loup.getId()) : niche == null) return;
        // On the server only a niche inside or leaving takes the click; during the approach the
        // normal interaction goes on.
        if (!client && evenement.getLevel().getBlockEntity(niche) instanceof MeubleBlockEntity be
                && (be.phase == DEDANS || be.phase == SORTIE)) {
            ItemStack tenu = evenement.getItemStack();
            if (tenu.is(Items.BONE)) os(be, evenement.getEntity(), tenu);
        } else if (!client) return; // pas une niche en action
        // Cancelling with SUCCESS keeps the wolf's own interaction from running.
        evenement.setCancellationResult(InteractionResult.SUCCESS);
        evenement.setCanceled(true);
    }

    public static void arret(ServerStoppedEvent evenement) {
        // The static map would outlive the server in the same process; clearing it keeps a later
        // world from inheriting holds.
        CHIENS.clear();
    }
}
