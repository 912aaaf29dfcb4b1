/*
 * Sends ad and app events to FirebaseAnalytics by name. Each log helper builds the name from a
 * fixed prefix plus the place id, detail or code it gets, joined by underscores, and passes no
 * params; for example, logError("home", 3) logs "AdsRequestFailed_home_3". Every path ends in
 * logEvent(name, params), which drops the event while enabled is false, and enabled starts false.
 */
package app.common.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.common.util.AppContext;

/**
 * Logs each call as one event through FirebaseAnalytics. Nothing is logged until the app has
 * switched enabled on.
 */
public class Analytics {

    /**
     * Static and false until set, so events sent before the app switches it on are lost, not
     * queued.
     */
    public static boolean enabled;

    public static void logEvent(String name) {
        logEvent(name, null);
    }

    public static void logEvent(String name, Bundle params) {
        if (enabled) {
            // Needs AppContext.application to be set first, as CommonApplication.onCreate does,
            // before the first enabled call.
            FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent(name, params);
        }
    }

    /**
     * The key and the code go into the name itself, so each pair becomes its own event name.
     */
    public static void logError(String adKey, int errorCode) {
        logEvent("AdsRequestFailed_" + adKey + "_" + errorCode);
    }

    public static void logLoadFailed(String adPlaceId, int errorCode) {
        logEvent("AdsLoadFailed_" + adPlaceId + "_" + errorCode);
    }

    public static void logErrorCode(String detail) {
        logEvent("AdsError_" + detail);
    }

    public static void logRequest(String adPlaceId) {
        logEvent("AdsShowRequest_" + adPlaceId);
    }

    public static void logMiss(String detail) {
        logEvent("AdsShowMiss_" + detail);
    }

    public static void logShowAttempt(String adPlaceId) {
        logEvent("AdsShowAttempt_" + adPlaceId);
    }

    public static void logShown(String adPlaceId) {
        logEvent("AdsShow_" + adPlaceId);
    }

    public static void logNotShown(String detail) {
        logEvent("AdsNotShow_" + detail);
    }

    public static void logNoCache(String detail) {
        logEvent("AdsNoCache_" + detail);
    }

    public static void logShowResult(String detail) {
        logEvent("AdsShowResult_" + detail);
    }

    public static void logShowError(String adPlaceId) {
        logEvent("AdsShowError_" + adPlaceId);
    }

    public static void logRenderResult(String detail) {
        logEvent("AdsRenderResult_" + detail);
    }

    public static void logRenderError(String adPlaceId) {
        logEvent("AdsRenderError_" + adPlaceId);
    }

    public static void logRenderDone(String adPlaceId) {
        logEvent("AdsRenderDone_" + adPlaceId);
    }

    public static void logInvisible(String detail) {
        logEvent("AdsInvisible_" + detail);
    }

    public static void logBackPressed() {
        logEvent("AdsBackPressed");
    }
}
