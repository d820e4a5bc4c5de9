/*
 * Measures active play time in milliseconds from repeated advance calls, and saves it to or
 * restores it from a GameProto.Progress message.
 */
package app.game;

public class PlayTimer {
    private long accumulatedMillis;
    private long lastMillis;

    public void reset() {
        accumulatedMillis = 0;
        lastMillis = 0;
    }

    public int getSeconds() {
        return (int) (accumulatedMillis / 1000L);
    }

    public void loadFrom(GameProto.Progress p) {
        accumulatedMillis = p.getAccumulatedMillis();
        lastMillis = p.getLastMillis();
    }

    public GameProto.Progress toProto() {
        GameProto.Progress.Builder builder = GameProto.Progress.newBuilder();
        builder.setAccumulatedMillis(accumulatedMillis);
        builder.setLastMillis(lastMillis);
        return builder.build();
    }

    // Adds at most 500 ms per call; returns true when a full second was crossed.
    public boolean advance(boolean active) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean advanced = false;
        if (active) {
            long diff = currentTimeMillis - lastMillis;
            if (diff > 0) {
                if (diff > 500) {
                    diff = 500;
                }
                accumulatedMillis += diff;
                advanced = (accumulatedMillis / 1000L > (accumulatedMillis - diff) / 1000L);
            }
        }
        lastMillis = currentTimeMillis;
        return advanced;
    }
}
