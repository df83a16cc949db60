// Stand-in for AE2's FuzzyMode: how loosely a cell matches damaged items.
package appeng.api.config;

public enum FuzzyMode {
    PERCENT_25, IGNORE_ALL
}
