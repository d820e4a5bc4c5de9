// Stand-in for the Firebase event sent when the data-collection default changes.
package core;

public class SubscriberService {

    public final boolean enabled;

    public SubscriberService(boolean enabled) {
        this.enabled = enabled;
    }
}
