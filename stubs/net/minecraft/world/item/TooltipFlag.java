// Stand-in for Minecraft's TooltipFlag: whether advanced tooltips are on; the mod only hands it on.
package net.minecraft.world.item;

public interface TooltipFlag {
}
