package banner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import app.game.SolitaireScreen;

/**
 * The banner's place in the table stage: it draws nothing and takes no touch.
 */
public class Banner extends Actor {

    public Banner(SolitaireScreen game) {
        setTouchable(Touchable.disabled);
    }
}
