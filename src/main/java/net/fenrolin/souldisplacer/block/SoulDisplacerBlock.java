package net.fenrolin.souldisplacer.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.fenrolin.souldisplacer.blockentity.SoulDisplacerBlockEntity;

import org.joml.Vector3f;

/**
 * Stores up to MAX_CHARGES units of its owner's max health and serves as their respawn point.
 * Using it outside The End destroys it with an explosion.
 */
public class SoulDisplacerBlock extends BaseEntityBlock
{

	// Number of charges this block has
	public static final IntegerProperty CHARGE = IntegerProperty.m_61631_("charge", SoulDisplacerBlock.MIN_CHARGES, SoulDisplacerBlock.MAX_CHARGES);
	/**
	 * The range of CHARGE. Code compares the state value against MAX_CHARGES directly.
	 */
	public static final int MIN_CHARGES = 0;
	public static final int MAX_CHARGES = 4;

	// Direction the Soul Displacer's face points
	public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

	/**
	 * Both properties must be declared here before the constructor and placement code can set
	 * them.
	 */
	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
	{
		builder.m_61104_(CHARGE, FACING);
	}

	@Override
	public BlockState m_5573_(BlockPlaceContext ctx)
	{
		// Turn the "face" of the Soul Displacer toward the placing player
		return this.m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_());
	}


	private static final Component TOOLTIP_TEXT = Component.m_237115_("block.souldisplacer.soul_displacer.tooltip")
			.m_130940_(ChatFormatting.GRAY);

	// Show the tooltip text under the item's name
	@Override
	public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag)
	{
		tooltip.add(TOOLTIP_TEXT);
	}

	// Message displayed when successfully setting spawn
	private static final Component MSG_SPAWN_SET = Component.m_237115_("block.souldisplacer.soul_displacer.spawn_set")
			.m_130940_(ChatFormatting.GREEN);

	// Message displayed when not enough health
	private static final Component MSG_NOT_ENOUGH_HEALTH = Component.m_237115_("block.souldisplacer.soul_displacer.not_enough_health")
			.m_130940_(ChatFormatting.RED);

	// Message displayed when a player tries to use a Soul Displacer that isn't theirs
	private static final Component MSG_WRONG_PLAYER = Component.m_237115_("block.souldisplacer.soul_displacer.wrong_player_interaction")
			.m_130940_(ChatFormatting.RED);


	/**
	 * Default state is charge 0 facing NORTH, so a new block starts empty.
	 */
	public SoulDisplacerBlock(BlockBehaviour.Properties props)
	{
		super(props);
		this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(CHARGE, MIN_CHARGES)
				.m_61124_(FACING, Direction.NORTH)	// Default facing, but will be updated when placed by a player
        );
	}


	// CUSTOM BLOCKENTITY

	// Create custom blockentity
	@Nullable
	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state)
	{
		return new SoulDisplacerBlockEntity(pos, state);
	}

	// Set the blockstate's model
	@Override
	public RenderShape m_7514_(BlockState state)
	{
		return RenderShape.MODEL;
	}


	// PARTICLES

	@Override
	public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random)
	{
		// The block draws particles only at full charge.
		super.m_214162_(state, level, pos, random);

		if (state.m_61143_(CHARGE) == MAX_CHARGES)
		{
			// Add red particles around the edge of the face of fully charged Soul Displacers

			Direction facingDirection = state.m_61143_(FACING);

			// The +0.5 on each axis centres the point in the block.
			double x = pos.m_123341_() + 0.5D;
			double y = pos.m_123342_() + 0.5D;
			double z = pos.m_123343_() + 0.5D;
			// 0.51 is just past the half-block edge, so particles sit in front of the face and are
			// not hidden inside the block. For example, facing NORTH at z=10 the point is at
			// z=10.5-0.51=9.99.
			double frontOffset = 0.51D;

			if (facingDirection == Direction.NORTH) z -= frontOffset;
			else if (facingDirection == Direction.SOUTH) z += frontOffset;
			else if (facingDirection == Direction.WEST) x -= frontOffset;
			else if (facingDirection == Direction.EAST) x += frontOffset;

			// To make it more flashy
			float chance = random.m_188501_();
			// About 40% of display ticks spawn a particle.
			if (chance < 0.4F)
			{
				// xOffset is the offset along the face's horizontal axis, and yOffset is the
				// vertical offset. On an edge, each lands in ±0.2 to ±0.3; along the edge it lands
				// in ±0.1.
				double xOffset = 0.0D;
				double yOffset = 0.0D;

				int particleLocation = random.m_188503_(4);

				// Make dots around the edge of the face
				switch (particleLocation)
				{
					case 0: // Top
						xOffset = (random.m_188500_() - 0.5D) * 0.2D;
						yOffset = 0.2D + random.m_188500_() * 0.1D;
						break;
					case 1: // Bottom
						xOffset = (random.m_188500_() - 0.5D) * 0.2D;
						yOffset = -0.2D - random.m_188500_() * 0.1D;
						break;
					case 2: // Sides (Left)
						xOffset = -0.2D - random.m_188500_() * 0.1D;
						yOffset = (random.m_188500_() - 0.5D) * 0.2D;
						break;
					case 3: // Sides (Right)
						xOffset = 0.2D + random.m_188500_() * 0.1D;
						yOffset = (random.m_188500_() - 0.5D) * 0.2D;
						break;
				}
				double finalX = x;
				double finalY = y + yOffset;
				double finalZ = z;
				// On a face pointing east or west the face lies in the Z plane, so the sideways
				// offset goes onto Z instead of X.
				if (facingDirection != Direction.NORTH && facingDirection != Direction.SOUTH)
				{
					finalZ += xOffset;
				}
				else
				{
					finalX += xOffset;
				}

				// Add red particles on the face
				if (level.f_46443_)
				{
					DustParticleOptions options = new DustParticleOptions(new Vector3f(1.0F, 0.0F, 0.0F), 1.0F);
					level.m_7106_(options,
							finalX, finalY, finalZ, 0.0D, 0.0D, 0.0D);
				}
			}
		}
	}


	// DESTROYING THE SOUL DISPLACER

	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving)
	{
		// Only runs when the block is truly replaced by another block. Changing the charge or
		// facing keeps the same block and must not refund health.
		if (state.m_60734_() != newState.m_60734_())
		{
			// Get blockentity
			BlockEntity blockEntity = level.m_7702_(pos);
			// Refunds and spawn clearing happen only on the server side.
			if (blockEntity instanceof SoulDisplacerBlockEntity soulDisplacerBlockEntity && !level.f_46443_)
			{
				// Return all the player health it has
				soulDisplacerBlockEntity.returnAllHealth(level);

				// For any player who set their spawnpoint to this Soul Displacer,
				// remove it as their spawnpoint and alert them
				for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_())
				{
					// Get player's spawn
					BlockPos respawnPos = player.m_8961_();
					// Matching the position alone is not enough. The dimension must match too, or
					// a spawn at the same coordinates in another dimension would be cleared.
					if (respawnPos != null && respawnPos.equals(pos) &&
							player.m_8963_() == level.m_46472_())
					{
						// Remove their spawn
						player.m_9158_(null, null, 0.0F, false, false);
						player.m_5661_(Component.m_237115_("block.souldisplacer.soul_displacer.destroyed")
								.m_130940_(ChatFormatting.RED), false);

					}
				}
			}
		}

		// The parent call must still run, so the block entity is removed after the refund.
		super.m_6810_(state, level, pos, newState, moving);
	}




	// INTERACTING WITH THE SOUL DISPLACER

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult result)
	{
		// Only for server players
		if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.CONSUME;

		// Get blockentity
		BlockEntity blockEntity = level.m_7702_(pos);
		// Without a block entity there is no owner or stored health, so the interaction does
		// nothing.
		if (!(blockEntity instanceof SoulDisplacerBlockEntity soulDisplacerBlockEntity))
			return InteractionResult.PASS;


		// The charge is read before any state change. The +1 below relies on this value.
		int currentCharge = state.m_61143_(CHARGE);

		// Prevent usage outside of the end
		if (level.m_46472_() != Level.f_46430_)
		{
			// Override their current spawn to this point, which the explosion below then
			// destroys. In The End, only a use that passes the checks below sets the spawn.
			serverPlayer.m_9158_(level.m_46472_(), pos, 0.0F, false, true);

			// Soul Displacers usage only allowed in The End
			// Create explosion

			if (!level.f_46443_)
			{
				// If not in the end, remove the block and cause an explosion
				Component errorMessage = Component.m_237115_("block.souldisplacer.soul_displacer.end_only")
						.m_130940_(ChatFormatting.RED);
				// The action-bar message is sent now and again 20 ticks later, only if the player
				// is still alive.
				player.m_5661_(errorMessage, true);
				// Show the message again after 20 ticks
				level.m_7654_().m_6937_(new TickTask(20, () -> {
					if (player.m_6084_())
						player.m_5661_(errorMessage, true);
				}));

				// Health goes back before the block is removed. Once removed, the block entity
				// holding it is gone.
				soulDisplacerBlockEntity.returnAllHealth(level);
				level.m_7471_(pos, false);
				Vec3 explosionPos = Vec3.m_82512_(pos);
				// Power 5.0 with fire enabled, breaking blocks.
				level.m_254877_(null, level.m_269111_().m_269488_(explosionPos), null,
						explosionPos.m_7096_(), explosionPos.m_7098_(), explosionPos.m_7094_(), 5.0F, true, Level.ExplosionInteraction.BLOCK);
				return InteractionResult.m_19078_(false);
			}
			return InteractionResult.PASS;
		}


		// Check whether the player owns the block
		boolean isOwner = soulDisplacerBlockEntity.isOwner(player);


		// Spectators do not add health to the Soul Displacer
		if (player.m_5833_()) return InteractionResult.PASS;


		// If the owner is adding more health,
		// check if they can transfer health
		if (currentCharge < MAX_CHARGES && isOwner)
		{
			// Transfer one heart of health to the block,
			// or notify them they don't have enough health
			float maxHealthToTake = 2.0F;
			float currentMaxHealth = player.m_21233_();

			// The owner must keep more than 12 max health (6 hearts), so at 14 one heart can move
			// and at 12 it cannot. Each charge costs 2.0, one heart.
			if (currentMaxHealth > maxHealthToTake * 6.0F)
			{
				// Transfer 1 heart to Soul Displacer

				// Update Soul Displacer
				if (soulDisplacerBlockEntity.storeHealthFromPlayer(player, maxHealthToTake))
				{
					// Health added successfully, update blockstate to reflect new charge
					level.m_7731_(pos, state.m_61124_(CHARGE, currentCharge + 1), 3);

					// Notify of change
					level.m_142346_(player, GameEvent.f_157792_, pos);

					// Play sounds
					level.m_5594_(null, pos, SoundEvents.f_12376_, SoundSource.BLOCKS, 1.0F, 1.0F);
					// Only a 0.01 hit, so the player sees the damage feedback without losing real
					// health.
					player.m_6469_(level.m_269111_().m_269425_(), 0.01F);	// Negligible damage as feedback for the health cost
					level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
							SoundEvents.f_12323_, SoundSource.PLAYERS, 0.8F, 1.2F);

					// Save respawn on server side
					serverPlayer.m_9158_(level.m_46472_(), pos, 0.0F,
							false, true);
					player.m_5661_(MSG_SPAWN_SET, true);
					level.m_7654_().m_6937_(new TickTask(20, () -> {
						if (player.m_6084_())
							player.m_5661_(MSG_SPAWN_SET, true);
					}));

					// The charge and the spawn change only when the block entity accepts the
					// health. If it refuses, control falls through to PASS at the end.
					return InteractionResult.m_19078_(level.f_46443_);
				}

				// If unsuccessful, health does not get transferred.
			}
			else
			{
				// Show message that too little health is available
				player.m_5661_(MSG_NOT_ENOUGH_HEALTH, true);
				level.m_7654_().m_6937_(new TickTask(20, () -> {
					if (player.m_6084_())
						player.m_5661_(MSG_NOT_ENOUGH_HEALTH, true);
				}));

				// CONSUME so the click is used up even though nothing changed.
				return InteractionResult.CONSUME;
			}
		}

		// If at least one charge is in the block, allow respawning,
		// but only if the owner is doing this.
		 else if (currentCharge > 0 && isOwner)
		{
			// Update player's respawn point on server side
			serverPlayer.m_9158_(level.m_46472_(), pos, 0.0F,
					false, true);

			// Show message that their spawn has been set
			player.m_5661_(MSG_SPAWN_SET, true);
			level.m_7654_().m_6937_(new TickTask(20, () -> {
				if (player.m_6084_())
					player.m_5661_(MSG_SPAWN_SET, true);
			}));

			// A full block still lets the owner reset their spawn here without paying more health.
			return InteractionResult.m_19078_(level.f_46443_);
		}

		// If another player tries to use this
		else if (currentCharge > 0 && !isOwner)
		{
			// Only non-owners reach here, and only while the block holds at least one charge. An
			// empty block owned by someone else simply passes.
			String ownerName = soulDisplacerBlockEntity.getOwnerName();

			// A null or empty name falls back to a generic label, so the message always has text.
			if (ownerName == null || ownerName.isEmpty()) ownerName = "another player";

			// Display error message
			Component message = Component.m_237110_("block.souldisplacer.soul_displacer.wrong_player", ownerName)
					.m_130940_(ChatFormatting.RED);
			player.m_5661_(message, true);
			level.m_7654_().m_6937_(new TickTask(20, () -> {
				if (player.m_6084_())
					player.m_5661_(message, true);
			}));

			return InteractionResult.CONSUME;
		}


		// Return pass since no interaction actually occurred
		return InteractionResult.PASS;
	}

}
