package game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * An actor that keeps its origin at a fixed fraction of its size.
 */
public class ScaledActor extends Actor {

    /**
     * Fractions of getWidth() and getHeight(), not absolute values; 0.5 starts both at the middle.
     */
    protected float scaleX = 0.5f, scaleY = 0.5f;
    public ScaledActor() {
        this.setTouchable(Touchable.disabled);
        applyScale();
    }

    @Override
    public void setSize (float width, float height) {
        super.setSize(width, height);
        refreshScale();
    }

    @Override
    public void setWidth(float scaleX) {
        super.setWidth(scaleX);
        refreshScale();
    }

    protected void refreshScale(){
        applyScale();
    }

    public void applyScale(){
        // With getWidth() of 200 and scaleX 0.5 this passes 100. The fractions persist, so later size
        // changes move the point with them.
        setOrigin(getWidth() * scaleX, getHeight() * scaleY);
    }

    @Override
    public void setHeight(float x) {
        super.setHeight(x);
        refreshScale();
    }

    @Override
    public void setOrigin (float width, float height) {
        super.setOrigin(width, height);
        // Stores the values back as fractions. A zero getWidth() or getHeight() is skipped to avoid dividing by
        // zero, which keeps the old fraction.
        if(this.getWidth() != 0) scaleX = width / getWidth();
        if(this.getHeight() != 0) scaleY = height / getHeight();
    }

    @Override
    public void setOriginX(float width) {
        super.setOriginX(width);
        if(this.getWidth() != 0) scaleX = width / getWidth();
    }

    @Override
    public void setOriginY(float height) {
        super.setOriginY(height);
        if(this.getHeight() != 0) scaleY = height / getHeight();
    }
}
