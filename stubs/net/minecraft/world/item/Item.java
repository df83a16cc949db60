// Stand-in for Minecraft's Item: a kind of item, named by its registry id.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    public Item(Properties properties) {
    }

    @Override
    public Item asItem() {
        return this;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.namespace() + "." + id.path();
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
    }

    /** The host hands the world in; the mod only hands it on. */
    public interface TooltipContext {
    }

    public static class Properties {
        public Properties stacksTo(int maxStackSize) {
            return this;
        }

        public Properties rarity(Rarity rarity) {
            return this;
        }
    }
}
