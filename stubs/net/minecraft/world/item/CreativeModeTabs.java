// Stand-in for Minecraft's CreativeModeTabs: the tabs' keys, and what the mods put in each.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceKey<?> f_256791_ = tab("functional_blocks");
    /**
     * Only five of the game's creative tabs are listed here.
     */
    public static final List<ResourceKey<?>> TABS = List.of(tab("building_blocks"), tab("natural_blocks"), f_256791_,
            tab("redstone_blocks"), tab("tools_and_utilities"));
    public static final Map<ResourceKey<?>, List<Item>> CONTENTS = new HashMap<>();

    private static ResourceKey<?> tab(String name) {
        return new ResourceKey<>(new ResourceLocation("minecraft", name));
    }
}
