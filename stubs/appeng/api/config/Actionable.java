// Stand-in for AE2's Actionable: whether a storage operation is only tried or carried out.
package appeng.api.config;

public enum Actionable {
    MODULATE, SIMULATE;

    public boolean isSimulate() {
        return this == SIMULATE;
    }
}
