/*
 * Records moves in a list with a depth cursor, so undone moves stay stored until a new move is
 * pushed. depth counts the moves still applied: pop() steps it back, and push() first discards
 * every move at or past depth. save() and restore() carry the full list together with depth.
 */
package app.game;

import java.util.ArrayList;
import java.util.List;

public class UndoHistory {
  private List moves = new ArrayList();
  private int depth;

  public void push(Move move) {
    int size = moves.size();
    // With 5 moves stored and depth 3, the moves at indexes 3 and 4 are dropped, and the new move
    // lands at index 3 with depth 4.
    while (depth < size) {
      moves.remove(size - 1);
      size--;
    }
    moves.add(move);
    depth++;
  }

  public void clear() {
    moves.clear();
    depth = 0;
  }

  // Returns the move that would be undone next without changing the depth
  public Move peek() {
    if (depth > 0) {
      return (Move) moves.get(depth - 1);
    }
    return null;
  }

  public boolean canUndo() {
    return depth > 0;
  }

  public Move pop() {
    if (!canUndo()) {
      throw new IllegalStateException();
    }
    return (Move) moves.get(--depth);
  }

  public void restore(GameProto.StateMessage stateMessage) {
    int count = stateMessage.getMoveCount();
    for (int i = 0; i < count; i++) {
      Move move = Move.fromProto(stateMessage.getMove(i));
      moves.add(move);
    }
    // depth is taken from the message rather than from the number of moves read.
    depth = stateMessage.getDepth();
  }

  public GameProto.StateMessage save() {
    GameProto.StateMessage.Builder builder = GameProto.StateMessage.newBuilder();
    int size = moves.size();
    for (int i = 0; i < size; i++) {
      Move move = (Move) moves.get(i);
      builder.addMove(move.toProto());
    }
    builder.setDepth(depth);
    return builder.build();
  }
}
