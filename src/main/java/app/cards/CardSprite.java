package app.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class CardSprite extends Actor implements Pool.Poolable
{
  private IntArray cards = new IntArray();
  private boolean faceUp = true;
  private boolean outlineOnly;
  private boolean spread;
  private Pool pool;

  public void setOutlineOnly(boolean outlineOnly)
  {
    this.outlineOnly = outlineOnly;
  }

  /**
   * The pool is remembered on the sprite so setParent can hand it back to the same pool when the sprite
   * leaves its parent.
   */
  public static CardSprite obtain()
  {
    Pool<CardSprite> spritePool = Pools.get(CardSprite.class);
    CardSprite sprite = spritePool.obtain();
    sprite.pool = spritePool;
    sprite.clearActions();
    return sprite;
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
  public void reset()
  {
    setVisible(true);
    getColor().a = 1.0F;
    this.cards.clear();
    this.faceUp = true;
    this.spread = false;
    this.outlineOnly = false;
  }

  public void addCard(int id)
  {
    this.cards.add(id);
  }

  @Override
  public void draw(Batch batch, float parentAlpha)
  {
    float packedColor = batch.getColor().toFloatBits();

    batch.setColor(getColor());
    float x = getX();
    float y = getY();
    GameScreen screen = (GameScreen)getStage();
    CardRenderer renderer = screen.getCardRenderer();
    PileRenderer outline = screen.getOutlineRenderer();
    int count;
    
    if (!this.outlineOnly) {
      if (!this.faceUp) {
        renderer.drawBack(batch, x, y);
      }
      else {
        count = this.cards.size;
        if (count == 1) {
          renderer.drawCard(batch, this.cards.get(0), x, y);
        } else {
          float dx = 0.0F;
          float dy = 0.0F;
          // Spread cards step 30 to the right, the same 30 PileRenderer adds to the outline width
          // per extra card. Otherwise each card sits faceUpSpacing lower.
          if (this.spread) {
            dx = 30.0F;
            dy = 0.0F;
          } else {
            dy = -Card.faceUpSpacing;
          }
          for (int i = 0; i < count; i++) {
            renderer.drawCard(batch, this.cards.get(i), x +  i * dx, y +  i * dy);
          }
        }
      }
      outline.drawOutline(batch, null, x, y, this.cards.size, this.spread);
    }
    else {
      // An outline-only sprite still gets an outline at least one card in size, even with no
      // cards added.
      outline.drawOutline(batch, null, x, y, Math.max(this.cards.size, 1), this.spread);
    }

    batch.setPackedColor(packedColor);
  }

  // Returns the sprite to its pool once it is removed from its parent.
  @Override
  protected void setParent(Group parent)
  {
    super.setParent(parent);
    if (parent == null) {
      if (this.pool != null) {
        this.pool.free(this);
        this.pool = null;
      } else {
        reset();
      }
    }
  }
}
