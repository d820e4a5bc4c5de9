/*
 * The interface does not fix the epoch that getTime counts from.
 */
package transport.job;

/**
 * A time source, in milliseconds.
 */
public interface Clock {
    long getTime();
}
