package com.smilerlee.klondike;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.badlogic.gdx.backends.android.ShadowAndroidApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/**
 * Starts the game: builds KlondikeActivity under Robolectric, which stands in for the phone, and
 * keeps the main looper running until the game's window is closed. Its name keeps it out of the
 * test run; start it with {@code mvn test -Dtest=PlayKlondike}.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayKlondike {
  @Test
  public void play() throws InterruptedException {
    ActivityController<KlondikeActivity> controller = Robolectric.buildActivity(KlondikeActivity.class).setup();
    ShadowAndroidApplication screen = Shadow.extract(controller.get());
    while (screen.getScreenThread().isAlive()) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    controller.pause().stop().destroy();
  }
}
