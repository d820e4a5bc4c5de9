package vegas;

import game.ui.UiRenderer;
import app.cards.GamePrefs;
import app.dialog.DialogButton;
import app.dialog.MediumDialog;
import app.game.SolitaireScreen;
import app.ui.LevelManager;
import app.ui.LevelPanel;
import assets.GameAssets;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import ui.Frame;

/**
 * Pause menu whose DialogButton indices 1 to 6 select the action in handle(). The draw toggle and
 * its panel exist only when the variant enables Vegas; otherwise both stay null.
 */
public class VegasMenuScreen extends MediumDialog implements EventListener {
  /**
   * The draw toggle's panel: its background image with the toggle on top.
   */
  private Group drawPanel;
  /**
   * The new game button.
   */
  private DialogButton newGameButton;
  /**
   * The restart button.
   */
  private DialogButton restartButton;
  /**
   * The high scores button.
   */
  private DialogButton highScoresButton;
  /**
   * The reset score button.
   */
  private DialogButton resetButton;
  /**
   * The statistics button.
   */
  private DialogButton statisticsButton;
  /**
   * The draw count button.
   */
  private DrawButton drawButton;

  /**
   * The level panel that shows level progression.
   */
  private LevelPanel levelPanel;
  private int lastLevel; // used to detect level changes


