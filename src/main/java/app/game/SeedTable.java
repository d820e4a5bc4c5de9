package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.Random;

public class SeedTable {
    private byte[] dailyDeals;
    private byte[] easyDeals;
    private Random random = new Random();
    private byte[] seeds;

    private byte[] loadFile(String fileName) {
        FileHandle file = Gdx.files.internal(fileName);
        int size = (int) file.length();
        // A zero-length file is treated the same as a missing one and throws.
        if (size > 0) {
            byte[] deals = new byte[size];
            file.readBytes(deals, 0, size);
            return deals;
        }
        throw new RuntimeException("\"" + fileName + "\" not found");
    }

    // Picks a random bit index that is set in the given bitmap.
    private int pickRandomBit(byte[] set) {
        int index;
        do {
            // Draws repeat until a set bit is hit, so the bitmap needs at least one set bit.
            // Index 11 tests byte 1, bit 3.
            index = this.random.nextInt(set.length * 8);
        } while ((set[index >> 3] & (1 << (index & 7))) == 0);
        return index;
    }

    // Reads a little-endian int from the daily table, which repeats every 1095 days.
    public int getSeed(int day) {
        // Four bytes per day, wrapping at 1095 days. Day 1100 maps to entry 5, byte offset 20. day
        // must not be negative.
        int index = (day - (day / 1095) * 1095) << 2;
        // Bytes 01 02 00 00 give 0x0201 = 513.
        return ((((dailyDeals[index] & 255) | ((dailyDeals[index + 1] & 255) << 8)) | ((dailyDeals[index + 2] & 255) << 16)) | ((dailyDeals[index + 3] & 255) << 24));
    }

    public int getSeedAt(int year, int month, int day) {
        return getSeed(DailyCounter.daysSinceStart(year, month, day));
    }

    public void load() {
        this.seeds = loadFile("seeds.dat");
        this.easyDeals = loadFile("easy.dat");
        this.dailyDeals = loadFile("daily.dat");
    }

    public int nextSeed() {
        return pickRandomBit(this.seeds);
    }

    public int nextEasySeed() {
        return pickRandomBit(this.easyDeals);
    }
}
