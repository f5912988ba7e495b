package app.analytics;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.squareup.tape2.ObjectQueue;
import com.squareup.tape2.QueueFile;

import ht.spotlig.rcheck.api.model.Footprint;
import ht.spotlig.rcheck.api.model.Footprints;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;

import androidx.core.util.Pair;

import app.util.Encoder;

import app.util2.Logger;

import app.util2.IoUtils;

import app.deeplink.Clock;

import api.GeofenceApi;

import api.result.ApiResult;

import api.result.OkResult;

import app.log.NoOpTracker;

import app.holder.LogEvent;

import javax.inject.Provider;

/**
 * Facilitates batched analytics footprint uploads
 */
public final class FootprintUploader extends NoOpTracker {
	private static final String LOG_TAG = "l";
	private final Provider<Observable<String>> hostProvider;
	private final Provider<GeofenceApi> apiProvider;
	private final Provider<Boolean> powerSaveProvider;
	/**
	 * A PublishSubject keeps nothing, so footprints logged before the pipeline subscribes in
	 * onApplicationStart are lost.
	 */
	private final PublishSubject<Footprint> pendingFootprints = PublishSubject.create();
	/**
	 * Holds the latest timer; switchOnNext drops the old timer when a new one arrives, so a
	 * priority change restarts the interval.
	 */
	private final BehaviorSubject<Observable<Long>> intervalSubject = BehaviorSubject.create();
	/**
	 * A single thread runs enqueue, tick and send steps, so two sends never overlap.
	 */
	private final Scheduler sendScheduler = Schedulers.from(Executors.newSingleThreadExecutor());
	private final PublishSubject<Integer> remainingCounts = PublishSubject.create();
	/**
	 * Guards every read and write of footprintQueue.
	 */
	private final Object lock = new Object();
	private final Provider<Consumer<Throwable>> errorHandlerProvider;
	private final MyLocationModule locationModule;

	private ObjectQueue<Footprint> footprintQueue;
	private QueueFile queueStorage;
	private GeofenceApi apiService;
	private SendPriority sendPriority;
	private Disposable pipelineSubscription;
	private Disposable prioritySubscription;
	private boolean running;

	/**
	 * Construct
	 *
	 * @param hostProvider         Provider which emits current host
	 * @param powerSaveProvider    Provider which indicates current power save state
	 * @param errorHandlerProvider Provider of error handler, which handles reactive stream errors
	 * @param locationModule       Provider of current location
	 * @param apiProvider          Provider of current API service
	 */
	protected FootprintUploader(
			Provider<Observable<String>> hostProvider,
			Provider<Boolean> powerSaveProvider,
			Provider<Consumer<Throwable>> errorHandlerProvider,
			MyLocationModule locationModule,
			Provider<GeofenceApi> apiProvider) {
		this.hostProvider = hostProvider;
		this.powerSaveProvider = powerSaveProvider;
		this.errorHandlerProvider = errorHandlerProvider;
		this.locationModule = locationModule;
		this.apiProvider = apiProvider;
	}

	/**
	 * Indicate footprint queue is initialized
	 *
	 * @param ignored Item which triggered predicate
	 * @return True if queue exists
	 */
	private boolean hasQueue(Footprint ignored) throws Exception {
		// The queue stays null when the queue file could not be opened, and footprints are then
		// dropped here.
		return null != footprintQueue;
	}

	/**
	 * Log errors
	 *
	 * @param error Error to report
	 */
	private static void logError(Throwable error) throws Exception {
		Logger.error(LOG_TAG, error.getMessage(), error);
		FirebaseCrashlytics.getInstance().recordException(error);
	}

	/**
	 * Accept footprint into queue
	 *
	 * @param footprint Footprint being queued
	 * @return Number of items now in queue
	 */
	private Integer enqueueFootprint(Footprint footprint) throws Exception {
		// A failed add is only reported; the current size is still returned and can still trigger
		// a send.
		synchronized(lock) {
			try {
				Logger.debug(LOG_TAG, String.format(Locale.getDefault(),
						"Adding footprint : %s_%s_%s",
						footprint.getSender(),
						footprint.getLabel(),
						footprint.getAttr()
				));
				footprintQueue.add(footprint);
			} catch(IOException ex) {
				FirebaseCrashlytics.getInstance().recordException(ex);
			}
			return footprintQueue.size();
		}
	}

