// Stand-in for Minecraft's BlockState: the placed block's state, which the mod only hands on.
package net.minecraft.world.level.block.state;

public final class BlockState {
}
