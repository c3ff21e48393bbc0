// Stand-in for Minecraft's BlockItem: places its block, and shows the block's hover text.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public void place(BlockPlaceContext context) {
        // Sets the state with no placement checks, sound or item use, unlike the game's
        // BlockItem.place.
        context.level().m_7731_(context.pos(), block.m_5573_(context), 11);
    }

    @Override
    public void appendHoverText(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        block.m_5871_(stack, level, tooltip, flag);
    }
}