	/**
	 * Indicate footprint queue is initialized
	 *
	 * @param ignored Item which triggered predicate
	 * @return True if queue exists
	 */
	private boolean hasQueueForTick(Long ignored) throws Exception {
		return null != footprintQueue;
	}

	/**
	 * Number of items to send according to send batch size and availability of items
	 *
	 * @param timerTicks Current timer ticks value
	 * @return Number of items to send or 0
	 */
	private Integer batchSizeIfPending(Long timerTicks) throws Exception {
		synchronized(lock) {
			// Any non-empty queue yields the full batch size, so a tick forces a send even of one
			// item. With HIGH and 3 queued, this returns 10.
			return !footprintQueue.isEmpty() ? sendPriority.batchSize : 0;
		}
	}

	/**
	 * Predicate to test if enough queue items are present for posting
	 *
	 * @param batchSize Current batch size being sent
	 * @return True if number of items to send meets threshold
	 */
	private boolean hasEnoughToSend(Integer batchSize) throws Exception {
		// Sizes from enqueue pass only at or above the batch size, so with HIGH the tenth queued
		// footprint triggers a send.
		return null != footprintQueue && batchSize >= sendPriority.batchSize;
	}

	/**
	 * Send footprints batch in synchronized mode
	 *
	 * @param ignored Item which triggered this step
	 * @return Pair of response status code and number of footprints remaining in queue
	 */
	private Pair sendBatch(Integer ignored) throws Exception {
		int remaining;
		int responseStatus;
		final Footprints nextBatch = new Footprints();
		synchronized(lock) {
			if(!footprintQueue.isEmpty()) {
				try {
					// Peeks up to ten batches at once: 100 footprints under HIGH, 300 under LOW.
					nextBatch.setFootprints(
							footprintQueue.peek(sendPriority.batchSize * 10)
					);
					Logger.debug(LOG_TAG, "Footprints to send : " + nextBatch.getFootprints().size());
				} catch(IOException e) {
					Logger.warn(LOG_TAG, "%s", e);
					FirebaseCrashlytics.getInstance().recordException(e);
					// A queue that cannot be read is cleared, dropping its items; the batch stays
					// empty and nothing is sent.
					try {
						footprintQueue.clear();
					} catch(IOException innerEx) {
						Logger.warn(LOG_TAG, "%s", innerEx);
						FirebaseCrashlytics.getInstance().recordException(innerEx);
					}
				}
			}
		}
		// An empty batch yields status 0, which isSuccess filters out.
		if(nextBatch.getFootprints().isEmpty()) {
			remaining = 0;
			responseStatus = 0;
		} else {
			// Blocks the send thread until the API answers; no other step on that thread runs
			// meanwhile.
			final ApiResult apiResponse = (ApiResult) apiService.postFootprints(nextBatch).blockingGet();
			Logger.debug(LOG_TAG, "Got send footprints request response : " + apiResponse.getStatusCode());
			try {
				if(apiResponse instanceof OkResult) {
					// Items leave the head of the queue only after an OkResult, and exactly as
					// many as were sent; other results leave them for a later tick.
					synchronized(lock) {
						footprintQueue.remove(nextBatch.getFootprints().size());
						remaining = footprintQueue.size();
						responseStatus = apiResponse.getStatusCode();
					}
				} else {
					remaining = 0;
					responseStatus = 0;
				}
			} catch(IOException e) {
				Logger.warn(LOG_TAG, "%s", e);
				FirebaseCrashlytics.getInstance().recordException(e);
				remaining = 0;
				responseStatus = 0;
			}
		}
		return Pair.create(responseStatus, remaining);
	}

