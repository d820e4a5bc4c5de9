/*
 * Lays out a month grid with paging buttons, weekday initials, a progress bar, a trophy, a
 * completion icon and a play button, and listens for their taps. onShown reads today's date, then
 * showMonth fills the grid from the DailyCounter results and selects a day. A tap on a day moves
 * the selection, and the play button starts the selected day. The Pager methods call showMonth for
 * the neighbouring month.
 */
package app.daily;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import app.dialog.LargeDialog;
import app.dialog.PageButton;
import app.dialog.Pager;
import app.game.DailyCounter;
import app.game.SolitaireScreen;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.utils.Align;

import ui.Frame;
import ui.TextLabel;

/**
 * The daily challenge calendar (dialog 2): one month of days with the month's progress and
 * trophy, the chosen day's completion and START, which deals that day's game. Months page from
 * January 2016, where the daily deals begin, up to the current month.
 */
public class DailyModeDialog extends LargeDialog implements EventListener, Pager {
    /**
     * Locale.US month names, indexed directly by the zero-based month, so 0 gives January.
     */
    private static final String[] MONTH_NAMES = DateFormatSymbols.getInstance(Locale.US).getMonths();
    /**
     * One initial per grid column, starting with Sunday.
     */
    private static final String WEEKDAYS = "SMTWTFS";

    private MonthView monthView;
    private DailyProgressBar progressBar;
    private TrophyIcon trophyIcon;
    private CompletionIcon completionIcon;
    private PlayButton playButton;
    private TextLabel monthLabel;

    /**
     * Today's date, read again each time the dialog is shown; it limits which days can be played
     * and how far paging forward goes.
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;

    /**
     * The month shown; month is zero-based as in Calendar.
     */
    private int year;
    private int month;
    private int selectedDay;

    public DailyModeDialog(SolitaireScreen game) {
        super(game);

        setTitleTexture(game.getAssets().getUiAtlas().findRegion("title_daily"));

        BitmapFont font = game.getAssets().getFont1();

        PageButton previousButton = new PageButton(this, game.getAssets(), -1);
        previousButton.setPosition(20, 556);
        addActor(previousButton);

        PageButton nextButton = new PageButton(this, game.getAssets(), 1);
        nextButton.setPosition(368, 556);
        addActor(nextButton);

        monthLabel = new TextLabel(font);
        monthLabel.setBounds(68, 566, 300, 28);
        monthLabel.setTextHeight(24);
        monthLabel.setAlignment(Align.center);
        addActor(monthLabel);

        // Weekday initials over the grid's Sunday-first columns.
        for (int i = 0; i < WEEKDAYS.length(); i++) {
            TextLabel weekday = new TextLabel(WEEKDAYS.substring(i, i + 1), font);
            // Columns step 56 px from x 25, so Saturday (i = 6) starts at 361.
            weekday.setBounds(25 + i * 56, 528, 54, 18);
            weekday.setTextHeight(18);
            weekday.setAlignment(Align.center);
            addActor(weekday);
        }

        monthView = new MonthView(game);
        monthView.setPosition(23, 214);
        addActor(monthView);

        progressBar = new DailyProgressBar(game);
        progressBar.setPosition(23, 150);
        addActor(progressBar);

        completionIcon = new CompletionIcon(game);
        completionIcon.setPosition(50, 42);
        addActor(completionIcon);

        playButton = new PlayButton(game);
        playButton.setPosition(160, 20);
        addActor(playButton);

        trophyIcon = new TrophyIcon(game);
        trophyIcon.setPosition(330, 58);
        addActor(trophyIcon);

        addListener(this);
    }

    @Override
    public void onShown() {
        // Reading the date on every show lets the dialog pick up a new day without being rebuilt.
        Calendar today = Calendar.getInstance();
        todayYear = today.get(Calendar.YEAR);
        todayMonth = today.get(Calendar.MONTH);
        todayDay = today.get(Calendar.DAY_OF_MONTH);

        showMonth(todayYear, todayMonth);
    }

    /**
     * Shows a month and selects its last day that can be played: today in the current month,
     * otherwise the month's last day.
     */
    private void showMonth(int year, int month) {
        this.year = year;
        this.month = month;

        monthView.setYear(year);
        monthView.setMonth(month);

        int dayCount = monthView.getDayCount();
        // If today is the 14th, the current month enables days 1 to 14 and selects the 14th. An
        // earlier month of 30 days enables all 30 and selects the 30th.
        int lastDay = year == todayYear && month == todayMonth ? todayDay : dayCount;

        DailyCounter results = game.getDailyCounter();
        int completed = 0;
        for (int day = 1; day <= dayCount; day++) {
            // A day counts as completed when the counter holds at least one result for it.
            boolean done = results.getDayCount(year, month, day) > 0;
            if (done) {
                completed++;
            }
            monthView.setDayCompleted(day, done);
            monthView.setDayEnabled(day, day <= lastDay);
            // Every highlight is cleared so that none carries over from the month shown before.
            monthView.setDayHighlighted(day, false);
        }

        progressBar.setTotal(dayCount);
        progressBar.setCompleted(completed);
        // The threshold equals the day count, so the completed count reaches it only when every
        // day of the month is done.
        trophyIcon.setGoldThreshold(dayCount);
        trophyIcon.setCount(completed);

        monthLabel.setText(MONTH_NAMES[month] + " " + year);

        // Reset to 0 so selectDay does not clear a highlight using the old month's day number; all
        // highlights were already cleared above.
        selectedDay = 0;
        selectDay(lastDay);
    }

    private void selectDay(int day) {
        // 0 means no day is selected yet.
        if (selectedDay > 0) {
            monthView.setDayHighlighted(selectedDay, false);
        }
        selectedDay = day;
        monthView.setDayHighlighted(day, true);
        // The completion icon always reflects the selected day.
        completionIcon.setCompleted(game.getDailyCounter().getDayCount(year, month, day) > 0);
    }

    @Override
    public boolean handle(Event event) {
        // Only Frame events, which taps produce, are handled; everything else passes on unhandled.
        if (!(event instanceof Frame)) {
            return false;
        }

        Actor target = event.getTarget();
        // Disabled days take no touches, so only playable days reach this branch.
        if (target instanceof DayView) {
            game.getSoundPlayer().playTapSound();
            selectDay(((DayView) target).getDay());
            return true;
        }
        if (target == playButton) {
            // Starting the deal leaves the dialog layer, so the dialog is not closed first.
            game.getSoundPlayer().playTapSound();
            // Passes the shown year, the zero-based month and the selected day.
            game.startDailyChallenge(year, month, selectedDay);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPrevious() {
        return true;
    }

    @Override
    public boolean isPreviousEnabled() {
        // Only January of 2016, or any month of an earlier year, has no previous month; year 2016
        // with month 0 gives false.
        return year > 2016 || month > 0;
    }

    @Override
    public void previous() {
        // January wraps to month 11 of the year before.
        if (month == 0) {
            showMonth(year - 1, 11);
        }
        else {
            showMonth(year, month - 1);
        }
    }

    @Override
    public boolean hasNext() {
        return true;
    }

    @Override
    public boolean isNextEnabled() {
        // A month shown from an earlier year stays enabled even when its month number is above
        // today's, such as month 11 against today's month 0.
        return year < todayYear || month < todayMonth;
    }

    @Override
    public void next() {
        // December wraps to month 0 of the next year.
        if (month == 11) {
            showMonth(year + 1, 0);
        }
        else {
            showMonth(year, month + 1);
        }
    }
}