  public VegasMenuScreen(SolitaireScreen game) {
    super(game);
    setWidth(348);

    if (game.getHost().getFeatureFlags().isVegasEnabled()) {
      GameAssets assets = game.getAssets();
      Image image = new Image(assets.getNewUiAtlas().findRegion("drawBg"));
      drawPanel = new Group();
      drawButton = new DrawButton(assets, 6);
      drawButton.setY(2);
      drawButton.setPrimary(true);
      drawPanel.setSize(image.getWidth(), image.getHeight());
      drawPanel.addActor(image);
      drawPanel.addActor(drawButton);
      addActor(drawPanel);
      // Centers the draw panel. For example, with width 348 and a 300-wide image, x is 24.
      drawPanel.setX((getWidth() - drawPanel.getWidth()) / 2);

      drawPanel.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          // Clicks on the toggle itself are left to handle(), which routes index 6 to handleDraw,
          // so one click toggles only once. Clicks elsewhere on the panel toggle here.
          if (event.getTarget() == drawButton) {
            return;
          }
          handleDraw();
          event.stop();
        }
      });
    }

    // These indices must match the cases in handle().
    newGameButton = createDialogButton(game, "NEW GAME", 1, true);
    addActor(newGameButton);
    restartButton = createDialogButton(game, "RESTART", 2, true);
    addActor(restartButton);
    statisticsButton = createDialogButton(game, "STATISTICS", 3,
                                        false);
    addActor(statisticsButton);
    highScoresButton = createDialogButton(game, "HIGH SCORES", 4,
                                        false);
    addActor(highScoresButton);
    resetButton = createDialogButton(game, "RESET SCORE", 5,
                                   false);
    addActor(resetButton);
    addListener(this);

    // Without a ready LevelManager, levelPanel stays null and all level-progress display is skipped.
    if (LevelManager.isReady()) {
      levelPanel = LevelManager.getInstance().getLevelPanel();
      lastLevel = LevelManager.getInstance().getCurrentLevel();
    }
  }

  /**
   * Creates a menu item with the give parameters.
   *
   * @param game   The Solitaire screen
   * @param label  The menu item label
   * @param index  The menu item index
   * @param pushed The menu item pushed
   * @return The menu button
   */
  private static DialogButton createDialogButton(SolitaireScreen game,
                                             CharSequence label, int index, boolean pushed) {
    DialogButton button = new DialogButton(game.getAssets(),
                                       label, index);
    button.setPrimary(pushed);
    button.setX(56);
    button.setWidth(235);
    return button;
  }


  /**
   * Closes this screen.
   */
  @Override
  public void close() {
    super.close();
    if (levelPanel != null) {
      levelPanel.detach();
    }
  }

  /**
   * Do special processing when screen is made visible.
   */
  @Override
  public void onShown() {
    layoutButtons();

    if (levelPanel != null) {
      // The level panel is added to the stage rather than to this screen, and this is repeated on each
      // show.
      getStage().addActor(levelPanel);

      // The level list is rebuilt only when the level changed since it was last built.
      if (LevelManager.getInstance().getCurrentLevel() != lastLevel) {
        levelPanel.populateLevelList();
        lastLevel = LevelManager.getInstance().getCurrentLevel();
      }

      levelPanel.refresh();
      levelPanel.refreshLevelInfo();

      setY(174);
    }
  }

  /**
   * Sets the draw count on the game board.
   *
   * @param drawThree True for a draw count of three, false for one
   */
  public void setDrawMode(boolean drawThree) {
    // Does nothing for variants without the draw toggle.
    if (drawButton == null) {
      return;
    }
    game.getBoard().setDrawCount(drawThree ? 3 : 1);
  }

  /**
   * Handles a input event dispatched on this menu screen.
   *
   * @param event The menu screen event
   * @return True if the event was handled
   */
  @Override
  public boolean handle(Event event) {
    if (event instanceof Frame) {
      Actor button = event.getTarget();
      if (button instanceof DialogButton) {
        switch (((DialogButton) button).getButtonIndex()) {
          case 1:
            startNewGame();
            break;
          case 2:
            restartGame();
            break;
          case 3:
            showStatistics();
            break;
          case 4:
            showHighScores();
            break;
          case 5:
            resetScore();
            break;
          case 6:
            handleDraw();
            break;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Updates the menu screen.
   */
  @Override
  public void update() {
    super.update();
    if (levelPanel != null) {
      levelPanel.update();
    }
  }

  private void handleDraw() {

    // The requested mode is the opposite of the current option.
    boolean drawThree = !game.getGameOptions().isDrawThree();

    // The board already uses that count, so only the panel and the saved option change.
    if (drawThree == (game.getBoard().getDrawCount() == 3)) {
      slideDrawPanel(drawThree);
      return;
    }
    // Before the first move, the count can change freely.
    if (game.getBoard().getMoveCount() == 0) {
      slideDrawPanel(drawThree);
      setDrawMode(drawThree);
      return;
    }
    if (!game.getBoard().isVegas()) {
      // Mid-game the count changes only when a restart is allowed; otherwise a tip is shown
      // instead.
      if (game.getBoard().isDrawChanged()) {
        slideDrawPanel(drawThree);
        setDrawMode(drawThree);
        return;
      }

      game.openDialog(301);
      return;
    } else {
      game.openDialog(302);
      return;
    }
  }

  private void showHighScores() {
    game.getSoundPlayer().playButton();
    game.replaceDialog(6);
    game.getEventLogger().logHighScoresGameDialog();
  }

  private void startNewGame() {
    game.getSoundPlayer().playButton();
    game.startNewGame();
  }

  private void resetScore() {
    game.getSoundPlayer().playButton();
    game.openDialog(102);
    if (levelPanel != null) {
      levelPanel.hidePopup();
    }
  }

  private void restartGame() {
    // A Vegas cumulative game is not restarted; a tip is shown instead.
    if (game.getBoard().isVegas()
        && game.getBoard().isVegasCumulative()) {
      game.openDialog(101);
      if (levelPanel != null) {
        levelPanel.hidePopup();
      }
      return;
    }

    // replay_num counts only replays of an unfinished, non-daily game that had moves, in a
    // replayable variant in draw-one mode.
    if (game.getHost().getFeatureFlags().isReplayable()
        && !game.getGameOptions().isDrawThree()
        && game.getBoard().getMoveCount() > 0) {
      if (!game.isDailyChallenge()) {
        if (!game.getBoard().isVegas()) {
          GamePrefs.getInstance().incrementInt("replay_num");
        }
      }
    }
    game.getSoundPlayer().playButton();
    game.restartGame();
  }

  /**
   * Shows the statistics screen.
   */
  private void showStatistics() {
    game.getSoundPlayer().playButton();
    game.replaceDialog(5);
    game.getEventLogger().logStatisticsGameDialog();
  }

  /**
   * Slides the draw button to the given mode.
   *
   * @param drawThree True to switch to drawing three cards
   */
  public void slideDrawPanel(boolean drawThree) {
    if (drawButton == null) {
      return;
    }
    // The toggle's x positions of 2 and 101 are 99 apart, matching the positions layoutButtons
    // places it at. The slide takes 0.3 s.
    if (drawThree) {
      drawButton.selectFrames(false);
      drawButton.addAction(Actions.moveBy(99, 0, 0.3f, Interpolation.swingOut));
      game.getGameOptions().setDrawThree(true);
    } else {
      drawButton.selectFrames(true);
      drawButton.addAction(Actions.moveBy(-99, 0, 0.3f, Interpolation.swingOut));
      game.getGameOptions().setDrawThree(false);
    }
  }

  /**
   * Layout the buttons in this menu screen.
   */
  private void layoutButtons() {
    // Buttons stack 80 apart below New Game. In Vegas cumulative mode, they sit at 420, 340, 260, 180
    // and 100; the extra 80 of height fits the reset button.
    if (game.getBoard().isVegas() && game.getBoard().isVegasCumulative()) {
      if (game.getHost().getFeatureFlags().isVegasEnabled()) {
        setHeight(560);
        drawPanel.setY(28);
        newGameButton.setY(420);
      } else {
        setHeight(480);
        newGameButton.setY(340);
      }
      restartButton.setButtonEnabled(false);
      resetButton.setVisible(true);

      restartButton.setY(newGameButton.getY() - 80);
      statisticsButton.setY(restartButton.getY() - 80);
      highScoresButton.setY(statisticsButton.getY() - 80);
      resetButton.setY(highScoresButton.getY() - 80);
    } else {
      if (game.getHost().getFeatureFlags().isVegasEnabled()) {
        setHeight(480);
        drawPanel.setY(28);
        newGameButton.setY(340);
      } else {
        setHeight(400);
        newGameButton.setY(260);
      }
      restartButton.setButtonEnabled(true);
      resetButton.setVisible(false);

      restartButton.setY(newGameButton.getY() - 80);
      statisticsButton.setY(restartButton.getY() - 80);
      highScoresButton.setY(statisticsButton.getY() - 80);
    }

    if (drawButton != null) {
      // Stops any running slide so it cannot move the toggle after it has been placed.
      drawButton.clearActions();
      if (game.getGameOptions().isDrawThree()) {
        drawButton.setX(99 + 2);
        drawButton.selectFrames(false);
      } else {
        drawButton.setX(2);
        drawButton.selectFrames(true);
      }
    }

  }

  /**
   * The draw count button.
   */
  static class DrawButton extends DialogButton {

    /**
     * The button face frames.
     */
    private final AtlasRegion[] drawFrames = new AtlasRegion[4];

    /**
     * Constructs a draw count button with the given parameters.
     *
     * @param assets The application asset loader
     * @param index  The button menu index
     */
    public DrawButton(GameAssets assets, int index) {
      super(assets, "", index);
      TextureAtlas atlas = assets.getNewUiAtlas();
      // Slots 0 and 1 hold the draw-one up and down faces, and slots 2 and 3 the draw-three faces.
      // selectFrames copies one pair into buttonTextures slots 2 and 3.
      drawFrames[0] = atlas.findRegion("draw1_up");
      drawFrames[1] = atlas.findRegion("draw1_down");
      drawFrames[2] = atlas.findRegion("draw3_up");
      drawFrames[3] = atlas.findRegion("draw3_down");
      setSize(110, 38);
      // Starts on the draw-one faces, matching the x of 2 that layoutButtons uses for that mode.
      selectFrames(true);
    }

    /**
     * Draws the button face image.
     *
     * @param batch  The graphics context
     * @param offset The index of the frame to draw
     */
    @Override
    protected void drawButton(Batch batch, int offset) {
      // button location
      float x = getX(), y = getY();
      // Draws only the selected face at the button position, with no label.
      UiRenderer.draw(batch, buttonTextures[offset], x, y);
    }

    /**
     * Selects the draw button frames.
     *
     * @param drawOne True to show the draw one frames, false for the draw three frames
     */
    public void selectFrames(boolean drawOne) {
      if (drawOne) {
        buttonTextures[2] = drawFrames[0];
        buttonTextures[3] = drawFrames[1];
      } else {
        buttonTextures[2] = drawFrames[2];
        buttonTextures[3] = drawFrames[3];
      }
    }

  }

}
