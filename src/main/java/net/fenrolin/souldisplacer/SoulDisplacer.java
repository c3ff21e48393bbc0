/*
 * Registers the block, its block item and its block entity type through deferred registers tied to
 * the mod event bus. It also puts the item into one creative tab and registers a capability class.
 * The block's properties read SoulDisplacerBlock's CHARGE state, so light output follows the
 * charge. The constructor wires instance listeners to both event buses and adds a static handler
 * class to the Forge bus.
 */
package net.fenrolin.souldisplacer;

import com.mojang.datafixers.DSL;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.fenrolin.souldisplacer.block.SoulDisplacerBlock;
import net.fenrolin.souldisplacer.blockentity.SoulDisplacerBlockEntity;
import net.fenrolin.souldisplacer.capabilities.PendingHealthCapability;
import net.fenrolin.souldisplacer.event.SoulDisplacerEvents;

import org.slf4j.Logger;

@Mod(SoulDisplacer.MOD_ID)
public class SoulDisplacer
{
    public static final String MOD_ID = "souldisplacer";
    public static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MOD_ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MOD_ID);

    /**
     * The light function returns 10 only when CHARGE equals MAX_CHARGES (4). Any lower charge, for
     * example 3, gives 0, so only a full block glows.
     */
    public static final RegistryObject<Block> SOUL_DISPLACER = BLOCKS.register("soul_displacer", () ->
            new SoulDisplacerBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_)
                    .m_60999_()
                    .m_60913_(50.0F, 1200F)
                    .m_60953_(state -> state.m_61143_(SoulDisplacerBlock.CHARGE) == SoulDisplacerBlock.MAX_CHARGES ? 10 : 0)
                    .m_60918_(SoundType.f_56742_)
            ));

    /**
     * The supplier calls SOUL_DISPLACER.get(), so it depends on the block already being registered
     * when item registration runs.
     */
    public static final RegistryObject<Item> SOUL_DISPLACER_ITEM = ITEMS.register("soul_displacer",
            () -> new BlockItem(SOUL_DISPLACER.get(), new Item.Properties()));

    /**
     * The type is bound to this one block and is built from SoulDisplacerBlockEntity's
     * constructor, with DSL.remainderType() passed to the builder.
     */
    public static final RegistryObject<BlockEntityType<SoulDisplacerBlockEntity>> SOUL_DISPLACER_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("soul_displacer", () -> BlockEntityType.Builder.m_155273_(
                    SoulDisplacerBlockEntity::new, SOUL_DISPLACER.get()
            ).m_58966_(DSL.remainderType()));

    public static final ResourceKey<Level> THE_END = Level.f_46430_;


    public SoulDisplacer()
    {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Each register must be attached to the mod bus here, before registration events fire.
        // Otherwise the RegistryObjects above would never be filled and get() would fail.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::addCreative);
        modEventBus.addListener(this::registerCapabilities);

        // Registering the instance subscribes onServerStarting. Registering the class on the next
        // line subscribes only the static handlers of SoulDisplacerEvents.
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(SoulDisplacerEvents.class);
    }

    private void registerCapabilities(RegisterCapabilitiesEvent event)
    {
        // This makes PendingHealthCapability known, so lookups for it can resolve.
        event.register(PendingHealthCapability.class);
    }

    private void commonSetup(final FMLCommonSetupEvent event) { }

    private void addCreative(BuildCreativeModeTabContentsEvent event)
    {
        // The tab key is compared by reference, so the item is added to exactly one tab.
        if (event.getTabKey() == CreativeModeTabs.f_256791_)
        {
            event.accept(SOUL_DISPLACER_ITEM);
        }
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) { }

    /**
     * The annotation subscribes the static methods to the mod bus on the client side only.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents
    {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) { }
    }
}
