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
    protected float originFractionX = 0.5f, originFractionY = 0.5f;
    public ScaledActor() {
        this.setTouchable(Touchable.disabled);
        applyOriginFractions();
    }

    @Override
    public void setSize (float width, float height) {
        super.setSize(width, height);
        refreshOrigin();
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        refreshOrigin();
    }

    protected void refreshOrigin(){
        applyOriginFractions();
    }

    public void applyOriginFractions(){
        // With getWidth() of 200 and originFractionX 0.5 this passes 100. The fractions persist, so later size
        // changes move the point with them.
        setOrigin(getWidth() * originFractionX, getHeight() * originFractionY);
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        refreshOrigin();
    }

    @Override
    public void setOrigin (float originX, float originY) {
        super.setOrigin(originX, originY);
        // Stores the values back as fractions. A zero getWidth() or getHeight() is skipped to avoid dividing by
        // zero, which keeps the old fraction.
        if(this.getWidth() != 0) originFractionX = originX / getWidth();
        if(this.getHeight() != 0) originFractionY = originY / getHeight();
    }

    @Override
    public void setOriginX(float originX) {
        super.setOriginX(originX);
        if(this.getWidth() != 0) originFractionX = originX / getWidth();
    }

    @Override
    public void setOriginY(float originY) {
        super.setOriginY(originY);
        if(this.getHeight() != 0) originFractionY = originY / getHeight();
    }
}
