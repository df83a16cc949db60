// Stand-in for AE2's CellState: the fill state a drive shows for a cell.
package appeng.api.storage.cells;

public enum CellState {
    TYPES_FULL
}
