package app.cards;

import j0.e_2;

import u0.w_2;
import u0.x_2;

public class CardSprite extends q0.b_2 implements w_2.a_2
{
  private u0.i_2 cards = new u0.i_2();
  private boolean faceUp = true;
  private boolean empty;
  private boolean spread;
  private w_2 pool;

  public void setEmpty(boolean empty)
  {
    this.empty = empty;
  }

  /**
   * The pool is remembered on the sprite so t0 can hand it back to the same pool when the sprite
   * leaves its parent.
   */
  public static CardSprite obtain()
  {
    w_2 spritePool = x_2.b(CardSprite.class);
    CardSprite cs = (CardSprite)spritePool.d();
    cs.pool = spritePool;
    cs.H();
    return cs;
  }

  public void setFaceUp(boolean faceUp)
  {
    this.faceUp = faceUp;
  }

  public void setSpread(boolean spread)
  {
    this.spread = spread;
  }

  /**
   * Restores every field to its starting value, so a sprite reused from the pool draws like a new
   * one.
   */
  @Override
  public void C()
  {
    D0(true);
    O().d = 1.0F;
    this.cards.b();
    this.faceUp = true;
    this.spread = false;
    this.empty = false;
  }

  public void addCard(int c)
  {
    this.cards.a(c);
  }

  @Override
  public void L(e_2 batch, float parentAlpha)
  {
    float pa = batch.r().g();

    batch.C(O());
    float x = b0();
    float y = c0();
    GameState map = (GameState)Y();
    CardRenderer dr = map.getDeckView();
    PileRenderer pr = map.getControlsView();
    int count;
    
    if (!this.empty) {
      if (!this.faceUp) {
        dr.drawStack(batch, x, y);
      }
      else {
        count = this.cards.b;
        if (count == 1) {
          dr.drawCard(batch, this.cards.c(0), x, y);
        } else {
          float dx = 0.0F;
          float dy = 0.0F;
          // Spread cards step 30 to the right, the same 30 PileRenderer adds to the outline width
          // per extra card. Otherwise each card sits tailSpacing lower.
          if (this.spread) {
            dx = 30.0F;
            dy = 0.0F;
          } else {
            dy = -Card.tailSpacing;
          }
          for (int i = 0; i < count; i++) {
            dr.drawCard(batch, this.cards.c(i), x +  i * dx, y +  i * dy);
          }
        }
      }
      pr.drawStack(batch, null, x, y, this.cards.b, this.spread);
    }
    else {
      // An empty sprite still gets an outline at least one card in size, even with no cards added.
      pr.drawStack(batch, null, x, y, Math.max(this.cards.b, 1), this.spread);
    }

    batch.y(pa);
  }

  // Returns the sprite to its pool once it is removed from its parent.
  @Override
  protected void t0(q0.e_2 parent)
  {
    super.t0(parent);
    if (parent == null) {
      if (this.pool != null) {
        this.pool.b(this);
        this.pool = null;
      } else {
        C();
      }
    }
  }
}
