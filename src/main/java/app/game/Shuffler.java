/*
 * Produces reproducible 52-card deals from an integer seed, using a linear congruential generator
 * and a Fisher–Yates shuffle.
 */
package app.game;

public class Shuffler {
  private int seed;
  private int dealSeed;
  private final Deck deck;
  private final int[] order;

  public Shuffler() {
    this.deck = new Deck();
    this.order = new int[52];
  }

  private int nextRandom() {
    // Keeps the state in 31 bits and returns bits 16 to 30, so each result lies in 0 to 32767.
    this.seed = this.seed * 214013 + 2531011 & 0x7fffffff;
    return this.seed >> 16;
  }

  private void shuffleOrder() {
    int[] order = this.order;
    int card;
    for (card = 0; card < 52; ++card) {
        order[card] = card;
    }

    for (int i = 51; i > 0; --i) {
      int j = nextRandom() % (i + 1);
      card = order[i];
      order[i] = order[j];
      order[j] = card;
    }

    // Reverses the shuffled order, so the card placed last by the loop ends up first.
    for (int i = 0, j = 51; i < j; ++i, --j) {
      card = order[i];
      order[i] = order[j];
      order[j] = card;
    }
  }

  public int getDealSeed() {
    return dealSeed;
  }

  public void setSeed(int seed) {
    this.dealSeed = this.seed = seed & 0x7fffffff;
  }

  public Deck deal() {
    // Captures the seed before shuffling advances it, so passing getDealSeed back to setSeed
    // repeats this deal.
    this.dealSeed = this.seed;
    shuffleOrder();
    // The same Deck instance is returned on every call and is overwritten by each deal.
    deck.copyCards(order);
    return deck;
  }
}
