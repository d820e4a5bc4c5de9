package transport.backend;

/**
 * Finds a backend by name.
 */
public interface BackendRegistry {
    /**
     * @return the backend registered under the name, or null when there is none.
     */
    TransportBackend get(String name);
}
