// Stand-in for Forge's FMLJavaModLoadingContext, and the loader that loads a mod the way Forge does.
package net.minecraftforge.fml.javafmlmod;

import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import standin.Game;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;

    private final IEventBus modEventBus = new IEventBus();

    public static FMLJavaModLoadingContext get() {
        return current;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /**
     * Constructs the @Mod class with a fresh mod bus and puts its nested event bus subscribers on
     * their bus, then posts the registry events (blocks, items, block entity types), common setup,
     * capabilities, each creative tab and client setup.
     */
    public static void load(Class<?> modClass) throws ReflectiveOperationException {
        current = new FMLJavaModLoadingContext();
        IEventBus bus = current.modEventBus;
        Game.print("loading mod " + modClass.getAnnotation(Mod.class).value());
        modClass.getConstructor().newInstance();
        // Only classes nested in the mod class are scanned, and the Dist list is ignored; Forge
        // finds subscribers across the whole mod and skips those not meant for the running side.
        for (Class<?> nested : modClass.getDeclaredClasses()) {
            Mod.EventBusSubscriber subscriber = nested.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null) (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(nested);
        }
        List<String> names = List.of("block", "item", "block entity type");
        List<Map<ResourceLocation, ?>> registries = List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.BLOCK_ENTITY_TYPES);
        for (int i = 0; i < registries.size(); i++) {
            bus.post(new RegisterEvent(registries.get(i)));
            for (ResourceLocation id : registries.get(i).keySet()) Game.print("registered " + names.get(i) + " " + id);
        }
        bus.post(new FMLCommonSetupEvent());
        bus.post(new RegisterCapabilitiesEvent());
        for (ResourceKey<?> tab : CreativeModeTabs.TABS) {
            bus.post(new BuildCreativeModeTabContentsEvent(tab));
            if (CreativeModeTabs.CONTENTS.containsKey(tab)) Game.print("creative tab " + tab + " has " + CreativeModeTabs.CONTENTS.get(tab).size() + " item(s)");
        }
        // Client setup is posted on every load here, whereas Forge posts it only on a client.
        bus.post(new FMLClientSetupEvent());
    }
}
