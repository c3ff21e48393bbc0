// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Item {
    /**
     * Ignores the properties, unlike Minecraft's Item.
     */
    public Item(Item.Properties properties) {
    }

    /** Adds the lines under the item's name in its tooltip. */
    public void appendHoverText(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    public static class Properties {
    }
}
