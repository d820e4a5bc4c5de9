/*
 * Records one card move between piles, plus the score adjustments undo needs, and converts it to
 * and from the protobuf MoveProto. The factories choose between two constructors: newMove records
 * a sourceIndex for a single card, while the others set cardCount and flipped and leave
 * sourceIndex at 0.
 */
package app.game;

public class Move {
  public int fromPile;
  public int toPile;
  public int sourceIndex;
  public int cardCount;
  public boolean flipped;
  /** What the score's floor changed when this move was scored, for undo to give back. */
  public int clampedPoints;
  public int clampedBonus;

  private Move(int fromPile, int toPile, int cardCount, boolean flipped) {
    this.fromPile = fromPile;
    this.toPile = toPile;
    this.cardCount = cardCount;
    this.flipped = flipped;
  }

  /**
   * Arguments are in the order fromPile, toPile, sourceIndex.
   */
  public static Move newMove(int fromPile, int toPile, int sourceIndex) {
    return new Move(fromPile, toPile, sourceIndex);
  }

  public static Move singleCardMove(int fromPile, int toPile) {
    return new Move(fromPile, toPile, 1, false);
  }

  public static Move countMove(int fromPile, int toPile, int cardCount) {
    return new Move(fromPile, toPile, cardCount, false);
  }

  public static Move flippedMove(int fromPile, int toPile, int cardCount, boolean flip) {
    return new Move(fromPile, toPile, cardCount, flip);
  }

  public static Move singleFlipMove(int fromPile, int toPile, boolean flip) {
    return new Move(fromPile, toPile, 1, flip);
  }

  /**
   * A single card taken from sourceIndex, so cardCount is fixed at 1.
   */
  private Move(int fromPile, int toPile, int sourceIndex) {
    this.fromPile = fromPile;
    this.toPile = toPile;
    this.sourceIndex = sourceIndex;
    this.cardCount = 1;
    this.flipped = false;
  }

  /**
   * Only the pile numbers, card count and flipped are read back, so sourceIndex and both clamped
   * fields are 0 after a round trip through toProto.
   */
  public static Move fromProto(GameProto.MoveProto moveProto) {
    return flippedMove(moveProto.getFromPile(),
        moveProto.getToPile(),
        moveProto.getCardCount(),
        moveProto.getFlipped());
  }

  public GameProto.MoveProto toProto() {
    GameProto.MoveProto.Builder moveProto = GameProto.MoveProto.newBuilder();
    moveProto.setFromPile(fromPile);
    moveProto.setToPile(toPile);
    moveProto.setCardCount(cardCount);
    // flipped is written only when true, so a false value stays the proto default.
    if (flipped) {
      moveProto.setFlipped(flipped);
    }
    return moveProto.build();
  }
}
