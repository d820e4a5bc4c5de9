package view;

import android.graphics.Canvas;

/**
 * Base for drawable elements; depth and index are fixed at construction and cannot change
 * afterwards.
 */
public abstract class Element {
  /**
   * The element's depth value.
   */
  public final int depth;
  public final int index;
  /**
   * Constructs a game element with the given depth and the given index.
   *
   * @param depth The depth value for this element
   * @param index The index value for this element
   */
  public Element(int depth, int index) {
    this.depth = depth;
    this.index = index;
  }

  /**
   * Draws the element on the given graphic context.
   *
   * @param g The graphics context
   */
  public abstract void draw(Canvas g);
}
