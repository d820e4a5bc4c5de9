/*
 * A value type keyed only on the backend name: equal names give equal contexts and equal hash
 * codes. JobInfoScheduler uses that hash code as its job id.
 */
package transport.core;

/**
 * Where events go: the name of the backend that uploads them. Events are stored and upload
 * attempts booked per context.
 */
public final class TransportContext {
    /**
     * Must not be null, because equals and hashCode call methods on it.
     */
    private final String backendName;

    public TransportContext(String backendName) {
        this.backendName = backendName;
    }

    public String getBackendName() {
        return backendName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TransportContext && backendName.equals(((TransportContext) o).backendName);
    }

    @Override
    public int hashCode() {
        return backendName.hashCode();
    }
}
