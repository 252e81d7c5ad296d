package com.ixrera.block;

import com.ixrera.Gabarits;
import com.ixrera.Jardin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Meuble de rangement : un coffre dont le nombre de rangs vient du gabarit, animé comme les autres pièces ({@link Anime}, {@link Mouvement}).
 * Son contenu peut venir d'une table de loot.
 */
public class RangementBlockEntity extends RandomizableContainerBlockEntity implements Anime {

	private net.minecraft.core.NonNullList<net.minecraft.world.item.ItemStack> contenu;

	private final Mouvement mouvement = new Mouvement();

	public RangementBlockEntity(BlockPos position, BlockState etat) {
		super(Jardin.RANGEMENT_BE.get(), position, etat);
		this.contenu = net.minecraft.core.NonNullList.withSize(getContainerSize(), net.minecraft.world.item.ItemStack.EMPTY);
	}

	/** Le gabarit du {@link MeubleBlock} qui porte ce coffre. */
	@Override public Gabarits.Gabarit gabarit() {
		return ((MeubleBlock) getBlockState().getBlock()).gabarit();
	}

	@Override public float angle(int charniere, float partiel) {
		return mouvement.angle(gabarit(), level, charniere, partiel);
	}

	@Override public float elan(float partiel) {
		return mouvement.elan(partiel);
	}

	public void tickClient() {
		mouvement.tick(gabarit(), getBlockState().getValue(MeubleBlock.ALLUME));
	}

	/** État <em>allume</em> = <b>au moins un objet</b> dans le coffre, vérifié tous les 10 ticks. */
	public void tickServeur() {
		if (level == null || gabarit().parties().length == 0) return;
		if (level.getGameTime() % 10 != 0) return;
		boolean plein = !isEmpty();
		BlockState etat = getBlockState();
		if (etat.getValue(MeubleBlock.ALLUME) != plein) {
			level.setBlock(worldPosition, etat.setValue(MeubleBlock.ALLUME, plein), 3);
		}
	}

	/** Rangs du coffre : ceux du gabarit, bornés à la plage que le menu générique sait ouvrir (9x1 à 9x6). */
	private int rangs() {
		return getBlockState().getBlock() instanceof com.ixrera.block.MeubleBlock base
				? Math.max(1, Math.min(6, base.gabarit().rangs()))
				: 3;
	}

	@Override protected net.minecraft.network.chat.Component getDefaultName() { return getBlockState().getBlock().getName(); }
	@Override protected net.minecraft.core.NonNullList<net.minecraft.world.item.ItemStack> getItems() { return contenu; }
	@Override protected void setItems(net.minecraft.core.NonNullList<net.minecraft.world.item.ItemStack> objets) { this.contenu = objets; }

	/** Le coffre s'ouvre sur le bon menu générique (9x1 à 9x6) selon ses rangs. */
	@Override protected net.minecraft.world.inventory.AbstractContainerMenu createMenu(int id, net.minecraft.world.entity.player.Inventory inventaire) {
		net.minecraft.world.inventory.MenuType<net.minecraft.world.inventory.ChestMenu> type = switch (rangs()) {
			case 1 -> net.minecraft.world.inventory.MenuType.GENERIC_9x1;
			case 2 -> net.minecraft.world.inventory.MenuType.GENERIC_9x2;
			case 4 -> net.minecraft.world.inventory.MenuType.GENERIC_9x4;
			case 5 -> net.minecraft.world.inventory.MenuType.GENERIC_9x5;
			case 6 -> net.minecraft.world.inventory.MenuType.GENERIC_9x6;
			default -> net.minecraft.world.inventory.MenuType.GENERIC_9x3;
		};
		return new net.minecraft.world.inventory.ChestMenu(type, id, inventaire, this, rangs());
	}

	@Override public int getContainerSize() { return 9 * rangs(); }

	@Override
	protected void loadAdditional(net.minecraft.nbt.CompoundTag tag, net.minecraft.core.HolderLookup.Provider registres) {
		super.loadAdditional(tag, registres);
		this.contenu = net.minecraft.core.NonNullList.withSize(getContainerSize(), net.minecraft.world.item.ItemStack.EMPTY);
		// Une table de loot en attente tient lieu de contenu ; sinon on charge les objets enregistrés.
		if (!tryLoadLootTable(tag)) {
			net.minecraft.world.ContainerHelper.loadAllItems(tag, contenu, registres);
		}
	}

	@Override
	protected void saveAdditional(net.minecraft.nbt.CompoundTag tag, net.minecraft.core.HolderLookup.Provider registres) {
		super.saveAdditional(tag, registres);
		if (!trySaveLootTable(tag)) {
			net.minecraft.world.ContainerHelper.saveAllItems(tag, contenu, registres);
		}
	}
}
