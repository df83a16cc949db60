// Stand-in for Placebo's VanillaPacketDispatcher: this host has no players to send a block entity's data to.
package dev.shadowsoffire.placebo.network;

import net.minecraft.world.level.block.entity.BlockEntity;

public final class VanillaPacketDispatcher {
    private VanillaPacketDispatcher() {
    }

    public static void dispatchTEToNearbyPlayers(BlockEntity blockEntity) {
    }
}
