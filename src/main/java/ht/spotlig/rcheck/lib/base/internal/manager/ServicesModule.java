/*
 * Starts, stops and follows EvnoRaSessionService and reports Bluetooth and location toggles.
 * create registers one broadcast receiver that passes location and Bluetooth changes to
 * StateListeners and to the Bluetooth subject. startSession binds to the service and starts it;
 * BindingConnection and BindingObserver then keep the service messenger and subscription here
 * through the static accessors. Service messages reach ServiceHandler through callbackMessenger,
 * which updates stateSubject, answers app-state requests and then unbinds, or invalidates the
 * sojourning data.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import app.deeplink.AppUtils;
import app.beacon2.BleAvailability;
import app.util2.Logger;

import ht.spotlig.lib.appmodule.AppLifecycleModule;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.app.internal.impl.mainscreen.datasource.SojourningDataSource;
import ht.spotlig.rcheck.feature.dual.dual.EvnoRaSessionService;

import events.EventCategory;
import events.Loggable;
import events.Screen;
import events.UserAction;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

// start/stop services as needed
public final class ServicesModule implements AppLifecycleModule
{
	protected BleAvailability bluetoothHelper;
	protected AppUtils sessionHelper;

	private static final String TAG = ServicesModule.class.getSimpleName ();
	/**
	 * ArrayList allows duplicates, so a listener added twice is called twice per event, and each
	 * removeListener call drops one copy.
	 */
	private final Collection<StateListener> listeners = new ArrayList<> ();
	private final Application application;
	private final Messenger callbackMessenger;
	private final ServiceConnection serviceConnection;
	/**
	 * Starts at STOPPED, so subscribers get a value before any service message arrives.
	 */
	private final BehaviorSubject<ServiceState> stateSubject =
			BehaviorSubject.createDefault (ServiceState.STOPPED);
	private final BroadcastReceiver stateReceiver;
	/**
	 * Has no initial value: subscribers see nothing until create or the receiver pushes one.
	 */
	private final BehaviorSubject<Boolean> bluetoothEnabledSubject =
			BehaviorSubject.create ();
	/**
	 * Set by BindingConnection while bound and null otherwise; ServiceHandler and BindingObserver
	 * check it for null before sending.
	 */
	private Messenger serviceMessenger = null;
	private Disposable subscription = null;
	private boolean receiverRegistered = false;

	protected ServicesModule (Application application, Loggable errorHandler,
                              ActivityWatcher appStateDetector,
                              BleAvailability bluetoothHelper, AppUtils sessionHelper)
	{
		this.application = application;
		this.bluetoothHelper = bluetoothHelper;
		this.sessionHelper = sessionHelper;
		// ServiceHandler is constructed here and binds to the Looper of the constructing thread,
		// so the module must be created on a thread that has one, or the Handler constructor
		// throws.
		this.callbackMessenger =
				new Messenger (
						new ServiceHandler (this, application, errorHandler, appStateDetector, sessionHelper));
		this.serviceConnection =
				new BindingConnection (this, sessionHelper, errorHandler);
		this.stateReceiver = new BroadcastReceiver ()
		{
			@Override
			public void onReceive (Context context, Intent intent)
			{
				// registerReceiver is called without a Handler, so this runs on the main thread;
				// one receiver serves both actions.
				String action = intent.getAction ();
				if (LocationManager.PROVIDERS_CHANGED_ACTION.equals (action))
				{
					LocationManager locationManager =
							(LocationManager) context.getSystemService (Context.LOCATION_SERVICE);
					if (null == locationManager)
						return;

					// Location counts as disabled only when both the network and GPS providers are
					// off; if either is on, listeners are told it is enabled.
					if (!locationManager.isProviderEnabled (LocationManager.NETWORK_PROVIDER) &&
							!locationManager.isProviderEnabled (LocationManager.GPS_PROVIDER))
					{
						Logger.debug (TAG, "Location disabled");
						for (StateListener listener : listeners)
						{
							listener.onLocationDisabled ();
						}
					}
					else
					{
						Logger.debug (TAG, "Location enabled");
						for (StateListener listener : listeners)
						{
							listener.onLocationEnabled ();
						}
					}
				}
				else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals (action))
				{
					// When isBluetoothAvailable is false, listeners get onBluetoothDisabled and
					// the subject gets false. The debug line sits inside the loop, so it is logged
					// once per listener and not at all when there are no listeners.
					if (!bluetoothHelper.isBluetoothAvailable (context))
					{
						for (StateListener listener : listeners)
						{
							Logger.debug (TAG, "Bluetooth not supported");
							listener.onBluetoothDisabled ();
						}
						bluetoothEnabledSubject.onNext (false);
						return;
					}

					BluetoothAdapter bluetoothAdapter =
							bluetoothHelper.getBluetoothAdapter (context);
					if (null == bluetoothAdapter)
						return;

					int state = bluetoothAdapter.getState ();

					// Only STATE_ON, STATE_OFF and STATE_TURNING_OFF act; STATE_TURNING_ON and any
					// other value change nothing, so the subject keeps its last value.
					switch (state)
					{
						case BluetoothAdapter.STATE_ON:
						{
							for (StateListener listener : listeners)
							{
								Logger.debug (TAG, "Bluetooth enabled");
								listener.onBluetoothEnabled ();
							}
							bluetoothEnabledSubject.onNext (true);
							break;
						}

						case BluetoothAdapter.STATE_OFF:
						case BluetoothAdapter.STATE_TURNING_OFF:
						{
							for (StateListener listener : listeners)
							{
								Logger.debug (TAG, "Bluetooth disabled");
								listener.onBluetoothDisabled ();
							}
							bluetoothEnabledSubject.onNext (false);
							break;
						}
					}
				}
			}
		};
	}

	@Override
	public void create ()
	{
		// Only the receiver registration is guarded; the Bluetooth value below is pushed on every
		// create call.
		if (!receiverRegistered)
		{
			IntentFilter locationIntentFilter = new IntentFilter ();
			locationIntentFilter.addAction (LocationManager.PROVIDERS_CHANGED_ACTION);
			locationIntentFilter.addAction (BluetoothAdapter.ACTION_STATE_CHANGED);

			application.registerReceiver (this.stateReceiver, locationIntentFilter);

			receiverRegistered = true;
		}

		BluetoothAdapter bluetoothAdapter =
				bluetoothHelper.getBluetoothAdapter (application);
		// Seeds the subject with the current adapter state, false when there is no adapter,
		// because the receiver only reports later changes.
		this.bluetoothEnabledSubject.onNext ((null != bluetoothAdapter) && (bluetoothAdapter.isEnabled ()));
	}

	@Override
	public void start ()
	{
	}

	public boolean addListener (StateListener listener)
	{
		return listeners.add (listener);
	}

	BehaviorSubject<Boolean> getBluetoothEnabledSubject ()
	{
		return bluetoothEnabledSubject;
	}

	@Override
	public void stop ()
	{

	}

	public boolean removeListener (StateListener listener)
	{
		return listeners.remove (listener);
	}

	public void startSession (Context context, CheckinSuccess.LocationKind visitType)
	{
		// Using the application context keeps the binding independent of the caller's lifetime.
		context = context.getApplicationContext ();
		if (null != serviceConnection)
		{
			Intent intent = EvnoRaSessionService.createIntent (context);
			// BIND_AUTO_CREATE creates the service for the binding if it is not running;
			// BindingConnection receives the connection asynchronously.
			context.bindService (intent, serviceConnection, Context.BIND_AUTO_CREATE);
			// From API 26 the service is started with startForegroundService. The start intent's
			// flag is true only for LocationKind.VEHICLE, so any other kind, or null, counts as
			// not vehicle.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				context.startForegroundService
						(EvnoRaSessionService.createStartIntent (context, visitType == CheckinSuccess.LocationKind.VEHICLE));
			else
				context.startService
						(EvnoRaSessionService.createStartIntent (context, visitType == CheckinSuccess.LocationKind.VEHICLE));
		}
	}

	public boolean stopSession (Context context)
	{
		context = context.getApplicationContext ();
		// The stop request goes out as an intent and does not unbind; ServiceHandler unbinds after
		// answering REQUEST_APP_STATE. The result is true in every case.
		context.startService (EvnoRaSessionService.createStopIntent (context));
		if (null != subscription && !subscription.isDisposed ())
		{
			subscription.dispose ();
		}
		return true;
	}

	// accessors for BindingConnection and BindingObserver
	static BehaviorSubject<ServiceState> getStateSubject (ServicesModule module)
	{
		return module.stateSubject;
	}

	static Messenger getCallbackMessenger (ServicesModule module)
	{
		return module.callbackMessenger;
	}

	static Messenger getServiceMessenger (ServicesModule module)
	{
		return module.serviceMessenger;
	}

	static void setServiceMessenger (ServicesModule module, Messenger messenger)
	{
		module.serviceMessenger = messenger;
	}

	static void setSubscription (ServicesModule module, Disposable subscription)
	{
		module.subscription = subscription;
	}

	public enum ServiceState
	{
		// ordinals are the state values the service sends in arg1
		STOPPED,
		STARTED_VEHICLE,
		STARTED_STORE
	}

	public enum MessageType
	{
		// ordinals are the 'what' values of messages from the service
		SERVICE_STATE,
		REQUEST_APP_STATE,
		RELOAD_SOJOURNING
	}

	public interface StateListener
	{
		void onBluetoothDisabled ();

		void onBluetoothEnabled ();

		void onLocationDisabled ();

		void onLocationEnabled ();
	}

	/**
	 * The weak references let the module and context be collected while the handler is still
	 * reachable through callbackMessenger; once the module is gone, messages are dropped.
	 */
	protected static class ServiceHandler extends Handler
	{
		private final WeakReference<ServicesModule> moduleRef;
		private final WeakReference<Context> contextRef;
		private final Loggable logger;
		private final ActivityWatcher watcher;
		private final AppUtils sessionHelper;

		ServiceHandler (ServicesModule module, Context context, Loggable errorHandler,
		                ActivityWatcher observer, AppUtils helper)
		{
			moduleRef = new WeakReference<> (module);
			contextRef = new WeakReference<> (context);
			logger = errorHandler;
			watcher = observer;
			sessionHelper = helper;
		}

		@Override
		public void handleMessage (Message msg)
		{
			ServicesModule module = moduleRef.get ();
			if (null == module)
			{
				return;
			}

			// msg.what and msg.arg1 index the enum values arrays, which have three entries each,
			// so a value outside 0 to 2 throws ArrayIndexOutOfBoundsException inside
			// handleMessage.
			MessageType type = MessageType.values () [msg.what];
			switch (type)
			{
				case SERVICE_STATE:
				{
					module.stateSubject.onNext (ServiceState.values () [msg.arg1]);
					break;
				}

				case REQUEST_APP_STATE:
				{
					// The reply carries the FOREGROUND or BACKGROUND ordinal as ActivityWatcher
					// reports it at this moment. After sending, the handler unbinds from the
					// service, and it does this only when a service messenger is set.
					logger.logEvent (Screen.MAIN, EventCategory.UI, UserAction.SHOW, "StopSession");
					Messenger messenger = module.serviceMessenger;
					if (null != messenger)
					{
						sessionHelper.sendWhatWithArg (messenger, EvnoRaSessionService.ServiceMessageType.APP_STATE.ordinal (),
								watcher.isForeground ()
										? EvnoRaSessionService.AppState.FOREGROUND.ordinal ()
										: EvnoRaSessionService.AppState.BACKGROUND.ordinal ());
						Context context = contextRef.get ();
						if (null != context && null != module.serviceConnection)
							context.unbindService (module.serviceConnection);
					}
					break;
				}
				case RELOAD_SOJOURNING:
				{
					SojourningDataSource.INSTANCE.invalidate();
				}
			}
		}
	}
}
