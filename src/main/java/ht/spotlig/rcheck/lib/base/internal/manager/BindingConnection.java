/*
 * Tracks the binding to EvnoRaSessionService for one ServicesModule. On connect it stores a
 * Messenger wrapping the binder in the module, sends the module's callback messenger to the
 * service under REPLY_MESSENGER so the service has a return address, and subscribes a
 * BindingObserver whose onSubscribe asks for the current state. Binding death and disconnection
 * both clear the stored messenger.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import app.deeplink.AppUtils;

import events.Loggable;

import ht.spotlig.rcheck.feature.dual.dual.EvnoRaSessionService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class BindingConnection implements ServiceConnection
{
	final ServicesModule module;
	final AppUtils sessionHelper;
	final Loggable logger;

	BindingConnection (ServicesModule module, AppUtils sessionHelper, Loggable logger)
	{
		this.module = module;
		this.sessionHelper = sessionHelper;
		this.logger = logger;
	}

	@Override
	public void onBindingDied (ComponentName name)
	{
		// With the messenger null, the sends in BindingObserver and ServiceHandler are skipped.
		ServicesModule.setServiceMessenger (module, null);
	}

	@Override
	public void onServiceConnected (ComponentName name, IBinder service)
	{
		// The messenger has to be stored before the sends below, because they read it back from
		// the module.
		ServicesModule.setServiceMessenger (module, new Messenger (service));
		sessionHelper.sendWithReplyTo (ServicesModule.getServiceMessenger (module), EvnoRaSessionService.ServiceMessageType.REPLY_MESSENGER.ordinal (),
				ServicesModule.getCallbackMessenger (module));
		Observable.create (new ObservableOnSubscribe<ServicesModule.ServiceState> ()
		{
			@Override
			public void subscribe (ObservableEmitter<ServicesModule.ServiceState> e) throws Exception
			{
				// emits nothing; the observer's onSubscribe requests the state from the service
			}
		})
				.subscribe (new BindingObserver (this));
	}

	@Override
	public void onServiceDisconnected (ComponentName name)
	{
		ServicesModule.setServiceMessenger (module, null);
	}
}
