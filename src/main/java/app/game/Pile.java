package app.game;

/**
 * One of the 13 piles: card ids bottom first, of which the top faceUpCount cards are face up.
 */
public class Pile {
    private final int index;
    private int[] cards = new int[52];
    private int size;
    private int faceUp;

    public Pile(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int size() {
        return size;
    }

    public int faceUpCount() {
        return faceUp;
    }

    public int faceDownCount() {
        return size - faceUp;
    }

    public int cardAt(int i) {
        return cards[i];
    }

    public int topCard() {
        return cards[size - 1];
    }

    public int indexOf(int card) {
        for (int i = 0; i < size; i++) {
            if (cards[i] == card) {
                return i;
            }
        }
        return -1;
    }

    public void setFaceUpCount(int n) {
        faceUp = n;
    }

    public void add(int card) {
        cards[size++] = card;
    }

    public void clear() {
        size = 0;
        faceUp = 0;
    }

    /** Moves the top n cards in their order; they land face up. */
    public void moveCardsTo(Pile dst, int n) {
        System.arraycopy(cards, size - n, dst.cards, dst.size, n);
        dst.size += n;
        dst.faceUp += n;
        size -= n;
        faceUp = Math.max(0, faceUp - n);
    }

    public void moveTopCardTo(Pile dst) {
        moveCardsTo(dst, 1);
    }

    /** Takes the single card at index out of this pile (the rest close up) and puts it on dst, face up. */
    public void moveFromIndexTo(Pile dst, int index) {
        dst.add(cards[index]);
        dst.faceUp++;
        System.arraycopy(cards, index + 1, cards, index, size - index - 1);
        if (index >= size - faceUp) {
            faceUp--;
        }
        size--;
    }

    public void loadFrom(GameProto.PileProto p) {
        size = p.getCardCount();
        for (int i = 0; i < size; i++) {
            cards[i] = p.getCard(i);
        }
        faceUp = p.getFaceUp();
    }

    public GameProto.PileProto toProto() {
        GameProto.PileProto.Builder builder = GameProto.PileProto.newBuilder();
        for (int i = 0; i < size; i++) {
            builder.addCard(cards[i]);
        }
        return builder.setFaceUp(faceUp).build();
    }
}
