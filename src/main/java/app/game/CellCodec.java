package app.game;

public class CellCodec {
    // Packs (row - 1) into the upper bits and the column into the low two bits.
    public static int encode(int row, int column) {
        // row must be 1 or more and column 0 to 3. Row 3, column 2 gives (2 << 2) | 2 = 10.
        return ((row - 1) << 2) | column;
    }

    public static boolean differs(int a, int b) {
        // The XOR of the low two bits is 0 for columns 0 and 3 and 1 for columns 1 and 2.
        if (((a & 1) ^ ((a >> 1) & 1)) != ((b & 1) ^ ((b >> 1) & 1))) {
            return true;
        }
        return false;
    }

    public static boolean isEven(int cell) {
        // True only for columns 0 and 3.
        if (((cell & 1) ^ ((cell >> 1) & 1)) == 0) {
            return true;
        }
        return false;
    }

    public static int row(int cell) {
        return (cell >> 2) + 1;
    }

    public static int column(int cell) {
        return cell & 3;
    }
}
