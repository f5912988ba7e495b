/*
 * Keeps the user's login state and token: registration, pending-login and first-launch flags in
 * shared preferences, and the token in an EncryptedStore. Writes are queued on the pendingActions
 * subject and applied to storage on an io thread; reads go through the cold tokenObservable, run
 * on io and are delivered on the main thread. create either cancels a pending login or loads the
 * stored token, which sets userId and publishes it, wrapped by Encoder, to userIdSubject. A shared
 * lock serialises storage access and the lazy preferences lookup.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.constants.AnonymousConstants;
import app.crypto.KeyDeriver;
import androidx.core.util.Pair;
import app.storage.EncryptedStore;
import app.util.Encoder;

import events.Loggable;

import ht.spotlig.lib.appmodule.AppLifecycleModule;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public final class UserInfoModule implements AppLifecycleModule
{
	public String userName = null;
	public String userId = null;
	private final Object lock = new Object ();
	private final Application application;
	private final PublishSubject<Pair<Context, String>> pendingActions =
			PublishSubject.create ();
	private final Loggable errorHandler;
	private final Function<Context, String> tokenReader = this::readToken;
	private final BehaviorSubject<String> userNameSubject;
	private final BehaviorSubject<String> userIdSubject;
	private final Observable<String> tokenObservable;
	private final boolean firstLaunch;
	/**
	 * Applies queued token writes under the lock, so a write cannot interleave with readToken;
	 * errors are only logged.
	 */
	private final Observer<Pair<Context, String>> actionObserver =
			new Observer<Pair<Context, String>> ()
			{
				@Override
				public void onComplete ()
				{

				}

				@Override
				public void onError (Throwable e)
				{
					errorHandler.logError (e);
				}

				@Override
				public void onNext (Pair<Context, String> cs)
				{
					synchronized (lock)
					{
						if (null != storage)
						{
							storage.setValue (cs.first, cs.second);
						}
					}
				}

				@Override
				public void onSubscribe (Disposable d)
				{

				}
			};
	private boolean registered = false;
	private boolean pendingLogin = false;
	private EncryptedStore storage = null;
	private SharedPreferences preferences = null;

	protected UserInfoModule (Application application, Loggable errorHandler)
	{
		this.application = application;
		this.errorHandler = errorHandler;

		SharedPreferences sp = getPreferences (application);
		// Flags are read once here; setPendingLogin and registerUser keep both the fields and the
		// preferences up to date afterwards.
		pendingLogin = sp.contains ("pendingLogin")
				&& sp.getBoolean ("pendingLogin", false);
		registered = sp.contains ("regStatus")
				&& sp.getBoolean ("regStatus", false);
		// Defaults to true when the key is absent. It is read only here, so markFirstLaunchDone
		// does not change isFirstLaunch until a new instance is built.
		firstLaunch = sp.getBoolean ("firstLaunch", true);

		String seed = new String (AnonymousConstants.KEY);
		KeyDeriver keyDeriver = new KeyDeriver (seed.toCharArray (), 5000, application);
		// construct encryption helper
		String StorageId = ".ui";
		storage =
				new EncryptedStore (StorageId, keyDeriver, ".ak", 4);

		// Subscribed in the constructor, before any emitAction call can run, because a
		// PublishSubject drops values sent while it has no subscriber.
		pendingActions.observeOn (Schedulers.io ())
				.subscribeOn (Schedulers.trampoline ())
				.subscribe (actionObserver);

		// cold observable, subscribe as needed
		tokenObservable = Observable.just (application)
				.observeOn (Schedulers.io ())
				.map (tokenReader)
				.observeOn (AndroidSchedulers.mainThread ());

		userNameSubject = BehaviorSubject.create ();
		userIdSubject = BehaviorSubject.create ();
	}

	private void observeToken (Consumer<String> onNext)
	{
		tokenObservable.subscribe (onNext,
				UserInfoModule.this::onTokenError);
	}

	private void emitAction (Context context, String token)
	{
		pendingActions.onNext (Pair.create (context, token));
	}

	/**
	 * Caches the preferences on the first call; later calls ignore their context argument.
	 */
	private SharedPreferences getPreferences (Context context)
	{
		synchronized (lock)
		{
			if (null == preferences)
			{
				Context appContext = context.getApplicationContext ();
				preferences = appContext.getSharedPreferences (".u", Context.MODE_PRIVATE);
			}
		}
		return preferences;
	}

	private void onTokenError (Throwable err)
			throws Exception
	{
		errorHandler.logError (err);
	}

	private void onTokenLoaded (String token)
			throws Exception
	{
		// A stored registration survives only if a non-empty token was read; loading also clears
		// any pending login.
		registered = registered && !TextUtils.isEmpty (token);
		UserInfoModule.this.setPendingLogin (application, false);
		setUserId (token);
	}

	private String readToken (Context context)
			throws Exception
	{
		synchronized (lock)
		{
			// Holds the lock for the whole read, so it waits for any write that actionObserver has
			// in progress.
			String token = "";
			if (null != storage)
			{
				token = storage.getValue (context, "");
			}
			return token;
		}
	}

	private void setUserId (String token)
	{
		userId = token;
		userIdSubject.onNext (Encoder.wrap (token));
	}

	@Override
	public void start ()
	{

	}

	// save token to encrypted storage
	@SuppressLint ("CommitPrefEdits")
	public void register (Context context, String token)
	{
		registerUser (context, token, true);
	}

	public void registerUser (Context context, String token, boolean newInstall)
	{
		// The storage write is asynchronous; the registration flag and userId below change at
		// once, before the token reaches storage.
		emitAction (context, token);

		SharedPreferences prefs = getPreferences (context);
		// A null token clears registration; any non-null token, even an empty one, sets it.
		if (null != token)
		{
			prefs.edit ().putBoolean ("regStatus", true).apply ();
			registered = true;
		}
		else
		{
			prefs.edit ().putBoolean ("regStatus", false).apply ();
			registered = false;
		}
		if (newInstall)
			setUserId (token);
	}

	@Override
	public void create ()
	{
		// A pending login found at startup is cancelled: null is queued as the token, registration
		// is cleared and the user name is reset, while userId is left untouched. Otherwise the
		// stored token is loaded asynchronously and handled by onTokenLoaded on the main thread.
		if (pendingLogin)
		{
			registerUser (application, null, false);
			setUserName (null);
		}
		else
		{
			observeToken (this::onTokenLoaded);
		}
	}

	public Observable<String> observeUserId ()
	{
		return userIdSubject;
	}

	@Override
	public void stop ()
	{

	}

	public void markFirstLaunchDone (Context context)
	{
		SharedPreferences sharedPreferences = getPreferences (context);
		sharedPreferences.edit ().putBoolean ("firstLaunch", false).apply ();
	}

	public boolean isFirstLaunch ()
	{
		return firstLaunch;
	}

	public boolean isLoggedIn ()
	{
		return registered && !pendingLogin;
	}

	public Observable<String> observeUserName ()
	{
		return userNameSubject;
	}

	public void setPendingLogin (Context context, boolean pendingLogin)
	{
		SharedPreferences sharedPreferences = getPreferences (context);
		this.pendingLogin = pendingLogin;
		// False removes the key instead of writing false; the constructor reads a missing key as
		// false.
		if (pendingLogin)
			sharedPreferences.edit ().putBoolean ("pendingLogin", pendingLogin).apply ();
		else
			sharedPreferences.edit ().remove ("pendingLogin").apply ();
	}

	public void setUserName (String userName)
	{
		this.userName = userName;
		userNameSubject.onNext (Encoder.wrap (userName));
	}
}
