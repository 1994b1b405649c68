package com.transsion.gamead;

import com.transsion.gamead.proguard.AdLogger;

class AdManager$3 implements Runnable {

	final AdController controller;

	AdManager$3(AdController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		AdLogger.info("GAD_Native", "User want to closed native ad.");

		// The close request is logged either way but only forwarded while ads are switched on.
		if (AdController.isAdSwitchOn()) {
			AdSourceFactory.getAdSource().close();
		}
	}

}
