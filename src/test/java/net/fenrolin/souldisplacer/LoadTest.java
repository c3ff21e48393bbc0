/*
 * Starts the game and checks what the mod left in the Forge registries: the block, its BlockItem
 * pointing back at that same block, the block entity type held by SoulDisplacer, the item's
 * creative tab, and the pending-health capability.
 */
package net.fenrolin.souldisplacer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fenrolin.souldisplacer.block.SoulDisplacerBlock;
import net.fenrolin.souldisplacer.capabilities.PendingHealthCapability;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class LoadTest
{
    @Test
    void theLoaderRegistersTheBlockItsItemAndTypeAndTheCapability()
    {
        // With no commands, run only forces Play's static initializer, which calls Game.start, and
        // returns an empty list.
        Play.run();
        ResourceLocation id = new ResourceLocation("souldisplacer", "soul_displacer");
        assertInstanceOf(SoulDisplacerBlock.class, ForgeRegistries.BLOCKS.get(id));
        assertSame(ForgeRegistries.BLOCKS.get(id), assertInstanceOf(BlockItem.class, ForgeRegistries.ITEMS.get(id)).getBlock());
        assertSame(SoulDisplacer.SOUL_DISPLACER_BLOCK_ENTITY.get(), ForgeRegistries.BLOCK_ENTITY_TYPES.get(id));
        // Every tab is checked both ways: the item must appear in f_256791_ and in no other tab.
        CreativeModeTabs.TABS.forEach(tab -> assertEquals(tab == CreativeModeTabs.f_256791_,
                CreativeModeTabs.CONTENTS.getOrDefault(tab, List.of()).contains(ForgeRegistries.ITEMS.get(id)), tab.toString()));
        assertTrue(PendingHealthCapability.PENDING_HEALTH_CAPABILITY.isRegistered());
    }
}
