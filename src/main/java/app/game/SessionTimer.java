/*
 * Decides when ads may be shown during a day-long session that starts at the stored first-launch
 * time, and counts played time and rounds toward that decision. onAppStart loads the start time,
 * played time and round count from the misc store; accumulatePlayTime adds capped tick time;
 * onPause records when the app left the foreground and saves changed counters; onForeground sums
 * background time and triggers a resume ad. Ads are allowed once the day has passed, 15 minutes
 * have been played or 7 rounds are counted. onGameWon requests a win ad and sets skipRestart so
 * the next onGameStart shows none.
 */
package app.game;

import app.cards.GamePrefs;

public class SessionTimer {

	private SolitaireScreen host;

	private boolean winAdShown;
	/**
	 * Set after a win ad so the following game start skips its own ad; that start clears it.
	 */
	private boolean skipRestart;
	/**
	 * Played time and round count for the current session, loaded in onAppStart and written back
	 * in onPause.
	 */
	private long playedMillis;
	private int roundCount;
	/**
	 * Static, so all instances share it; records which event last requested an interstitial.
	 */
	public static String lastTrigger = "";
	private long sessionStartMillis;
	private long backgroundStartMillis;
	/**
	 * 0 until the first tick or return to the foreground; accumulatePlayTime treats 0 as a signal
	 * to prime itself.
	 */
	private long lastTickMillis;
	private long backgroundTotalMillis;

	public SessionTimer(SolitaireScreen host) {
		this.host = host;
	}

	// A session lasts one day from its start time.
	private boolean isSameSession() {
		long now = System.currentTimeMillis();
		// 86400000 ms is 24 hours; a clock that reads earlier than the start time also counts as
		// outside the session.
		if (!(now < sessionStartMillis + 86400000 && now >= sessionStartMillis)) {
			return false;
		}
		return true;
	}

	public void countCompletedRound() {
		// Counts a round only inside the session, and only if the board has moves and is not won.
		if (!isSameSession())
			return;

		Game game = host.getBoard();
		if (game.getMoveCount() == 0 || game.isWon())
			return;

		++roundCount;
	}

	public void countSession() {
		if (!isSameSession())
			return;

		++roundCount;
	}

	public boolean canShowInterstitial() {
		// Example: 10 minutes (600000 ms) played with 7 rounds allows ads because roundCount
		// reaches 7 even though 900000 ms has not; after the first day every check passes.
		return !isSameSession() || playedMillis >= 60000 * 15 || roundCount >= 7;
	}

	public boolean isAdAllowed() {
		return !isSameSession() || playedMillis >= 60000 * 15 || roundCount >= 7;
	}

	public void showAdIfAllowed() {

		if (canShowInterstitial()) {

			host.getHost().loadBanner();
		}
	}

	public void showVideoIfAllowed() {

		if (canShowInterstitial()) {

			host.getHost().reportSession();
		}
	}

	public void onAppStart() {
		// Must run before the other checks, since isSameSession depends on the sessionStartMillis
		// loaded here.
		sessionStartMillis = host.getMiscStore().getFirstLaunchTime();
		playedMillis = host.getMiscStore().getDay1PlayedTime();
		roundCount = host.getMiscStore().getDay1PlayedGames();

		if (!isAdAllowed()) {
			return;
		}
		if (host.getHost().isInterstitialReady()) {

			host.getHost().showInterstitial();
			SessionTimer.lastTrigger = "openApp";
		} else {
			host.getHost().showBannerDelayed(0, 2000);
		}
		host.getEventLogger().logStartAd();
	}

	public boolean isRestartSkipped() {
		return skipRestart;
	}

	public void onGameStart(boolean restart) {

		if (!host.isLoading()) {

			// Consumes the flag set by onGameWon, so exactly one start after a win is skipped.
			if (skipRestart) {
				skipRestart = false;
				return;
			}
			if (isAdAllowed()) {
				lastTrigger = restart ? "restart" : "gameStart";
				host.getHost().showInterstitialAfter(0);
				host.getEventLogger().logNewGameAd();
			}
		}
	}

	public void onPause() {

		try {
			host.getGameScreen().closeTipDialog();
		} catch (Exception e) {
			// ignored
		}

		if (!host.isLoading()) {
			backgroundStartMillis = System.currentTimeMillis();

			// Each counter is written only when it differs from the stored value.
			if (host.getMiscStore().getDay1PlayedTime() != playedMillis) {
				host.getMiscStore().setDay1PlayedTime(playedMillis);
			}
			if (host.getMiscStore().getDay1PlayedGames() != roundCount)
				host.getMiscStore().setDay1PlayedGames(roundCount);
		}
	}

	public void onForeground() {
		if (!host.isLoading()) {

			long now = System.currentTimeMillis();
			if (isAdAllowed()) {

				// Background time adds up across pauses; e.g. 50 s and then 45 s gives 95 s, which
				// reaches 90000 ms, schedules an ad after 1000 ms and resets the total.
				long diff = now - backgroundStartMillis;
				if (diff > 0) {
					backgroundTotalMillis += diff;

					// after 90 s spent in the background in total
					if (backgroundTotalMillis >= 90000) {
						backgroundTotalMillis = 0;

						host.getGameScreen().onResumeAfterBreak();
						host.getHost().showInterstitialAfter(1000);
						host.getEventLogger().logPauseAd();
						lastTrigger = "backToApp";
					}
				}
			}

			// Resetting the tick base keeps background time out of playedMillis.
			lastTickMillis = System.currentTimeMillis();
		}
	}

	public void showAdOnExit() {
		if (canShowInterstitial()) {

			host.getHost().loadBanner();
		}
	}

	public void accumulatePlayTime() {

		if (!host.isLoading()) {

			// The first tick only primes the base; time is added only inside the session.
			if (lastTickMillis == 0) {
				lastTickMillis = System.currentTimeMillis();
			} else if (isSameSession()) {
				long now = System.currentTimeMillis();
				long diff = now - lastTickMillis;
				if (diff > 0) {
					// each tick adds at most 500 ms
					playedMillis += Math.min(diff, 500);
				}
				lastTickMillis = now;
			}

			// winAdShown is only ever set to true, so this fires at most once per SessionTimer.
			if (!winAdShown && host.getGameScreen().shouldShowWinAd()) {
				winAdShown = true;
				host.getHost().showWinInterstitial();
			}

		}
	}

	public void onGameWon() {
		if (!host.isLoading()) {

			if (isAdAllowed()) {

				lastTrigger = "gameEnd";
				host.logDealComplete(true);

				GamePrefs.getInstance().incrementInt("game_win_and_watch_ad_num");

				host.getHost().recordAdShown();
				host.getHost().showInterstitialAfter(2500);
				host.getEventLogger().logWinAd();

				// Makes the next onGameStart skip its ad, since this one is already scheduled
				// after 2500 ms.
				skipRestart = true;
			} else {
				host.logDealComplete(false);

			}
		}
	}
}
