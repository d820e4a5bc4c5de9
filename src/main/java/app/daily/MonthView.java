/*
 * Lays out a month calendar grid of day cells, each made of a DayView and a DayIcon stacked at the
 * same spot. All 31 pairs are created once; each layout places the first dayCount pairs by weekday
 * and row and hides the rest. setYear only stores the year, and only setMonth rebuilds the grid,
 * so the year has to be set before the month. The per-day setters take 1-based day numbers.
 */
package app.daily;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.game.SolitaireScreen;

import game.ui.DateUtils;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class MonthView extends Group {

    private GregorianCalendar calendar = new GregorianCalendar();

    private int year;
    private int month;

    private int dayCount;
    private int lastRow;
    private int lastWeekday;

    private DayView[] dayViews;
    private DayIcon[] dayIcons;

    public MonthView(SolitaireScreen app) {

        setSize(390f, 310f);
        setTransform(false);
        setTouchable(Touchable.childrenOnly);

        // 31 slots, the most any month has, so each layout only repositions and shows or hides
        // cells.
        dayViews = new DayView[31];

        for (int i = 0; i < dayViews.length; ++i) {
            DayView day = new DayView(app, i + 1);
            dayViews[i] = day;
            addActor(day);
        }

        dayIcons = new DayIcon[31];

        for (int i = 0; i < dayIcons.length; ++i) {
            DayIcon icon = new DayIcon(app, i + 1);
            dayIcons[i] = icon;
            addActor(icon);
        }
    }

    private void rebuildCalendar() {
        calendar.set(Calendar.YEAR, year);
        // The month goes to Calendar.MONTH unchanged, so it is zero-based, with 0 meaning January.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // With the day set to 1, DAY_OF_WEEK gives the weekday of the first, from 1 (Sunday) to 7
        // (Saturday), which picks the first column.
        layoutDays(calendar.get(Calendar.DAY_OF_WEEK));
    }

    private void layoutDays(int firstWeekday) {
        int dayCount = DateUtils.daysInMonth(year, month);
        this.dayCount = dayCount;

        float x;
        float y;

        int currentWeekday = firstWeekday;
        int currentRow = 0;

        for (int day = 0; day < dayCount; ++day) {
            // Columns are 56 wide and rows 51 tall, counting down from y 258; a Wednesday (4) in
            // row 2 lands at x 170, y 156.
            x = (currentWeekday - 1) * 56f + 2f;
            y = 258f - currentRow * 51f;

            DayView dayView = dayViews[day];
            dayView.setVisible(true);
            dayView.setPosition(x, y);
            dayView.pack();

            DayIcon dayIcon = dayIcons[day];
            dayIcon.setVisible(true);
            dayIcon.setPosition(x, y);
            dayIcon.pack();

            if (day == dayCount - 1) {
                // lastRow counts rows used; a 31-day month starting on Saturday fills rows 0 to 5,
                // so lastRow is 6 and lastWeekday is 2 (Monday).
                lastRow = currentRow + 1;
                lastWeekday = currentWeekday;
            }

            currentWeekday++;

            // After Saturday the weekday wraps to Sunday and the next row starts.
            if (currentWeekday > 7) {
                currentWeekday = Calendar.SUNDAY;
                currentRow++;
            }
        }

        // hide last views
        for (int i = dayCount; i < 31; ++i) {
            dayViews[i].setVisible(false);
            dayIcons[i].setVisible(false);
        }
    }

    public int getDayCount() {
        return dayCount;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getLastWeekday() {
        return lastWeekday;
    }

    public void setDayCompleted(int day, boolean completed) {
        // Day numbers are 1-based; a day outside 1 to 31 throws ArrayIndexOutOfBoundsException.
        dayViews[day - 1].setCompleted(completed);
        dayIcons[day - 1].setCompleted(completed);
    }

    public void setDayHighlighted(int day, boolean highlighted) {
        dayViews[day - 1].setHighlighted(highlighted);
        dayIcons[day - 1].setHighlighted(highlighted);
    }

    public void setMonth(int month) {
        this.month = month;
        rebuildCalendar();
    }

    public void setDayEnabled(int day, boolean enable) {
        // Only the DayView receives the enabled flag; the DayIcon is left unchanged.
        dayViews[day - 1].setEnabled(enable);
    }

    public void setYear(int year) {
        this.year = year;
    }
}
