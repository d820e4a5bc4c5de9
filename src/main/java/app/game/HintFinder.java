/*
 * Finds candidate moves for a hint and ranks them by sorting each into a category list, then
 * joining those lists in a fixed priority order. computeHints() runs the steps in a required
 * order. First come the foundation tops, the suit-to-foundation map and the per-suit rank targets.
 * Next come tableau and waste moves to foundations, the first empty pile and the pile sort. Then
 * come moves between tableau piles, waste-to-tableau moves and foundation-to-tableau moves, which
 * consult lists filled earlier. The lists only grow until reset() clears them, and the computed
 * flag makes later computeHints() calls keep the cached result.
 */
package app.game;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranks possible moves for a hint. Tableau piles are 1 to 7, foundations 8 to 11 and the waste 12;
 * results are cached until reset().
 */
public class HintFinder {
  private Game game;
  /**
   * Top rank per suit index, or 0 when that suit has no foundation yet, so an ace (rank 1) matches
   * top + 1.
   */
  private int[] foundationTops;
  /**
   * Foundation pile number per suit; suits not yet started all point at the first empty
   * foundation, or -1 if none is empty.
   */
  private int[] foundationPiles;
  /**
   * Lowest-numbered empty tableau pile, or -1; only this pile is offered a king, so a king move is
   * not repeated for each empty pile.
   */
  private int emptyPile;
  private int[] foundationTargets;
  /**
   * Tableau piles after sortPiles(); collectPileMoves() takes its sources in this order, so piles
   * with more hidden cards list their moves first.
   */
  private Pile[] sortedPiles;
  /**
   * One list per move category; the ranking comes from the order in which collectMoves() appends
   * them, not from this declaration order.
   */
  private List directMoves;
  private List deferredMoves;
  private List blockedMoves;
  private List wasteMoves;
  private List wasteBlockedMoves;
  private List pileMoves;
  private List emptyPileMoves;
  private List lastMoves;
  private List gapMoves;
  private List shiftMoves;
  private List wasteFreeMoves;
  private List wasteRiskMoves;
  private List foundationMoves;
  private List secondaryMoves;
  /**
   * Every candidate in rank order; index 0 is the best hint.
   */
  private List allMoves;
  /**
   * allMoves with a later entry dropped whenever an earlier one has the same source pile and card
   * count, whatever their targets.
   */
  private List uniqueMoves;
  /**
   * While set, computeHints() returns at once, so the lists keep describing the game as it was at
   * the last computation.
   */
  private boolean computed;


  /**
   * Allocates every array and list once; reset() clears the lists in place, so lists returned by
   * getMoves() and getUniqueMoves() stay tied to this finder.
   */
  public HintFinder(Game game) {
    this.game = game;
    foundationTops = new int[4];
    foundationPiles = new int[4];
    foundationTargets = new int[4];
    sortedPiles = new Pile[7];
    directMoves = new ArrayList();
    deferredMoves = new ArrayList();
    blockedMoves = new ArrayList();
    wasteMoves = new ArrayList();
    wasteBlockedMoves = new ArrayList();
    pileMoves = new ArrayList();
    emptyPileMoves = new ArrayList();
    lastMoves = new ArrayList();
    gapMoves = new ArrayList();
    shiftMoves = new ArrayList();
    wasteFreeMoves = new ArrayList();
    wasteRiskMoves = new ArrayList();
    foundationMoves = new ArrayList();
    secondaryMoves = new ArrayList();
    allMoves = new ArrayList();
    uniqueMoves = new ArrayList();
  }

