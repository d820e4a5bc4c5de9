/*
 * Lays out a MediumDialog with a title, a wrapped page label, two PageButtons, a check box and
 * PLAY, and acts as both their Pager and their event listener. onShown resets to the first page
 * and sets the box from the game options. Page turns go through showPage, so the read count only
 * grows. A click on the box writes the option back at once, and a DialogButton click logs the
 * click and closes.
 */
package inventory;

import app.dialog.CheckBox;
import app.dialog.DialogButton;
import app.dialog.MediumDialog;
import app.dialog.PageButton;
import app.dialog.Pager;
import app.game.SolitaireScreen;
import assets.GameAssets;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.utils.Align;
import java.util.Arrays;
import java.util.Iterator;
import ui.Frame;
import ui.TextLabel;

/**
 * The start guide, opened a second after a deal while the guide option is on: a few pages turned
 * with the arrows, a "don't show again" box and PLAY.
 */
public class InventoryScreen extends MediumDialog implements Pager, EventListener {

    /**
     * Pages can be added or removed freely, because the bounds checks and getUnreadPages all use
     * PAGES.length.
     */
    private static final String[] PAGES = {
            "Move all cards to the four foundations, one for each suit, from Ace up to King.",
            "On the columns, build down in alternating colours. Only a King may fill an empty column.",
            "Tap the stock to draw cards. Tap a card to move it to its best place, or drag it.",
    };

    private final TextLabel pageLabel;
    private final CheckBox dontShowBox;
    /**
     * Index into PAGES of the page shown now, from 0 to PAGES.length - 1.
     */
    private int page;
    /**
     * Pages seen since the guide was opened; the rest are what getUnreadPages yields.
     */
    private int pagesRead;

    public InventoryScreen(SolitaireScreen game) {
        super(game);

        GameAssets assets = game.getAssets();

        TextLabel title = new TextLabel("GUIDE", assets.getFont2());
        // Centred, with 70 left clear at each side, 39 below the top edge.
        title.setBounds(70, getHeight() - 39, getWidth() - 140, 22);
        title.setTextHeight(22);
        title.setAlignment(Align.center);
        addActor(title);

        pageLabel = new TextLabel(PAGES[0], assets.getFont1());
        pageLabel.setBounds(60, 150, 278, 140);
        pageLabel.setTextHeight(18);
        pageLabel.setWrap(true);
        pageLabel.setAlignment(Align.center);
        addActor(pageLabel);

        PageButton previous = new PageButton(this, assets, -1);
        previous.setPosition(6, 196);
        addActor(previous);
        PageButton next = new PageButton(this, assets, 1);
        next.setPosition(344, 196);
        addActor(next);

        dontShowBox = new CheckBox(assets, 0);
        dontShowBox.setPosition(28, 92);
        addActor(dontShowBox);
        TextLabel dontShowLabel = new TextLabel("Don't show again", assets.getFont1());
        dontShowLabel.setBounds(75, 102, 250, 18);
        dontShowLabel.setTextHeight(18);
        addActor(dontShowLabel);

        DialogButton play = new DialogButton(assets, "PLAY", 0);
        play.setPrimary(true);
        play.setPosition(107, 22);
        addActor(play);

        addListener(this);
    }

    @Override
    public void onShown() {
        // Reset before showPage(0), so that page 0 is the only page counted as read; showPage then
        // raises the count to 1.
        pagesRead = 0;
        showPage(0);
        // The box shows the inverse of the start-tip option, so a checked box means the guide is
        // off.
        dontShowBox.setChecked(!game.getGameOptions().isStartTipEnabled());
    }

    /**
     * Closing by any way (X, back, PLAY) is logged.
     */
    @Override
    public void close() {
        super.close();
        game.getEventLogger().logGuideClosed();
    }

    /**
     * The pages not yet seen since the guide was opened.
     */
    public Iterator<String> getUnreadPages() {
        // With 3 pages and pagesRead 1, this yields the pages at indexes 1 and 2; once all pages
        // are read, the iterator is empty.
        return Arrays.asList(PAGES).subList(pagesRead, PAGES.length).iterator();
    }

    private void showPage(int index) {
        page = index;
        // Taking the maximum keeps the count from shrinking when the player steps back: going to
        // index 2 and then back to 1 leaves pagesRead at 3.
        pagesRead = Math.max(pagesRead, index + 1);
        pageLabel.setText(PAGES[index]);
    }

    @Override
    public boolean hasPrevious() {
        // Callers must check hasPrevious before previous and hasNext before next, because showPage
        // does not bound its index.
        return page > 0;
    }

    @Override
    public void previous() {
        showPage(page - 1);
    }

    @Override
    public boolean isPreviousEnabled() {
        // Both arrows are always enabled; whether a step exists is reported by hasPrevious and
        // hasNext.
        return true;
    }

    @Override
    public boolean hasNext() {
        return page < PAGES.length - 1;
    }

    @Override
    public void next() {
        showPage(page + 1);
    }

    @Override
    public boolean isNextEnabled() {
        return true;
    }

    @Override
    public boolean handle(Event event) {
        if (event instanceof Frame) {
            Actor target = event.getTarget();
            if (target == dontShowBox) {
                // Toggles first and then stores the inverse of the new state, so checking the box
                // turns the start tip off at once, before PLAY or close.
                dontShowBox.toggle();
                game.getGameOptions().setStartTipEnabled(!dontShowBox.isChecked());
                return true;
            }
            // PLAY is the only DialogButton added here; its click is logged before close, which
            // logs the close as well.
            if (target instanceof DialogButton) {
                game.getEventLogger().logGuideClickPlay();
                close();
                return true;
            }
        }
        return false;
    }
}
