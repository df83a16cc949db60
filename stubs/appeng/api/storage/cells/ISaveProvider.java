// Stand-in for AE2's ISaveProvider: the drive that saves a cell; the mod only hands it on.
package appeng.api.storage.cells;

public interface ISaveProvider {
}
