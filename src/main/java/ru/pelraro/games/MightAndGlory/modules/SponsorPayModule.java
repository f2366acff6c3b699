/*
 * Message receiver that calls SponsorPay.start with the app id it was constructed with, using the
 * current BattleCoreActivity. It does this each time it sees a message whose type string equals
 * "CoreMessageType.ON_RESUME", and it returns false for every message.
 */
package ru.pelraro.games.MightAndGlory.modules;

import com.sponsorpay.SponsorPay;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.IMessageReceiver;

public class SponsorPayModule implements IMessageReceiver {
	private String appId;
	
	public SponsorPayModule(String appId) {
		this.appId = appId;
	}

	@Override
	public boolean handleMessage(IMessage message) {
		if (message.getType().equals("CoreMessageType.ON_RESUME")) {
			SponsorPay.start(appId, null, null, BattleCoreActivity.getActivity());
        }
		return false;
	}

}
