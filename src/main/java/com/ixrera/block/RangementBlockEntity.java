package com.ixrera.block;

import com.ixrera.Gabarits;
import com.ixrera.Jardin;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Meuble de rangement : un coffre dont le nombre de rangs vient du gabarit, animé comme les autres pièces ({@link Anime}, {@link Mouvement}).
 * Son contenu peut venir d'une table de loot.
 */
public class RangementBlockEntity extends RandomizableContainerBlockEntity implements Anime {

	private NonNullList<ItemStack> contenu;

	private final Mouvement mouvement = new Mouvement();

	public RangementBlockEntity(BlockPos position, BlockState etat) {
		super(Jardin.RANGEMENT_BE.get(), position, etat);
		// The size comes from the block state's rows, so the list already matches getContainerSize
		// before any load.
		this.contenu = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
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
		// Writing only on change keeps this check from sending a block update every 10 ticks.
		if (etat.getValue(MeubleBlock.ALLUME) != plein) {
			level.setBlock(worldPosition, etat.setValue(MeubleBlock.ALLUME, plein), Block.UPDATE_ALL);
		}
	}

	/** Rangs du coffre : ceux du gabarit, bornés à la plage que le menu générique sait ouvrir (9x1 à 9x6). */
	private int rangs() {
		// For example, a gabarit asking for 8 rows gets 6 (54 slots) and one asking for 0 gets 1
		// (9 slots). Any other block gets 3.
		return getBlockState().getBlock() instanceof MeubleBlock base
				? Math.max(1, Math.min(6, base.gabarit().rangs()))
				: 3;
	}

	@Override protected Component getDefaultName() { return getBlockState().getBlock().getName(); }
	@Override protected NonNullList<ItemStack> getItems() { return contenu; }
	@Override protected void setItems(NonNullList<ItemStack> objets) { this.contenu = objets; }

	/** Le coffre s'ouvre sur le bon menu générique (9x1 à 9x6) selon ses rangs. */
	@Override protected AbstractContainerMenu createMenu(int id, Inventory inventaire) {
		// Three rows falls to the default, so the menu type always matches the row count passed to
		// ChestMenu.
		MenuType<ChestMenu> type = switch (rangs()) {
			case 1 -> MenuType.GENERIC_9x1;
			case 2 -> MenuType.GENERIC_9x2;
			case 4 -> MenuType.GENERIC_9x4;
			case 5 -> MenuType.GENERIC_9x5;
			case 6 -> MenuType.GENERIC_9x6;
			default -> MenuType.GENERIC_9x3;
		};
		return new ChestMenu(type, id, inventaire, this, rangs());
	}

	@Override public int getContainerSize() { return 9 * rangs(); }

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registres) {
		super.loadAdditional(tag, registres);
		// The list is rebuilt at the current size before loading. Saved slots outside that size
		// are not kept, and slots with nothing saved stay empty.
		this.contenu = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
		// Une table de loot en attente tient lieu de contenu ; sinon on charge les objets enregistrés.
		if (!tryLoadLootTable(tag)) {
			ContainerHelper.loadAllItems(tag, contenu, registres);
		}
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registres) {
		super.saveAdditional(tag, registres);
		if (!trySaveLootTable(tag)) {
			ContainerHelper.saveAllItems(tag, contenu, registres);
		}
	}
}
