package com.transsion.gamead;

import com.transsion.gamead.proguard.AdLogger;

class AdManager$1 implements Runnable {

	final AdController controller;
	final GameAdLoadListener loadListener;

	AdManager$1(AdController controller, GameAdLoadListener gameAdLoadListener) {
		this.controller = controller;
		loadListener = gameAdLoadListener;
	}

	@Override
	public void run() {
		// The switch is read when the task runs, not when it was posted; when it is closed,
		// loadListener is not called.
		if (!AdController.isAdSwitchOn()) {
			AdLogger.notice("GAD_Native", "Native ad is closed while call load native.");
			return;
		}

		AdLogger.info("GAD_Native", "Chose chanel to load native ad.");
		AdSourceFactory.getAdSource().load(loadListener);
	}

}
