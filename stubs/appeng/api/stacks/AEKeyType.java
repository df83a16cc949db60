// Stand-in for AE2's AEKeyType: the kind of key; only items exist here.
package appeng.api.stacks;

public final class AEKeyType {
    private static final AEKeyType ITEMS = new AEKeyType();

    private AEKeyType() {
    }

    public static AEKeyType items() {
        return ITEMS;
    }
}
