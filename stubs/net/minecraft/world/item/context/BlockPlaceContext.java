// Stand-in for Minecraft's BlockPlaceContext: who places a block where, looking which way.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public record BlockPlaceContext(Player player, Level level, BlockPos pos, Direction m_8125_) {
}
