/*
 * Draws one TextureRegion stretched to the actor's size, scaled and rotated about its origin. The
 * region is tinted with the actor's color, its alpha multiplied by parentAlpha, so a 0.5-alpha
 * actor inside a 0.5-alpha parent draws at 0.25.
 */
package game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SpriteActor extends Actor {
    protected TextureRegion region;

    public SpriteActor(float width, float height) {
        this.setSize(width, height);
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        // Nothing is drawn until setRegion sets a region.
        if (region == null) return;

        Color batchColor = batch.getColor();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // getX() and getY() are the region's lower-left corner; scale and rotation pivot on the
        // origin offset from that corner.
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
        batch.setColor(batchColor);
    }

    public void setRegion(TextureRegion region){
        this.region = region;
    }
}
