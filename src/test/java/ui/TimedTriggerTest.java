/*
 * Checks that a TimedTrigger, used as a scene2d Action, runs checkTrigger once and then stays
 * done. Placed behind a delay it fires only once the delay has passed, and acted on directly it
 * fires again only after restart.
 */
package ui;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import org.junit.Test;

public class TimedTriggerTest {

    static class Counter extends TimedTrigger {
        int fired;

        @Override
        protected boolean checkTrigger(float delta) {
            fired++;
            return true;
        }
    }

    @Test
    public void firesOnceAfterItsDelay() {
        Actor actor = new Actor();
        Counter trigger = new Counter();
        actor.addAction(Actions.delay(0.5f, trigger));

        actor.act(0.3f);
        assertEquals(0, trigger.fired);
        // The first 0.3 s is short of the 0.5 s delay. This second step brings the total to 0.6 s,
        // so the trigger runs during this act call, and the third step adds nothing.
        actor.act(0.3f);
        assertEquals(1, trigger.fired);
        actor.act(0.3f);
        assertEquals(1, trigger.fired);
    }

    @Test
    public void staysDoneUntilRestarted() {
        Counter trigger = new Counter();
        trigger.act(0.1f);
        trigger.act(0.1f);
        assertEquals(1, trigger.fired);

        trigger.restart();
        trigger.act(0.1f);
        assertEquals(2, trigger.fired);
    }
}