  /**
   * True when another tableau pile's run, starting at its hidden-count index, begins one rank below
   * sourceCard, in the other colour, and is not already listed in pileMoves, directMoves or
   * deferredMoves.
   */
  private boolean hasSafeTarget(int sourcePile, int sourceCard) {
    int sourceRow = CellCodec.rank(sourceCard);
    for (int i = 1; i <= 7; i++) {
      // Callers pass the pile that sourceCard would land on, and that pile can't also supply the
      // run.
      if (i == sourcePile) {
        continue;
      }
      Pile pile = game.getPile(i);
      // Only piles with hidden cards count: cardAt(count) is the card just above the face-down
      // ones, so moving the run from there leaves a face-down card on top.
      int count = pile.faceDownCount();
      if (count > 0) {
        int topCard = pile.cardAt(count);
        if (CellCodec.rank(topCard) == sourceRow - 1 && CellCodec.differInColour(topCard, sourceCard)) {
          int card = pile.faceUpCount();
          // Runs already listed don't count; these lists are searched by source pile and card
          // count only.
          if (!containsMove(pileMoves, i, card) &&
              !containsMove(directMoves, i, card) &&
              !containsMove(deferredMoves, i, card)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  private static boolean containsMove(List moves, int fromPile, int cardCount) {
    return findMove(moves, fromPile, cardCount) != null;
  }

  /**
   * Linear scan returning the first match on source pile and card count; toPile is ignored, so
   * moves of the same cards to different piles match each other.
   */
  private static Move findMove(List moves, int fromPile, int cardCount) {
    int size = moves.size();
    for (int i = 0; i < size; i++) {
      Move move = (Move) moves.get(i);
      if (move.fromPile == fromPile && move.cardCount == cardCount) {
        return move;
      }
    }
    return null;
  }

  /**
   * Appends the category lists in rank order, with direct foundation moves first and
   * secondaryMoves last. Must run after every collect step and before promoteHint() and
   * removeDuplicates().
   */
  private void collectMoves() {
    allMoves.addAll(directMoves);
    allMoves.addAll(wasteMoves);
    allMoves.addAll(deferredMoves);
    allMoves.addAll(pileMoves);
    allMoves.addAll(gapMoves);
    allMoves.addAll(emptyPileMoves);
    allMoves.addAll(wasteFreeMoves);
    allMoves.addAll(foundationMoves);
    allMoves.addAll(blockedMoves);
    allMoves.addAll(wasteBlockedMoves);
    allMoves.addAll(shiftMoves);
    allMoves.addAll(wasteRiskMoves);
    allMoves.addAll(lastMoves);
    allMoves.addAll(secondaryMoves);
  }

  /**
   * Moves the reverse of the last move, if it is listed, to the end of the list.
   */
  private void promoteHint() {
    Move last = game.getLastMove();
    if (last == null) return;

    // The reverse goes from where the last move landed back to where it came from, with the same
    // card count; unlike findMove(), this also matches the target pile.
    int srcPile = last.toPile;
    int tgtPile = last.fromPile;
    int count = last.cardCount;

    int size = allMoves.size();
    for (int i = 0; i < size; i++) {
      Move move = (Move) allMoves.get(i);
      if (move.fromPile == srcPile && move.toPile == tgtPile && move.cardCount == count) {
        // Returning right after the removal stops the loop from walking the changed list; with the
        // reversal last, getBestMove() offers it only when nothing else is listed.
        allMoves.remove(i);
        allMoves.add(move);
        return;
      }
    }
  }

  /**
   * Bubble sort by faceDownCount, largest first. Swapping only on strict less keeps ties in pile
   * order, and earlier piles get their moves listed first.
   */
  private void sortPiles() {
    Pile[] sorted = sortedPiles;
    // sorted[j] starts as pile j + 1 before the passes reorder it.
    for (int i = 1, j = 0; i <= 7; i++, j++) {
      sorted[j] = game.getPile(i);
    }
    for (int pass = 0; pass < 7; pass++) {
      for (int j = 1; j < 7 - pass; j++) {
        Pile a = sorted[j - 1];
        Pile b = sorted[j];
        if (a.faceDownCount() < b.faceDownCount()) {
          sorted[j - 1] = b;
          sorted[j] = a;
        }
      }
    }
  }

  /**
   * Keeps the first move for each source pile and card count in allMoves order. For example, two
   * cards from pile 3 to pile 5 listed ahead of the same two cards to pile 6 leaves only the move
   * to pile 5. Running after promoteHint() means a promoted reversal loses to any earlier move of
   * the same cards.
   */
  private void removeDuplicates() {
    int size = allMoves.size();
    for (int i = 0; i < size; i++) {
      Move move = (Move) allMoves.get(i);
      if (!containsMove(uniqueMoves, move.fromPile, move.cardCount)) {
        uniqueMoves.add(move);
      }
    }
  }

  /**
   * Finds foundation top cards that could come back onto a tableau pile. One goes to
   * foundationMoves when hasSafeTarget() finds a run that could follow it. Otherwise it goes to
   * secondaryMoves, but only when the waste is blocked and the waste top card would fit on the
   * returned card. Runs last among the collectors because hasSafeTarget() reads pileMoves and the
   * waste lists must already be filled.
   */
  private void collectSecondaryMoves() {
    Pile deck = game.getPile(12);
    int drawCount = game.getDrawCount();
    boolean wasteBlocked;

    // Blocked needs a draw count other than 1, a non-empty deck and no listed move from pile 12,
    // which also keeps topCard below off an empty deck.
    if (drawCount == 1 || game.getPile(12).size() == 0) {
      wasteBlocked = false;
    } else {
      boolean hasMove = containsMove(wasteMoves, 12, 1) ||
          containsMove(wasteBlockedMoves, 12, 1) ||
          containsMove(wasteFreeMoves, 12, 1) ||
          containsMove(wasteRiskMoves, 12, 1);
      wasteBlocked = !hasMove;
    }

    for (int fi = 8; fi <= 11; fi++) {
      Pile foundation = game.getPile(fi);
      if (foundation.size() == 0) continue;

      int card = foundation.topCard();
      int row = CellCodec.rank(card);

      for (int ti = 1; ti <= 7; ti++) {
        Pile tableau = game.getPile(ti);
        int tableauCount = tableau.size();
        if (tableauCount > 0) {
          int topCard = tableau.topCard();
          // A foundation card of rank row fits on a tableau card one rank higher in the other
          // colour.
          if (row == CellCodec.rank(topCard) - 1 && CellCodec.differInColour(card, topCard)) {
            if (hasSafeTarget(ti, card)) {
              foundationMoves.add(Move.singleCardMove(fi, ti));
            } else if (wasteBlocked) {
              int wasteCard = deck.topCard();
              if (CellCodec.rank(wasteCard) == CellCodec.rank(card) - 1 &&
                  CellCodec.differInColour(wasteCard, card)) {
                secondaryMoves.add(Move.singleCardMove(fi, ti));
              }
            }
          }
        } else if (row == 13 && ti == emptyPile) {
          // An empty pile reaches here only for a king and only when it is the pile chosen by
          // findEmptyPile().
          if (hasSafeTarget(ti, card)) {
            foundationMoves.add(Move.singleCardMove(fi, ti));
          } else if (wasteBlocked) {
            int wasteCard = deck.topCard();
            if (CellCodec.rank(wasteCard) == CellCodec.rank(card) - 1 &&
                CellCodec.differInColour(wasteCard, card)) {
              secondaryMoves.add(Move.singleCardMove(fi, ti));
            }
          }
        }
      }
    }
  }

  /**
   * Must run before collectPileMoves(), collectWasteToPile() and collectSecondaryMoves(), which
   * all compare piles against emptyPile.
   */
  private void findEmptyPile() {
    emptyPile = -1;
    for (int i = 1; i <= 7; i++) {
      if (game.getPile(i).size() == 0) {
        emptyPile = i;
        return;
      }
    }
  }

  /**
   * Each target is one above the lower top of the opposite colour pair, never below 2. Tops
   * {3,5,4,1} give a = 2, b = 5 and targets {5,2,2,5}.
   */
  private void computeTargets() {
    int a = Math.min(foundationTops[0], foundationTops[3]) + 1;
    if (a < 2) a = 2;
    int b = Math.min(foundationTops[1], foundationTops[2]) + 1;
    if (b < 2) b = 2;
    // A tableau or waste card at or below its suit's target counts as a direct foundation move;
    // above it, the move is deferred or blocked.
    foundationTargets[0] = b;
    foundationTargets[1] = a;
    foundationTargets[2] = a;
    foundationTargets[3] = b;
  }

  /**
   * Maps each suit to the foundation showing it; every suit without one points at the first empty
   * foundation, so an ace of any missing suit is sent there.
   */
  private void computeFoundationPiles() {
    for (int i = 0; i < 4; i++) {
      foundationPiles[i] = -1;
    }

    int emptyFoundation = -1;

    for (int fi = 8; fi <= 11; fi++) {
      Pile foundation = game.getPile(fi);
      if (foundation.size() > 0) {
        int card = foundation.topCard();
        int suit = CellCodec.suit(card);
        foundationPiles[suit] = fi;
      } else if (emptyFoundation == -1) {
        emptyFoundation = fi;
      }
    }

    for (int i = 0; i < 4; i++) {
      if (foundationPiles[i] == -1) {
        foundationPiles[i] = emptyFoundation;
      }
    }
  }

  /**
   * Clears all four tops first, so a suit whose foundation is now empty reads 0 rather than an
   * earlier rank.
   */
  private void computeFoundationTops() {
    for (int i = 0; i < 4; i++) {
      foundationTops[i] = 0;
    }
    for (int fi = 8; fi <= 11; fi++) {
      Pile foundation = game.getPile(fi);
      if (foundation.size() > 0) {
        int card = foundation.topCard();
        int suit = CellCodec.suit(card);
        foundationTops[suit] = CellCodec.rank(card);
      }
    }
  }

  /**
   * Offers each tableau top card that is next on its suit's foundation. With that suit's top at 4,
   * a 5 is direct when the target is 5. When the target is 4, the 5 is deferred if it uncovers a
   * hidden card and blocked if not.
   */
  private void collectDirectMoves() {
    for (int i = 1; i <= 7; i++) {
      Pile pile = game.getPile(i);
      if (pile.size() == 0) continue;

      int card = pile.topCard();
      int row = CellCodec.rank(card);
      int suit = CellCodec.suit(card);

      if (foundationTops[suit] == row - 1) {
        // True when the top card is the only face-up card and a card lies beneath it, which would
        // then be turned.
        boolean shouldFlip = pile.faceUpCount() == 1 && pile.size() > 1;
        Move move = Move.singleFlipMove(i, foundationPiles[suit], shouldFlip);

        if (row <= foundationTargets[suit]) {
          directMoves.add(move);
        } else if (shouldFlip) {
          deferredMoves.add(move);
        } else {
          blockedMoves.add(move);
        }
      }
    }
  }

  /**
   * Builds the tableau-to-tableau moves, taking source piles in sortedPiles order. A whole face-up
   * run moves when its base fits the target's top card. Only a tail of the run moves when doing so
   * leaves showing a card that is next for its foundation.
   */
  private void collectPileMoves() {
    // True when some pile has a king as the first card above its hidden cards.
    boolean hasKingOnTop = false;
    for (int i = 1; i <= 7; i++) {
      Pile pile = game.getPile(i);
      int count = pile.faceDownCount();
      if (count > 0 && CellCodec.rank(pile.cardAt(count)) == 13) {
        hasKingOnTop = true;
        break;
      }
    }

    for (int idx = 0; idx < 7; idx++) {
      Pile source = sortedPiles[idx];
      if (source.size() == 0) continue;

      int sourceOrdinal = source.getIndex();
      // sourceFaceUp holds the face-down count, which is also the index of the run's base card
      // topFaceCard.
      int sourceFaceUp = source.faceDownCount();
      int topFaceCard = source.cardAt(sourceFaceUp);
      int topFaceRow = CellCodec.rank(topFaceCard);

      for (int ti = 1; ti <= 7; ti++) {
        if (sourceOrdinal == ti) continue;

        Pile target = game.getPile(ti);
        if (target.size() > 0) {
          int targetCard = target.topCard();
          // targetRow is the rank that may be placed on the target's top card.
          int targetRow = CellCodec.rank(targetCard) - 1;

          if (topFaceRow == targetRow) {
            if (CellCodec.differInColour(topFaceCard, targetCard) &&
                !containsMove(directMoves, sourceOrdinal, source.faceUpCount())) {
              // Moving the whole run from a pile with hidden cards reveals one. From a pile
              // without hidden cards it empties the pile, which goes to emptyPileMoves when a king
              // sits on hidden cards and no pile is empty yet, and to lastMoves otherwise.
              if (sourceFaceUp > 0) {
                pileMoves.add(Move.flippedMove(sourceOrdinal, ti, source.faceUpCount(), true));
              } else if (hasKingOnTop && emptyPile == -1) {
                emptyPileMoves.add(Move.countMove(sourceOrdinal, ti, source.faceUpCount()));
              } else {
                lastMoves.add(Move.countMove(sourceOrdinal, ti, source.faceUpCount()));
              }
            }
          } else if (topFaceRow >= targetRow + 1) {
            // Assumes the run drops one rank per card. E.g. with 2 hidden cards, base 9 and target
            // top 6: targetRow is 5, splitIdx is 2 + 9 - 5 = 6, and size - 6 cards move.
            int splitIdx = sourceFaceUp + topFaceRow - targetRow;
            if (splitIdx < source.size()) {
              int splitCard = source.cardAt(splitIdx);
              int moveCount = source.size() - splitIdx;
              if (CellCodec.differInColour(splitCard, targetCard) &&
                  !containsMove(directMoves, sourceOrdinal, moveCount)) {
                // cardBelowSplit would become the source's top card; the tail is listed only when
                // that card is next for its suit's foundation.
                int cardBelowSplit = source.cardAt(splitIdx - 1);
                int cardBelowSplitSuit = CellCodec.suit(cardBelowSplit);
                int foundationTargetRow = foundationTops[cardBelowSplitSuit] + 1;
                int cardBelowSplitRow = CellCodec.rank(cardBelowSplit);
                if (foundationTargetRow == cardBelowSplitRow) {
                  // gapMoves when the card left showing is the run base resting on hidden cards,
                  // shiftMoves otherwise.
                  if (splitIdx == sourceFaceUp + 1 && sourceFaceUp > 0) {
                    gapMoves.add(Move.countMove(sourceOrdinal, ti, moveCount));
                  } else {
                    shiftMoves.add(Move.countMove(sourceOrdinal, ti, moveCount));
                  }
                }
              }
            }
          }
        } else if (topFaceRow == 13 && ti == emptyPile) {
          // An empty target takes a king-based run only when the move uncovers hidden cards, so a
          // king already at the bottom of its pile is not moved between piles.
          if (!containsMove(directMoves, sourceOrdinal, source.faceUpCount()) && sourceFaceUp > 0) {
            pileMoves.add(Move.flippedMove(sourceOrdinal, ti, source.faceUpCount(), true));
          }
        }
      }
    }
  }

  /**
   * Sends the waste top card to its suit's foundation, split by foundationTargets as in
   * collectDirectMoves() but with no flip case.
   */
  private void collectWasteMoves() {
    Pile deck = game.getPile(12);
    if (deck.size() == 0) return;

    int card = deck.topCard();
    int row = CellCodec.rank(card);
    int suit = CellCodec.suit(card);

    if (foundationTops[suit] == row - 1) {
      Move move = Move.singleCardMove(12, foundationPiles[suit]);
      if (row <= foundationTargets[suit]) {
        wasteMoves.add(move);
      } else {
        wasteBlockedMoves.add(move);
      }
    }
  }

  /**
   * Places the waste top card on a tableau pile, in wasteFreeMoves when hasSafeTarget() finds a
   * run that could follow onto it, else in wasteRiskMoves. Only wasteMoves stops this, so a waste
   * card blocked for its foundation still gets tableau moves.
   */
  private void collectWasteToPile() {
    Pile deck = game.getPile(12);
    if (deck.size() == 0) return;

    // Skip when the waste card already goes straight to a foundation
    if (containsMove(wasteMoves, 12, 1)) return;

    int card = deck.topCard();
    int row = CellCodec.rank(card);

    for (int ti = 1; ti <= 7; ti++) {
      Pile target = game.getPile(ti);
      int count = target.size();

      if (count > 0) {
        int topCard = target.topCard();
        int topRow = CellCodec.rank(topCard);
        if (row == topRow - 1 && CellCodec.differInColour(card, topCard)) {
          if (hasSafeTarget(ti, card)) {
            wasteFreeMoves.add(Move.singleCardMove(12, ti));
          } else {
            wasteRiskMoves.add(Move.singleCardMove(12, ti));
          }
        }
      } else if (row == 13 && ti == emptyPile) {
        if (hasSafeTarget(ti, card)) {
          wasteFreeMoves.add(Move.singleCardMove(12, ti));
        } else {
          wasteRiskMoves.add(Move.singleCardMove(12, ti));
        }
      }
    }
  }

  /**
   * Must be called after the game changes, or computeHints() keeps returning the earlier result;
   * the per-suit arrays, emptyPile and sortedPiles are rewritten on each computation instead.
   */
  public void reset() {
    directMoves.clear();
    deferredMoves.clear();
    blockedMoves.clear();
    wasteMoves.clear();
    wasteBlockedMoves.clear();
    pileMoves.clear();
    emptyPileMoves.clear();
    lastMoves.clear();
    gapMoves.clear();
    shiftMoves.clear();
    wasteFreeMoves.clear();
    wasteRiskMoves.clear();
    foundationMoves.clear();
    secondaryMoves.clear();
    allMoves.clear();
    uniqueMoves.clear();
    computed = false;
  }

  /**
   * Highest-ranked move, or null when none was found or computeHints() has not run since reset().
   */
  public Move getBestMove() {
    return allMoves.size() > 0 ? (Move) allMoves.get(0) : null;
  }

  /**
   * Searches in rank order by source pile and card count, so among several targets the best-ranked
   * one is returned.
   */
  public Move getMove(int fromPile, int cardCount) {
    return findMove(allMoves, fromPile, cardCount);
  }

  /**
   * Returns the internal list, which reset() clears in place.
   */
  public List getMoves() {
    return allMoves;
  }

  public List getUniqueMoves() {
    return uniqueMoves;
  }

  /**
   * Each step reads what earlier steps produced. The targets need the tops, and the foundation
   * collectors need the tops, suit piles and targets. collectPileMoves() needs emptyPile and
   * sortedPiles, and the later collectors check earlier lists through hasSafeTarget() and
   * containsMove().
   */
  public void computeHints() {
    if (computed) return;
    computeFoundationTops();
    computeFoundationPiles();
    computeTargets();
    collectDirectMoves();
    collectWasteMoves();
    findEmptyPile();
    sortPiles();
    collectPileMoves();
    collectWasteToPile();
    collectSecondaryMoves();
    collectMoves();
    promoteHint();
    removeDuplicates();
    computed = true;
  }
}