	/**
	 * Indicate successful operation
	 *
	 * @param result Send batch result
	 * @return True if successful
	 */
	private static boolean isSuccess(Pair result) throws Exception {
		// Only status 200 continues; any other code, including other OkResult codes, ends this
		// round.
		return HttpURLConnection.HTTP_OK == ((Integer) result.first).intValue();
	}

	/**
	 * Number of remaining items in queue
	 *
	 * @param result Send batch result
	 * @return Items remaining
	 */
	private static Integer remainingFrom(Pair result) throws Exception {
		return (Integer) result.second;
	}

	/**
	 * Emit number of remaining items
	 *
	 * @param remaining Number of items to send
	 */
	private void emitRemaining(Integer remaining) throws Exception {
		// Feeding the count back into the merge sends the next batch at once when at least a batch
		// remains, but only while the host is resumed.
		if(null != pipelineSubscription && !pipelineSubscription.isDisposed() && remaining > 0) {
			if(running) {
				Logger.debug(LOG_TAG, "Send remaining :  " + remaining);
				remainingCounts.onNext(remaining);
			}
		}
	}

	/**
	 * Hard-coded intervals and batches for sending footprints
	 */
	private enum SendPriority {
		LOW(30, 60),
		HIGH(10, 30);
		public final int batchSize;
		public final int intervalSeconds;

		SendPriority(int batchSize, int intervalSeconds) {
			this.batchSize = batchSize;
			this.intervalSeconds = intervalSeconds;
		}

		/**
		 * Observable which emits every interval in seconds
		 *
		 * @return Observable to pump items
		 */
		Observable<Long> intervalObservable() {
			// The first tick comes after one full interval, not at subscription.
			return Observable.interval(intervalSeconds, TimeUnit.SECONDS);
		}
	}

	/**
	 * Converts footprints to and from their stored form
	 */
	static final class FootprintSerializer implements ObjectQueue.Converter<Footprint> {
		private final JsonAdapter<Footprint> adapter;

		FootprintSerializer(Moshi mapper, Class<Footprint> type) {
			adapter = mapper.adapter(type);
		}

		/**
		 * Deserialize from stream to memory object
		 *
		 * @param source Stream to deserialize
		 * @return Deserialized object
		 */
		@Override
		public Footprint from(byte[] source) throws IOException {
			try (Buffer buffer = new Buffer()) {
				return adapter.fromJson(buffer.write(source));
			}
		}

		/**
		 * Serialize object to stream
		 *
		 * @param item        Object to serialize
		 * @param destination Stream for output
		 * @throws IOException If write to stream fails
		 */
		@Override
		public void toStream(Footprint item, OutputStream destination) throws IOException {
			BufferedSink writer = null;
			try {
				writer = Okio.buffer(
						Okio.sink(destination)
				);
				adapter.toJson(writer, item);
			} finally {
				// Closing the writer flushes the JSON and also closes the destination stream.
				IoUtils.closeQuietly(writer);
			}
		}
	}

	/**
	 * Build and subscribe the footprint upload pipeline
	 */
	private Disposable createPipeline() {
		// Merges three integer sources: remaining counts after a send, queue sizes after enqueue,
		// and batch sizes on timer ticks.
		return Observable.merge(
				remainingCounts.observeOn(sendScheduler),
				pendingFootprints.observeOn(sendScheduler).filter(this::hasQueue).map(this::enqueueFootprint),
				Observable
						.switchOnNext(intervalSubject)
						.observeOn(sendScheduler)
						.filter(this::hasQueueForTick)
						.map(this::batchSizeIfPending)
		)
				.observeOn(Schedulers.computation())
				.filter(this::hasEnoughToSend)
				.observeOn(sendScheduler)
				.map(this::sendBatch)
				.filter(i -> isSuccess(i))
				.map(FootprintUploader::remainingFrom)
				.doOnNext(this::emitRemaining)
				.doOnError(FootprintUploader::logError)
				.subscribe();
	}

	/**
	 * Filename for footprints queue
	 *
	 * @param context Execution context
	 * @return File path and name where to store queue
	 */
	private static File getQueueFile(Context context) {
		// Kept in the app's private files directory.
		return new File(context.getApplicationContext().getFilesDir(), ".footprints");
	}

