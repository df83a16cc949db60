// Stand-in for FML's common setup event: work it is given runs later on the main thread.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.Executor;

import net.neoforged.bus.api.Event;

public final class FMLCommonSetupEvent extends Event {
    private final Executor mainThread;

    public FMLCommonSetupEvent(Executor mainThread) {
        this.mainThread = mainThread;
    }

    public void enqueueWork(Runnable work) {
        mainThread.execute(work);
    }
}
