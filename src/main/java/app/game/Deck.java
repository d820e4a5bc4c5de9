/*
 * Holds a fixed 52-slot array of card values and converts it to and from the protobuf DeckProto.
 */
package app.game;

public class Deck {
  private int[] cards;

  public Deck() {
    this.cards = new int[52];
  }

  public int cardAt(int index) {
    return cards[index];
  }

  public int size() {
    return cards.length;
  }

  /**
   * Reads exactly 52 entries, so the proto must carry at least that many cards.
   */
  public void loadFrom(GameProto.DeckProto deckProto) {
    for (int i = 0; i < 52; i++) {
      cards[i] = deckProto.getCard(i);
    }
  }

  public GameProto.DeckProto toProto() {
    GameProto.DeckProto.Builder deckProto = GameProto.DeckProto.newBuilder();
    for (int i = 0; i < 52; i++) {
      deckProto.addCard(cards[i]);
    }
    return deckProto.build();
  }

  public void copyFrom(Deck other) {
    copyCards(other.cards);
  }

  public void copyCards(int[] otherCards) {
    System.arraycopy(otherCards, 0, cards, 0, 52);
  }
  
  /**
   * Stores the caller's array itself, so later copyCards or loadFrom calls write into that array,
   * and size() then reports its length.
   */
  public void setCards(int[] values) {
    this.cards = values;
  }
}
