// Stand-in for Minecraft's Enchantment: known to the mod only through its registry holder.
package net.minecraft.world.item.enchantment;

public final class Enchantment {
}
