/*
 * Feeds service states from the stream set up by BindingConnection into the module's stateSubject
 * and reports stream errors to the connection's logger.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import ht.spotlig.rcheck.feature.dual.dual.EvnoRaSessionService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class BindingObserver implements Observer<ServicesModule.ServiceState>
{
	final BindingConnection connection;

	BindingObserver (BindingConnection connection)
	{
		this.connection = connection;
	}

	@Override
	public void onNext (ServicesModule.ServiceState serviceState)
	{
		// stateSubject is a BehaviorSubject, so late subscribers also receive this value.
		ServicesModule.getStateSubject (connection.module).onNext (serviceState);
	}

	@Override
	public void onError (Throwable t)
	{
		connection.logger.logError (t);
	}

	@Override
	public void onComplete ()
	{

	}

	@Override
	public void onSubscribe (Disposable d)
	{
		// The disposable kept here is the one stopSession disposes; the REQUEST_STATE message is
		// sent only while a service messenger is stored.
		ServicesModule.setSubscription (connection.module, d);
		if (null != ServicesModule.getServiceMessenger (connection.module))
		{
			connection.sessionHelper.sendWithReplyTo (ServicesModule.getServiceMessenger (connection.module),
					EvnoRaSessionService.ServiceMessageType.REQUEST_STATE.ordinal (), ServicesModule.getCallbackMessenger (connection.module));
		}
	}
}
