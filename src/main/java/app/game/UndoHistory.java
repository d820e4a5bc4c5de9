package app.game;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves below depth can be undone; moves at depth and above stay until the next push.
 */
public class UndoHistory {
  private List states = new ArrayList();
  private int depth;

  /**
   * Pushing after pop discards every move from depth up first.
   */
  public void push(Move move) {
    int size = states.size();
    while (depth < size) {
      states.remove(size - 1);
      size--;
    }
    states.add(move);
    depth++;
  }

  public void clear() {
    states.clear();
    depth = 0;
  }

  // Returns the move that would be undone next without changing the depth
  public Move popOrNull() {
    if (depth > 0) {
      return (Move) states.get(depth - 1);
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
    return (Move) states.get(--depth);
  }

  /**
   * Appends to moves already held and takes the stored depth unchecked; start from a cleared
   * history.
   */
  public void restore(GameProto.StateMessage stateMessage) {
    int count = stateMessage.getMoveCount();
    for (int i = 0; i < count; i++) {
      Move move = Move.fromProto(stateMessage.getMove(i));
      states.add(move);
    }
    depth = stateMessage.getDepth();
  }

  public GameProto.StateMessage save() {
    GameProto.StateMessage.Builder builder = GameProto.StateMessage.newBuilder();
    int size = states.size();
    for (int i = 0; i < size; i++) {
      Move move = (Move) states.get(i);
      builder.addMove(move.toProto());
    }
    builder.setDepth(depth);
    return builder.build();
  }
}
