/*
 * Library block backed by InfiniteLibraryTile with the same level cap as the creative cell. Its
 * tooltip shows infinite capacity and, for a stack carrying saved block-entity data, how many
 * enchantments that data holds.
 */
package dev.elmerex.appliedapothicenchanting;

import dev.shadowsoffire.apothic_enchanting.library.EnchLibraryBlock;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

public final class InfiniteLibraryBlock extends EnchLibraryBlock {
    public InfiniteLibraryBlock() {
        // The same level cap the creative cell uses.
        super(InfiniteLibraryTile::new, InfiniteLibraryTile.MAX_LEVEL);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Uses the library's capacity tooltip key with the infinity sign in place of a number.
        tooltip.add(Component.translatable("tooltip.enchlib.capacity", Component.literal("∞"))
                .withStyle(ChatFormatting.GOLD));

        CustomData data = stack.getOrDefault(DataComponents.BLOCK_ENTITY_DATA, CustomData.EMPTY);
        // A stack without saved block data, or without a points entry, shows only the capacity
        // line.
        if (!data.isEmpty() && data.contains("points")) {
            // Counts the keys in the points compound, and a count of zero hides the line.
            int enchantments = data.getUnsafe().getCompound("points").size();
            if (enchantments > 0) {
                tooltip.add(Component.translatable("tooltip.enchlib.item", enchantments)
                        .withStyle(ChatFormatting.GRAY));
            }
        }
    }
}
