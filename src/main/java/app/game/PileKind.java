package app.game;

/**
 * What a pile index stands for: 0 is the stock, 1 to 7 the tableau, 8 to 11 the foundations and
 * 12 the waste.
 */
public enum PileKind {
    DECK, TABLEAU, FOUNDATION, WASTE;

    public static PileKind fromIndex(int index) {
        if (index == 0) {
            return DECK;
        }
        if (index <= 7) {
            return TABLEAU;
        }
        return index <= 11 ? FOUNDATION : WASTE;
    }
}