	/**
	 * Accept and queue footprint for sending
	 *
	 * @param data Data to queue
	 */
	@Override
	public void onEvent(LogEvent data) {
		buildFootprint(
				data.screen,
				data.category,
				data.action,
				data.label,
				data.attr
		);
	}

	/**
	 * Indicate host application resumed to start processing events
	 *
	 * @param context Execution context
	 */
	@Override
	public void onForeground(Context context) {
		super.onForeground(context);
		running = true;
	}

	/**
	 * Initialize upload queue and start pipeline
	 *
	 * @param application Application context
	 */
	@Override
	public void onApplicationStart(Application application) {
		super.onApplicationStart(application);
		apiService = apiProvider.get();
		// HIGH applies until the host provider emits; no timer runs before that, since
		// intervalSubject starts empty.
		sendPriority = SendPriority.HIGH;
		try {
			if(null == queueStorage) {
				queueStorage = new QueueFile.Builder(
						getQueueFile(application)
				)
						.build();
			}
			footprintQueue = ObjectQueue.create(
					queueStorage,
					new FootprintSerializer(
							new Moshi.Builder().build(),
							Footprint.class
					)
			);
		} catch(IOException ex) {
			Logger.error(LOG_TAG, ex.getMessage(), ex);
			FirebaseCrashlytics.getInstance().recordException(ex);
		}
		// Avoids a second priority subscription when onApplicationStart runs again.
		if(null == prioritySubscription || prioritySubscription.isDisposed()) {
			prioritySubscription = hostProvider.get().subscribe(
					this::updatePriority,
					errorHandlerProvider.get()
			);
		}
		if(null != pipelineSubscription) {
			pipelineSubscription.dispose();
		}
		pipelineSubscription = createPipeline();
	}

	/**
	 * Indicate host application paused; remaining items are no longer re-sent right away
	 *
	 * @param context Execution context
	 */
	@Override
	public void onBackground(Context context) {
		super.onBackground(context);
		running = false;
	}

	/**
	 * Create and emit footprint
	 *
	 * @param sender    Sender to include
	 * @param agent     Agent to include
	 * @param category  Category to include
	 * @param label     Label to include
	 * @param extraData Extra data to include
	 */
	private void buildFootprint(
			String sender,
			String agent,
			String category,
			String label,
			String extraData
	) {
		final Location loc = locationModule.getLastLocation();
		// Without a known location, 0,0 is recorded.
		final double lat = null == loc ? 0.f : loc.getLatitude();
		final double lng = null == loc ? 0.f : loc.getLongitude();
		final Footprint f = new Footprint();
		// Encoded sender and agent are joined with no separator; label joins category and label
		// the same way.
		f.setSender(
				TextUtils.concat(
						Encoder.encode(sender),
						Encoder.encode(agent)
				)
						.toString()
		);
		f.setLabel(
				TextUtils.concat(
						Encoder.encode(category),
						Encoder.encode(label)
				)
						.toString()
		);
		f.setAttr(
				Encoder.encode(extraData)
		);
		f.setLat(lat);
		f.setLng(lng);
		f.setTimeMsec(
				Clock.now()
		);
		queueFootprint(f);
	}

	/**
	 * Accept incoming footprint
	 *
	 * @param footprint Footprint instance to handle
	 */
	private void queueFootprint(Footprint footprint) {
		Logger.debug(LOG_TAG, String.format(Locale.getDefault(),
				"Queuing footprint : %s_%s_%s",
				footprint.getSender(),
				footprint.getLabel(),
				footprint.getAttr()
		));
		pendingFootprints.onNext(footprint);
	}

	/**
	 * Update send priority from the power save state
	 *
	 * @param host Current host endpoint
	 */
	private void updatePriority(String host) throws Exception {
		// The host value is not used; each host emission re-reads power save and restarts the
		// timer.
		sendPriority = powerSaveProvider.get() ? SendPriority.LOW : SendPriority.HIGH;
		intervalSubject.onNext(
				sendPriority.intervalObservable()
		);
	}
}
