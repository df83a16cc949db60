// Stand-in for AE2's AECapabilities: the capability through which a block offers ME storage.
package appeng.api;

import appeng.api.storage.MEStorage;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.BlockCapability;

public final class AECapabilities {
    public static final BlockCapability<MEStorage, Direction> ME_STORAGE = new BlockCapability<>();

    private AECapabilities() {
    }
}
