// Stand-in for GeckoLib's DataTicket: a typed key for render-time data on an AnimationState.
package software.bernie.geckolib.core.object;

public class DataTicket<D> {
    private final String id;

    public DataTicket(String id, Class<? extends D> type) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
