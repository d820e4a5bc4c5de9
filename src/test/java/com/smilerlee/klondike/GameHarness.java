/*
 * Runs the activity under Robolectric for the tests in this package and lets them act on the game
 * from the test thread. start builds and sets up the activity and polls until a dealt table is
 * showing. call posts work to the game's thread and keeps the main looper idling until the answer
 * arrives; run, waitFor and the tap and drag helpers are all built on call. Results cross threads
 * through an AtomicReference. stop must be called to pause, stop and destroy the activity, and
 * every caller does this in finally.
 */
package com.smilerlee.klondike;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.game.GameScreenManager;
import app.game.SolitaireScreen;
import com.badlogic.gdx.backends.android.ShadowAndroidApplication;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/**
 * Starts KlondikeActivity through the screen stand-in, waits for the card table, runs code and
 * touches on the game's thread, and stops the activity again.
 */
final class GameHarness {
  final ActivityController<KlondikeActivity> controller;
  final ShadowAndroidApplication screen;
  final SolitaireScreen game;

  private GameHarness(ActivityController<KlondikeActivity> controller) {
    this.controller = controller;
    this.screen = Shadow.extract(controller.get());
    // The shadow's listener is the game itself; any other type fails this cast.
    this.game = (SolitaireScreen) screen.getListener();
  }

  /** Starts the activity and returns once the table shows a dealt game. */
  static GameHarness start() {
    GameHarness harness = new GameHarness(Robolectric.buildActivity(KlondikeActivity.class).setup());
    // Polls for up to 30 seconds until the screen manager is showing, a board exists and pile 7
    // holds cards, which is the sign that the deal is done.
    harness.waitFor(() -> harness.game.getScreen() instanceof GameScreenManager
        && harness.game.getBoard() != null && harness.game.getBoard().getPile(7).size() > 0, 30000);
    return harness;
  }

  /** Runs the call on the game's thread and returns its result, keeping the main looper going. */
  <T> T call(Callable<T> callable) {
    AtomicReference<Object> result = new AtomicReference<>();
    screen.post(() -> {
      try {
        // The result is wrapped in a one-element array, so a null result still marks the call as
        // answered and cannot be mistaken for "no answer yet".
        result.set(new Object[] {callable.call()});
      } catch (Throwable e) {
        // The Throwable is stored unwrapped and told apart from a result by the instanceof check
        // below.
        result.set(e);
      }
    });
    long end = System.currentTimeMillis() + 20000;
    while (result.get() == null) {
      // Gives up after 20 seconds, or at once if the game's thread has died, rather than waiting
      // forever.
      if (System.currentTimeMillis() > end || !screen.getScreenThread().isAlive()) {
        throw new AssertionError("the game's thread did not answer");
      }
      idle(5);
    }
    if (result.get() instanceof Throwable) {
      throw new AssertionError((Throwable) result.get());
    }
    @SuppressWarnings("unchecked")
    T value = (T) ((Object[]) result.get())[0];
    return value;
  }

  void run(Runnable runnable) {
    call(() -> {
      runnable.run();
      return null;
    });
  }

  /** Waits until the condition, read on the game's thread, holds. */
  void waitFor(Callable<Boolean> condition, long millis) {
    long end = System.currentTimeMillis() + millis;
    // Each check is a full call, and the deadline is tested only after a false result. A slow
    // check can therefore overrun millis by up to call's own 20-second limit.
    while (!call(condition)) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting for the game");
      }
      idle(50);
    }
  }

  /** Lets the game run for the given time. */
  void idle(long millis) {
    long end = System.currentTimeMillis() + millis;
    // The do-while runs the main looper at least once, even for 0 milliseconds.
    do {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        // Restores the interrupt flag and returns early instead of carrying on.
        Thread.currentThread().interrupt();
        return;
      }
    } while (System.currentTimeMillis() < end);
  }

  /** A tap at stage coordinates, delivered through the stage as the window would. */
  void tap(Stage stage, float x, float y) {
    run(() -> {
      // Stage coordinates are converted to screen coordinates because touchDown and touchUp expect
      // window coordinates. Down and up go to the same point, pointer 0, button 0.
      Vector2 point = stage.stageToScreenCoordinates(new Vector2(x, y));
      stage.touchDown((int) point.x, (int) point.y, 0, 0);
      stage.touchUp((int) point.x, (int) point.y, 0, 0);
    });
  }

  void stop() {
    controller.pause().stop().destroy();
  }

  /** A tap at the centre of the actor, delivered through its stage. */
  void tap(Actor actor) {
    // The stage and the actor's centre are read together on the game's thread; an actor not on a
    // stage gives a null stage and the tap fails.
    Object[] at = call(() -> new Object[] {actor.getStage(),
        actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))});
    tap((Stage) at[0], ((Vector2) at[1]).x, ((Vector2) at[1]).y);
  }

  /** A drag in ten steps from one stage point to another, delivered through the stage. */
  void drag(Stage stage, float x0, float y0, float x1, float y1) {
    run(() -> {
      Vector2 point = stage.stageToScreenCoordinates(new Vector2(x0, y0));
      stage.touchDown((int) point.x, (int) point.y, 0, 0);
      for (int i = 1; i <= 10; i++) {
        // Ten equal steps; after the loop, point holds the end point, where the touch is lifted.
        point = stage.stageToScreenCoordinates(new Vector2(x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10));
        stage.touchDragged((int) point.x, (int) point.y, 0);
      }
      stage.touchUp((int) point.x, (int) point.y, 0, 0);
    });
  }

  /** The visible actors of the type under the root, in drawing order; call on the game's thread. */
  static <T> java.util.List<T> find(com.badlogic.gdx.scenes.scene2d.Group root, Class<T> type) {
    // Unlike the walk in DialogJobsTest, an invisible actor is skipped along with its whole
    // subtree.
    java.util.List<T> found = new java.util.ArrayList<>();
    for (com.badlogic.gdx.scenes.scene2d.Actor child : root.getChildren()) {
      if (!child.isVisible()) {
        continue;
      }
      if (type.isInstance(child)) {
        found.add(type.cast(child));
      }
      if (child instanceof com.badlogic.gdx.scenes.scene2d.Group) {
        found.addAll(find((com.badlogic.gdx.scenes.scene2d.Group) child, type));
      }
    }
    return found;
  }
}
