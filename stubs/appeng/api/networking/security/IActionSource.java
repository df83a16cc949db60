// Stand-in for AE2's IActionSource: who asks the storage.
package appeng.api.networking.security;

public interface IActionSource {
    static IActionSource empty() {
        return new IActionSource() {
        };
    }
}
