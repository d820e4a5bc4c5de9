package app.game;

public class CellCodec {
    // Packs (rank - 1) into the upper bits and the suit into the low two bits.
    public static int encode(int rank, int suit) {
        // rank must be 1 or more and suit 0 to 3. Rank 3, suit 2 gives (2 << 2) | 2 = 10.
        return ((rank - 1) << 2) | suit;
    }

    public static boolean differInColour(int a, int b) {
        // The XOR of the low two bits is 0 for suits 0 and 3 and 1 for suits 1 and 2.
        if (((a & 1) ^ ((a >> 1) & 1)) != ((b & 1) ^ ((b >> 1) & 1))) {
            return true;
        }
        return false;
    }

    public static boolean isBlack(int card) {
        // True only for suits 0 and 3.
        if (((card & 1) ^ ((card >> 1) & 1)) == 0) {
            return true;
        }
        return false;
    }

    public static int rank(int card) {
        return (card >> 2) + 1;
    }

    public static int suit(int card) {
        return card & 3;
    }
}
