/*
 * Draws the hint nine-patch as a frame around a run of cards, sized from the card count and
 * layout. Vertical runs grow downward by faceUpSpacing per extra card, minus any compressed-pile
 * overlap. Spread runs grow rightward by 30 per extra card.
 */
package app.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;

import app.game.Game;
import app.game.Pile;
import app.game.SolitaireScreen;
import assets.GameAssets;
import game.ui.SpriteFactory;

public class PileRenderer
{
  private SolitaireScreen game;
  private NinePatch outline;

  public PileRenderer(SolitaireScreen game, GameAssets assets)
  {
    this.game = game;
    this.outline = SpriteFactory.createNinePatch(assets.getCardsAtlas().findRegion("hint"), 16, 16, 16, 16);
  }

  public void draw(Batch batch, Card card, int count)
  {
    drawCardOutline(batch, card, count, false);
  }

  public void drawCardOutline(Batch batch, Card card, int count, boolean spread) {
    float x = card.getX();
    float y = card.getY();
    Game board = this.game.getBoard();
    drawOutline(batch, board.getPile(card.getColumnIndex()), x, y, 
      count, spread);
  }

  /**
   * For example, a vertical count of 3 with faceUpSpacing 20 and no overlap gives height 160 with y
   * lowered by 40. A spread count of 3 gives width 148.
   */
  public void drawOutline(Batch batch, Pile pile, float x, float y, int count, boolean spread) { float height = 0.0F;
    float width = 0.0F;

    if (count > 1) {
      if (!spread) {
        float additional = ((count - 1) * Card.faceUpSpacing);
        additional -= compressedOverlap(pile, count);
        y -= additional;
        height = 120.0F + additional;
        width = 88.0F;
      }
      else {
        height = 120.0F;
        width = 88.0F + (count - 1) * 30;
      }
    }
    else {
      height = 120.0F;
      width = 88.0F;
    }

    this.outline.draw(batch, x - 11.5F, 
      y - 12.5F, width, height);
  }

  // Overlap taken off the top cards of a compressed pile.
  private float compressedOverlap(Pile pile, int count)
  {
	// Needs a pile with at least two face-up cards and a positive stackOffsets entry for its top
	// card. CardSprite passes null, so its outlines get no overlap.
	if( pile == null || pile.faceUpCount() <= 1 || Card.stackOffsets[pile.topCard()] <= 0.0F ) 
		return 0.0F;
	
	float result = 0.0F;
	// Spreads the top card's offset over the face-up gaps and sums count - 1 shares. An offset of
	// 30 over 4 face-up cards gives 10 each, so count 3 returns 20.
	float off = Card.stackOffsets[pile.topCard()] / (pile.faceUpCount() - 1);
    for( int i = pile.size() - 1, last = pile.size() - count; i > last; i-- ){
    	result += off;
    }
    return result;
  }
}
