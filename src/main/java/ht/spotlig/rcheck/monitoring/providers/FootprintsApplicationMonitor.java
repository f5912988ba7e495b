/*
 * Turns each log event into a located footprint, stores it in a file-backed queue and uploads the
 * queue in batches through one RxJava pipeline. onCreate opens the queue under the app files
 * directory and looks up the upload service. It also watches session changes to switch between a
 * fast and a slow send rate. If the queue cannot be opened, every footprint and timer tick is
 * filtered out. The pipeline merges new footprints, timer ticks and leftover counts, sends a batch
 * whenever a count reaches the current batch size, and feeds the count reported after a successful
 * send back into itself. onForeground and each new footprint start the pipeline if it is not
 * running, and in the background it stops itself once that count is zero.
 */
package ht.spotlig.rcheck.monitoring.providers;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.f.j;
import android.text.TextUtils;

import com.g.a.h;
import com.g.a.v;
import com.g.d.b_2;
import com.g.d.c_2;

import d.d_2;

import ht.spotlig.lib.io.IoUtils;
import ht.spotlig.lib.monitoring.events.LogEvent;
import ht.spotlig.lib.monitoring.providers.AbstractApplicationMonitor;
import ht.spotlig.lib.util.ExceptionLogger;
import ht.spotlig.rcheck.api.model.Footprint;
import ht.spotlig.rcheck.api.model.Footprints;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.impl.network.api.response.Response;
import ht.spotlig.rcheck.internal.impl.network.api.response.SuccessResponse;
import ht.spotlig.rcheck.internal.service.api.FootprintService;
import ht.spotlig.rcheck.modules.LocationHelper;
import ht.spotlig.rcheck.modules.Session;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.util.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class FootprintsApplicationMonitor extends AbstractApplicationMonitor {

    private static final String TAG = "FootprintsApplicationMonitor";

    private static File getQueueFile(final Context context) {
        return new File(context.getApplicationContext().getFilesDir(), ".footprints");
    }

    private final Object queueLock = new Object();
    /**
     * Queue writes, tick handling and uploads all run on this one thread, so an upload blocking in
     * sendBatch delays queued footprints until the response arrives.
     */
    private final Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());
    private final PublishSubject<Footprint> footprintSubject = PublishSubject.create();
    /**
     * Carries counts from onRemaining back into the merge, so the pipeline can send again without
     * waiting for a tick.
     */
    private final PublishSubject<Integer> remainingSubject = PublishSubject.create();
    /**
     * A BehaviorSubject, so a pipeline built later still receives the latest interval.
     * switchOnNext below drops the previous timer whenever a new one is pushed. No ticks occur
     * until onSession has pushed an interval.
     */
    private final BehaviorSubject<Observable<Long>> priorityChanges = BehaviorSubject.create();
    private FootprintService footprintService;
    private c_2 queueFile;
    private b_2<Footprint> footprintQueue;
    /**
     * Replaced by onSession and read by the pipeline on other threads. onCreate starts it as HIGH.
     */
    private SendRate priority;
    private boolean inForeground;
    private Disposable flushDisposable;
    private io.reactivex.disposables.Disposable intervalDisposable;

    @Keep
    public FootprintsApplicationMonitor() {
    }

    @Override
    public void onCreate(Context context, Bundle extras) {
        super.onCreate(context, extras);
        footprintService = ((ComponentProvider) context).getAppComponent().networkComponent().footprintService();
        priority = SendRate.HIGH;
        try {
            // An IOException here leaves queueFile and footprintQueue null, and the pipeline's
            // null checks then drop every footprint and tick.
            queueFile = new c_2.a_2(getQueueFile(context)).a();
            footprintQueue = b_2.a(queueFile, new FootprintSerializer(new v.a_2().a(), Footprint.class));
        } catch (IOException ignored) {
        }
        // Keeps a repeated onCreate from adding a second session subscription.
        if (intervalDisposable == null || intervalDisposable.isDisposed()) {
            intervalDisposable = Session.observeChanges()
                .subscribe(
                    new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            onSession(s);
                        }

                        public void onSession(String session) throws Exception {
                            // Example: a low-power session selects LOW, so batches need 30
                            // footprints and ticks come every 60 seconds, instead of 10 and 30.
                            final boolean lowPower = Session.getInstance().isLowPower();
                            priority = lowPower ? SendRate.LOW : SendRate.HIGH;
                            priorityChanges.onNext(priority.createIntervalObservable());
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onSessionError(throwable);
                        }

                        public void onSessionError(Throwable t) throws Exception {
                            Analytics.reportException(t);
                        }
                    }
                );
        }
    }

    @Override
    public void onLog(LogEvent event) {
        recordFootprint(event.screen, event.category, event.action, event.label, event.attr);
    }

    @Override
    public void onForeground(Context context) {
        super.onForeground(context);
        inForeground = true;
        // Entering the foreground restarts a pipeline that disposed itself while in the
        // background.
        if (flushDisposable == null || flushDisposable.isDisposed()) {
            flushDisposable = createSendPipeline();
        }
    }

    @Override
    public void onBackground(Context context) {
        super.onBackground(context);
        // Does not stop the pipeline. onRemaining disposes it later, once the reported count is
        // zero.
        inForeground = false;
    }

    private void recordFootprint(String screen, String category, String action, String label, String attr) {
        // With no current, last or cached location, the footprint gets latitude and longitude 0.0.
        final Location location = currentLocation();
        final double lat = location != null ? location.getLatitude() : 0.0;
        final double lon = location != null ? location.getLongitude() : 0.0;
        final Footprint footprint = new Footprint();
        // Screen and category are sanitized and joined with no separator into one category field.
        // Action and label are joined the same way.
        footprint.setCategory(TextUtils.concat(ht.spotlig.lib.util.NetworkUtils.sanitize(screen), ht.spotlig.lib.util.NetworkUtils.sanitize(category)).toString());
        footprint.setAction(TextUtils.concat(ht.spotlig.lib.util.NetworkUtils.sanitize(action), ht.spotlig.lib.util.NetworkUtils.sanitize(label)).toString());
        footprint.setAttribute(ht.spotlig.lib.util.NetworkUtils.sanitize(attr));
        footprint.setLatitude(lat);
        footprint.setLongitude(lon);
        footprint.setTimestamp(TimeUtils.currentTimestamp());
        enqueueFootprint(footprint);
    }

    private Location currentLocation() {
        Location location = LocationHelper.getInstance().getCurrentLocation();
        if (location == null) {
            location = LocationHelper.getInstance().getLastLocation();
        }
        if (location == null) {
            location = LocationHelper.getInstance().getCachedLocation();
        }
        return location;
    }

    private void enqueueFootprint(Footprint footprint) {
        ExceptionLogger.debug(
            TAG,
            String.format(
                Locale.getDefault(),
                "Queuing footprint : %s_%s_%s",
                footprint.getCategory(),
                footprint.getAction(),
                footprint.getAttribute()
            )
        );
        // footprintSubject is a PublishSubject, so a pipeline is started first if none is running.
        if (flushDisposable == null || flushDisposable.isDisposed()) {
            flushDisposable = createSendPipeline();
        }
        footprintSubject.onNext(footprint);
    }

    private Disposable createSendPipeline() {
        // Each of the three merged sources yields an Integer count. Leftover counts pass as they
        // are. A new footprint yields the value of footprintQueue.a() after it is added. A tick
        // yields 0 when footprintQueue.b() is true, otherwise the current batch size.
        return Observable.merge(
            remainingSubject.observeOn(scheduler),
            footprintSubject.observeOn(scheduler)
                .filter(
                    new Predicate<Footprint>() {
                        @Override
                        public boolean test(Footprint footprint) throws Exception {
                            // Footprints reaching this point while the queue is null are
                            // discarded, not kept in memory.
                            return isQueueReady(footprint);
                        }

                        public boolean isQueueReady(Footprint footprint) {
                            return footprintQueue != null;
                        }
                    }
                )
                .map(
                    new Function<Footprint, Integer>() {
                        @Override
                        public Integer apply(Footprint footprint) throws Exception {
                            return addToQueue(footprint);
                        }

                        public Integer addToQueue(Footprint footprint) {
                            synchronized (queueLock) {
                                try {
                                    ExceptionLogger.debug(
                                        TAG,
                                        String.format(
                                            Locale.getDefault(),
                                            "Adding footprint : %s_%s_%s",
                                            footprint.getCategory(),
                                            footprint.getAction(),
                                            footprint.getAttribute()
                                        )
                                    );
                                    // A write failure is reported, but the count below is still
                                    // returned.
                                    footprintQueue.a(footprint);
                                } catch (IOException e) {
                                    com.crashlytics.android.a_2.a(e);
                                }
                                return footprintQueue.a();
                            }
                        }
                    }
                ),
            Observable.switchOnNext(priorityChanges)
                .observeOn(scheduler)
                .filter(
                    new Predicate<Long>() {
                        @Override
                        public boolean test(Long aLong1) throws Exception {
                            return isQueueReady(aLong1);
                        }

                        public boolean isQueueReady(Long aLong) {
                            return footprintQueue != null;
                        }
                    }
                )
                .map(
                    new Function<Long, Integer>() {
                        @Override
                        public Integer apply(Long aLong) throws Exception {
                            return pendingCount(aLong);
                        }

                        public Integer pendingCount(Long aLong) {
                            synchronized (queueLock) {
                                // The batch size passes the next filter unless priority changes in
                                // between, and 0 never does, so a tick triggers sendBatch whenever
                                // footprintQueue.b() is false.
                                return footprintQueue.b() ? 0 : priority.batchSize;
                            }
                        }
                    }
                )
        )
            .observeOn(Schedulers.computation())
            .filter(
                new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer integer) throws Exception {
                        return hasPendingBatch(integer);
                    }

                    public boolean hasPendingBatch(Integer integer) {
                        // Counts below the batch size wait. At HIGH, a count of 4 is dropped here
                        // and the footprints stay queued until a later count reaches 10 or a tick
                        // fires.
                        return footprintQueue != null && integer >= priority.batchSize;
                    }
                }
            )
            .observeOn(scheduler)
            .map(
                new Function<Integer, j<Integer, Integer>>() {
                    @Override
                    public j<Integer, Integer> apply(Integer integer) throws Exception {
                        return sendBatch(integer);
                    }

                    public j<Integer, Integer> sendBatch(Integer batchSize) {
                        final Footprints sendQueue = new Footprints();
                        synchronized (queueLock) {
                            // The list comes from footprintQueue.b called with ten times the batch
                            // size: 100 for HIGH and 300 for LOW. If that call throws,
                            // footprintQueue.c() is called and nothing is sent.
                            if (!footprintQueue.b()) {
                                try {
                                    sendQueue.setFootprints(footprintQueue.b(
                                        priority.batchSize * 10
                                    ));
                                    ExceptionLogger.debug(TAG, "Footprints to send : " + sendQueue.getFootprints().size());
                                } catch (IOException e) {
                                    ExceptionLogger.error(TAG, e);
                                    com.crashlytics.android.a_2.a(e);
                                    try {
                                        footprintQueue.c();
                                    } catch (IOException clearError) {
                                        ExceptionLogger.error(TAG, clearError);
                                        com.crashlytics.android.a_2.a(clearError);
                                    }
                                }
                            }
                        }
                        if (!sendQueue.getFootprints().isEmpty()) {
                            // Only a SuccessResponse leads to footprintQueue.a being called with
                            // the number of footprints sent. Any other response makes no further
                            // queue call here.
                            final Response response = footprintService.sendFootprints(sendQueue).blockingGet();
                            ExceptionLogger.debug(TAG, "Got send footprints request response : " + response.getStatusCode());
                            try {
                                if (response instanceof SuccessResponse) {
                                    synchronized (queueLock) {
                                        footprintQueue.a(sendQueue.getFootprints().size());
                                        // The value packs the response status with
                                        // footprintQueue.a() taken after the send. The filter and
                                        // map below read its a and b fields.
                                        return j.a(response.getStatusCode(), footprintQueue.a());
                                    }
                                }
                            } catch (IOException e) {
                                ExceptionLogger.error(TAG, e);
                                com.crashlytics.android.a_2.a(e);
                            }
                        }
                        // Empty batches, failed responses and queue errors all yield j.a(0, 0),
                        // whose a field of 0 the next filter drops.
                        return j.a(0, 0);
                    }
                }
            )
            .filter(
                new Predicate<j<Integer, Integer>>() {
                    @Override
                    public boolean test(j<Integer, Integer> integerIntegerPair) throws Exception {
                        return isSuccess(integerIntegerPair);
                    }

                    public boolean isSuccess(j<Integer, Integer> r) {
                        // Only a status of exactly 200 continues. Other success codes end here
                        // without reporting a count.
                        return r.a == 200 /*HTTP_OK*/;
                    }
                }
            )
            .map(
                new Function<j<Integer, Integer>, Integer>() {
                    @Override
                    public Integer apply(j<Integer, Integer> integerIntegerPair) throws Exception {
                        return remainingOf(integerIntegerPair);
                    }

                    public Integer remainingOf(j<Integer, Integer> r) {
                        return r.b;
                    }
                }
            )
            .doOnNext(
                new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        onRemaining(integer);
                    }

                    public void onRemaining(Integer remaining) {
                        // Example: in the foreground, a count of 25 is fed back through
                        // remainingSubject and, at HIGH, passes the batch filter for another send.
                        // A count of 4 is fed back too, but waits for a tick or more footprints.
                        if (flushDisposable != null && !flushDisposable.isDisposed()) {
                            // In the background, an empty queue ends the pipeline until the next
                            // onForeground or footprint.
                            if (remaining == 0 && !inForeground) {
                                ExceptionLogger.debug(TAG, "Unsubscribe");
                                // After dispose, isDisposed() is true, so the next footprint or
                                // onForeground builds a fresh pipeline.
                                flushDisposable.dispose();
                            } else if (remaining > 0 && inForeground) {
                                ExceptionLogger.debug(TAG, "Send remaining :  " + remaining);
                                remainingSubject.onNext(remaining);
                            }
                        }
                    }
                }
            )
            .doOnError(
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable t) {
                        // Errors are logged and reported. The error still ends the subscription,
                        // so a later footprint or onForeground builds a new pipeline.
                        ExceptionLogger.error(TAG, t.getMessage(), t);
                        com.crashlytics.android.a_2.a(t);
                    }
                }
            )
            .subscribe();
    }

    /**
     * LOW sends in batches of 30 with a 60-second tick, and HIGH in batches of 10 with a 30-second
     * tick. The batch size also sets the upload cap at ten times its value.
     */
    private enum SendRate {
        LOW(30, 60), HIGH(10, 30);

        public final int batchSize;
        public final int intervalSeconds;

        SendRate(int size, int wait) {
            batchSize = size;
            intervalSeconds = wait;
        }

        Observable<Long> createIntervalObservable() {
            return Observable.interval(intervalSeconds, TimeUnit.SECONDS);
        }
    }

    /**
     * Plugs the converter obtained for Footprint into the queue's serializer interface. Both a
     * overrides only forward to deserialize and serialize.
     */
    static final class FootprintSerializer implements b_2.a_2<Footprint> {
        private final h<Footprint> converter;

        FootprintSerializer(final v moshi, final Class<Footprint> type) {
            converter = moshi.a(type);
        }

        @Override
        public Footprint a(final byte[] bytes) throws IOException {
            return deserialize(bytes);
        }

        @Override
        public void a(final Footprint value, final OutputStream sink) throws IOException {
            serialize(value, sink);
        }

        public Footprint deserialize(final byte[] bytes) throws IOException {
            return converter.a(new d.c_2().b(bytes));
        }

        public void serialize(final Footprint value, final OutputStream sink) throws IOException {
            d_2 bufferedSink = null;
            try {
                // The wrapped sink is closed in finally, whether or not conversion throws.
                bufferedSink = d.l.a(d.l.a(sink));
                converter.a(bufferedSink, value);
            } finally {
                IoUtils.closeQuietly(bufferedSink);
            }
        }
    }
}
