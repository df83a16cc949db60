/*
 * Item for the creative enchantment cell. The AE2 cell workbench edits its item-only config slots,
 * which are stored on the stack. The tooltip counts distinct enchantments using the same reading
 * the cell inventory uses.
 */
package dev.elmerex.appliedapothicenchanting;

import appeng.api.config.FuzzyMode;
import appeng.api.stacks.AEKeyType;
import appeng.api.storage.cells.ICellWorkbenchItem;
import appeng.items.contents.CellConfig;
import appeng.util.ConfigInventory;

import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class CreativeEnchantmentCellItem extends Item implements ICellWorkbenchItem {
    private static final int CONFIG_SLOTS = 63;

    public CreativeEnchantmentCellItem(Properties properties) {
        super(properties);
    }

    @Override
    public ConfigInventory getConfigInventory(ItemStack stack) {
        // Restricts config slots to item keys, so fluids and other key types cannot be set.
        return CellConfig.create(Set.of(AEKeyType.items()), stack, CONFIG_SLOTS);
    }

    @Override
    public FuzzyMode getFuzzyMode(ItemStack stack) {
        // Always IGNORE_ALL, and the setter discards changes, so the workbench cannot change the
        // fuzzy mode.
        return FuzzyMode.IGNORE_ALL;
    }

    @Override
    public void setFuzzyMode(ItemStack stack, FuzzyMode fuzzyMode) {
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> lines, TooltipFlag flag) {
        // Decodes the config on every tooltip draw. Invalid or multi-enchantment books are not
        // counted, and duplicates of one enchantment count once.
        int types = CreativeEnchantmentCellInventory.readConfiguredEnchantments(stack).size();
        if (types == 0) {
            lines.add(Component.translatable("tooltip.applied_apothic_enchanting.creative_enchantment_cell.configure")
                    .withStyle(ChatFormatting.GRAY));
        } else {
            lines.add(Component.translatable("tooltip.applied_apothic_enchanting.creative_enchantment_cell.types", types)
                    .withStyle(ChatFormatting.AQUA));
        }
        // The levels line is added in both cases.
        lines.add(Component.translatable("tooltip.applied_apothic_enchanting.creative_enchantment_cell.levels")
                .withStyle(ChatFormatting.DARK_PURPLE));
    }
}
