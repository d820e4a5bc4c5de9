/*
 * Returns a random UUID as 32 hexadecimal characters, with the hyphens removed.
 */
package device;

import java.util.UUID;

public abstract class UuidGenerator {

    public static String generate() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}
