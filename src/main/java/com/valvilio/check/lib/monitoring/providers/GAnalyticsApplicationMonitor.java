/*
 * Sends app log events, exceptions and screen views to a Google Analytics tracker. createArguments
 * packs a user id and a tracker XML resource into the Bundle that the constructor keeps.
 * onApplicationStart reads that Bundle, builds the tracker once and subscribes sendHit to the hit
 * subject on the main thread. onEvent, onException and onScreenCreate each build a hit map and
 * push it into the subject. sendHit drops any hit that arrives while no tracker exists, and
 * onScreenCreate returns early until a tracker exists.
 */
package com.valvilio.check.lib.monitoring.providers;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.XmlRes;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.Map;

import app.startup.Labeled;

import app.holder.StringHolder;
import app.holder.ThrowableHolder;
import app.holder.LogEvent;

import app.log.NoOpTracker;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public final class GAnalyticsApplicationMonitor extends NoOpTracker {
    private final Bundle args;

    private String userId;
    /**
     * Hits pass through this subject and are sent on the main thread. A PublishSubject does not
     * replay, so hits emitted before onApplicationStart subscribes are lost.
     */
    private final PublishSubject<Map<String, String>> events = PublishSubject.create();
    private Disposable subscription;
    private Tracker tracker;

    @Keep
    public GAnalyticsApplicationMonitor(Bundle args) {
        this.args = args;
    }

    @NonNull
    public static Bundle createArguments(@NonNull String userId, @XmlRes int trackerResId) {
        final Bundle args = new Bundle();
        // These keys must match the ones read in onApplicationStart.
        args.putString("GanalyticsUserId", userId);
        args.putInt("GanalyticsTrackerResId", trackerResId);
        return args;
    }

    /**
     * Runs on the main thread through the subscription; tracker stays null when the monitor was
     * built with null arguments.
     */
    private void sendHit(Map<String, String> event) {
        if (tracker != null) {
            tracker.send(event);
        }
    }

    @Override
    public void onEvent(@NonNull LogEvent hit) {
        try {
            // The label falls back from label to screen to category; for example, an empty label
            // with screen "home" sends "home".
            String screenName = hit.label;
            if (TextUtils.isEmpty(screenName) && !TextUtils.isEmpty(hit.screen)) {
                screenName = hit.screen;
            }
            if (TextUtils.isEmpty(screenName) && !TextUtils.isEmpty(hit.category)) {
                screenName = hit.category;
            }
            // An IllegalStateException thrown while building or emitting the hit is swallowed, so
            // that event is dropped.
            events.onNext(new HitBuilders.EventBuilder()
                    .setCategory(hit.category)
                    .setAction(hit.action)
                    .setLabel(screenName)
                    .setCustomDimension(1, hit.attr)
                    .build());
        } catch (IllegalStateException e) {
            // ignored
        }
    }

    @Override
    public void onException(@NonNull ThrowableHolder throwable) {
        // Only the throwable's message is sent, and it may be null; every exception hit is marked
        // non-fatal.
        events.onNext(new HitBuilders.ExceptionBuilder()
                .setDescription(throwable.throwable.getMessage())
                .setFatal(false)
                .build());
    }

    @Override
    public void onApplicationStart(@NonNull Application application) {
        super.onApplicationStart(application);
        final GoogleAnalytics analytics = GoogleAnalytics.getInstance(application);
        if (args != null) {
            userId = args.getString("GanalyticsUserId");
            // getInt returns 0 when the key is missing, so the Bundle should come from
            // createArguments.
            final int trackerResId = args.getInt("GanalyticsTrackerResId");
            // The tracker is created only once; a repeated onApplicationStart keeps the existing one.
            if (tracker == null) {
                tracker = analytics.newTracker(trackerResId);
                // The same user id is used both as the client id and as the "&uid" user-id
                // parameter.
                tracker.setClientId(userId);
                tracker.set("&uid", userId);
            }
        }
        // Subscribing only once keeps a repeated start from sending each hit twice.
        if (subscription == null) {
            subscription = events.observeOn(AndroidSchedulers.mainThread()).subscribe(this::sendHit);
        }
    }

    @Override
    public void onScreenCreate(@NonNull StringHolder hit, @NonNull Labeled label) {
        // The screen name set on the tracker also goes into the screen-view hit's "&cd" field, so
        // later hits carry this name.
        super.onScreenCreate(hit, label);
        if (tracker == null) {
            return;
        }
        if (!TextUtils.isEmpty(hit.value)) {
            tracker.setScreenName(hit.value);
            events.onNext(new HitBuilders.ScreenViewBuilder().set("&cd", hit.value).build());
        }
    }

}
