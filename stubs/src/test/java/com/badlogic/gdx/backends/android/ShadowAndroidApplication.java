// Stand-in for the phone's GL screen: a Robolectric shadow of libGDX's AndroidApplication (see the class comment).
package com.badlogic.gdx.backends.android;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for the phone's GL screen. Robolectric has no EGL surface for libGDX's Android backend,
 * so this shadow of AndroidApplication runs the game on libGDX's LWJGL3 desktop backend instead: a
 * 360x780 window (a current phone's 9:19.5 shape) on a thread of its own. The activity's lifecycle
 * still runs through Activity, and its resume, pause and destroy are handed to the game.
 */
@Implements(AndroidApplication.class)
public class ShadowAndroidApplication extends ShadowActivity {
  @RealObject private AndroidApplication realApplication;
  private volatile ApplicationListener listener;
  private volatile Lwjgl3Application desktop;
  private Thread thread;
  private boolean paused;

  @Implementation
  protected void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
    this.listener = listener;
    // libGDX preferences live in the app's private files, as they do on the phone.
    String preferences = realApplication.getFilesDir().getPath() + "/";
    thread = new Thread(() -> {
      Lwjgl3ApplicationConfiguration window = new Lwjgl3ApplicationConfiguration();
      window.setTitle("Klondike");
      window.setWindowedMode(360, 780);
      window.setResizable(false);
      window.setPreferencesConfig(preferences, com.badlogic.gdx.Files.FileType.Absolute);
      window.setWindowListener(new com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter() {
        @Override
        public void created(com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window created) {
          desktop = (Lwjgl3Application) Gdx.app;
        }
      });
      new Lwjgl3Application(listener, window);
    }, "gdx-screen");
    thread.start();
  }

  /** The game the activity handed to initialize. */
  public ApplicationListener getListener() {
    return listener;
  }

  /** The game's thread, alive while its window is open. */
  public Thread getScreenThread() {
    return thread;
  }

  /** Runs the runnable on the game's thread, as a touch or a frame would. */
  public void post(Runnable runnable) {
    while (desktop == null && thread != null && thread.isAlive()) {
      Thread.yield();
    }
    desktop.postRunnable(runnable);
  }

  @Implementation
  protected void onResume() {
    reflector(ActivityReflector.class, realApplication).onResume();
    if (paused) {
      paused = false;
      post(listener::resume);
    }
  }

  @Implementation
  protected void onPause() {
    reflector(ActivityReflector.class, realApplication).onPause();
    if (desktop != null && !paused) {
      paused = true;
      // The pause is posted and onPause returns without waiting for it, unlike libGDX's Android
      // backend, which blocks until the render thread has paused the game.
      post(listener::pause);
    }
  }

  @Implementation
  protected void onDestroy() {
    reflector(ActivityReflector.class, realApplication).onDestroy();
    if (desktop != null) {
      post(() -> Gdx.app.exit());
      try {
        thread.join(10000);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
  }

  @ForType(value = Activity.class, direct = true)
  interface ActivityReflector {
    void onResume();

    void onPause();

    void onDestroy();
  }
}
