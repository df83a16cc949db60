// Stand-in for Minecraft's Items: the one vanilla item the mod names.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item ENCHANTED_BOOK = Registry.register(BuiltInRegistries.ITEM,
            new ResourceLocation("minecraft", "enchanted_book"), new Item(new Item.Properties()));

    private Items() {
    }
}
