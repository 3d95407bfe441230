package com.dravivex.train;

import android.os.Handler;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/** A listener for source loading and media loading events. */
public interface MediaSourceEventListener {

    /** Called when a load begins. */
    void onLoadStarted(
            int windowIndex,
            @Nullable MediaSource.MediaPeriodId mediaPeriodId,
            LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData);

    /** Called when a load ends. */
    void onLoadCompleted(
            int windowIndex,
            @Nullable MediaSource.MediaPeriodId mediaPeriodId,
            LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData);

    /** Called when a load is canceled. */
    void onLoadCanceled(
            int windowIndex,
            @Nullable MediaSource.MediaPeriodId mediaPeriodId,
            LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData);

    /**
     * Called when a load error occurs.
     *
     * @param error The load error.
     * @param wasCanceled Whether the load was canceled as a result of the error.
     */
    void onLoadError(
            int windowIndex,
            @Nullable MediaSource.MediaPeriodId mediaPeriodId,
            LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData,
            IOException error,
            boolean wasCanceled);

    /** Called when data is removed from the back of the media buffer. */
    void onUpstreamDiscarded(
            int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData);

    /** Called when a downstream format change occurs. */
    void onDownstreamFormatChanged(
            int windowIndex,
            @Nullable MediaSource.MediaPeriodId mediaPeriodId,
            MediaLoadData mediaLoadData);

    /**
     * Dispatches events to {@link MediaSourceEventListener MediaSourceEventListeners}.
     */
    class EventDispatcher {

        /** The timeline window index reported with the events. */
        public final int windowIndex;

        /** The media period id reported with the events. */
        @Nullable
        public final MediaSource.MediaPeriodId mediaPeriodId;

        /**
         * This list is shared by every view created through withParameters. Adding or removing a
         * listener on one view affects them all.
         */
        public final CopyOnWriteArrayList<ListenerHolder> listeners;
        /**
         * Added to every converted media time, in milliseconds.
         */
        public final long mediaTimeOffsetMs;

        /** Creates an event dispatcher that has no listeners. */
        public EventDispatcher() {
            // Starts with no listeners, window 0, no media period and a zero offset.
            // withParameters can derive views from it later.
            this(
                    /* listeners= */ new CopyOnWriteArrayList<>(),
                    /* windowIndex= */ 0,
                    /* mediaPeriodId= */ null,
                    /* mediaTimeOffsetMs= */ 0);
        }

        public EventDispatcher(
                CopyOnWriteArrayList<ListenerHolder> listeners,
                int windowIndex,
                @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                long mediaTimeOffsetMs) {
            this.listeners = listeners;
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
            this.mediaTimeOffsetMs = mediaTimeOffsetMs;
        }

        /**
         * Creates a view of the event dispatcher with pre-configured window index, media period id and
         * time offsets for media times.
         *
         * @param windowIndex The timeline window index to be reported with the events.
         * @param mediaPeriodId The media period id to be reported with the events. May be null if
         *     the events are not associated with a specific media period.
         * @param mediaTimeOffsetMs The offset to be added to all media times, in milliseconds.
         * @return A view of the event dispatcher with the pre-defined parameters.
         */
        @CheckResult
        public EventDispatcher withParameters(
                int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, long mediaTimeOffsetMs) {
            // The listener list is passed by reference, not copied. Only the reported window,
            // period and offset differ in the new view.
            return new EventDispatcher(listeners, windowIndex, mediaPeriodId, mediaTimeOffsetMs);
        }

        /**
         * Adds a listener to the event dispatcher.
         *
         * @param handler A handler on the which listener events will be posted.
         * @param eventListener The listener to be added.
         */
        public void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
            Assertions.e(handler);
            Assertions.e(eventListener);
            // Duplicates are not filtered, so a listener added twice gets every event twice.
            listeners.add(new ListenerHolder(handler, eventListener));
        }

        /**
         * Removes a listener from the event dispatcher.
         *
         * @param eventListener The listener to be removed.
         */
        public void removeListener(MediaSourceEventListener eventListener) {
            // CopyOnWriteArrayList iterators work on a snapshot. Removing inside the loop never
            // throws ConcurrentModificationException.
            for (ListenerHolder listenerHolder : listeners) {
                // Matching is by identity, not equals. Every holder for this listener is removed,
                // including duplicates.
                if (listenerHolder.listener == eventListener) {
                    listeners.remove(listenerHolder);
                }
            }
        }

        /** Dispatches a {@link #onLoadStarted} event without track information. */
        public void loadStarted(LoadEventInfo loadEventInfo, int dataType) {
            // With no track: type -1, null format, reason 0, and unset start and end times.
            // adjustMediaTime leaves those times unset.
            loadStarted(loadEventInfo, dataType, -1, null, 0, null, C.TIME_UNSET, C.TIME_UNSET);
        }

        /** Dispatches a {@link #onLoadStarted} event. */
        public void loadStarted(LoadEventInfo loadEventInfo, int dataType, int trackType,
                                @Nullable Format trackFormat,
                                int trackSelectionReason, @Nullable Object trackSelectionData,
                                long mediaStartTimeUs,
                                long mediaEndTimeUs) {
            MediaLoadData mediaLoadData =
                    new MediaLoadData(
                            dataType,
                            trackType,
                            trackFormat,
                            trackSelectionReason,
                            trackSelectionData,
                            adjustMediaTime(mediaStartTimeUs),
                            adjustMediaTime(mediaEndTimeUs));
            dispatchLoadStarted(loadEventInfo, mediaLoadData);
        }

        /** Dispatches a {@link #onLoadStarted} event to all listeners. */
        public void dispatchLoadStarted(
                LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            // The captured windowIndex and mediaPeriodId are final fields of this view. A callback
            // that runs later still reports the values this view was built with.
            for (ListenerHolder listenerHolder : listeners) {
                MediaSourceEventListener listener = listenerHolder.listener;
                Util.F0(
                        listenerHolder.handler,
                        () -> listener.onLoadStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData));
            }
        }

        /** Dispatches a {@link #onLoadCompleted} event without track information. */
        public void loadCompleted(LoadEventInfo loadEventInfo, int dataType) {
            loadCompleted(loadEventInfo, dataType, -1, null, 0, null, C.TIME_UNSET, C.TIME_UNSET);
        }

        /** Dispatches a {@link #onLoadCompleted} event. */
        public void loadCompleted(LoadEventInfo loadEventInfo, int dataType, int trackType,
                                  @Nullable Format trackFormat,
                                  int trackSelectionReason, @Nullable Object trackSelectionData,
                                  long mediaStartTimeUs,
                                  long mediaEndTimeUs) {
            MediaLoadData mediaLoadData =
                    new MediaLoadData(
                            dataType,
                            trackType,
                            trackFormat,
                            trackSelectionReason,
                            trackSelectionData,
                            adjustMediaTime(mediaStartTimeUs),
                            adjustMediaTime(mediaEndTimeUs));
            dispatchLoadCompleted(loadEventInfo, mediaLoadData);
        }

        /** Dispatches a {@link #onLoadCompleted} event to all listeners. */
        public void dispatchLoadCompleted(
                LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            for (ListenerHolder listenerHolder : listeners) {
                MediaSourceEventListener listener = listenerHolder.listener;
                Util.F0(
                        listenerHolder.handler,
                        () -> listener.onLoadCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData));
            }
        }

        /** Dispatches a {@link #onLoadCanceled} event without track information. */
        public void loadCanceled(LoadEventInfo loadEventInfo, int dataType) {
            loadCanceled(loadEventInfo, dataType, -1, null, 0, null, C.TIME_UNSET, C.TIME_UNSET);
        }

        /** Dispatches a {@link #onLoadCanceled} event. */
        public void loadCanceled(LoadEventInfo loadEventInfo, int dataType, int trackType,
                                 @Nullable Format trackFormat,
                                 int trackSelectionReason, @Nullable Object trackSelectionData,
                                 long mediaStartTimeUs,
                                 long mediaEndTimeUs) {
            MediaLoadData mediaLoadData =
                    new MediaLoadData(
                            dataType,
                            trackType,
                            trackFormat,
                            trackSelectionReason,
                            trackSelectionData,
                            adjustMediaTime(mediaStartTimeUs),
                            adjustMediaTime(mediaEndTimeUs));
            dispatchLoadCanceled(loadEventInfo, mediaLoadData);
        }

        /** Dispatches a {@link #onLoadCanceled} event to all listeners. */
        public void dispatchLoadCanceled(
                LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            for (ListenerHolder listenerHolder : listeners) {
                MediaSourceEventListener listener = listenerHolder.listener;
                Util.F0(
                        listenerHolder.handler,
                        () -> listener.onLoadCanceled(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData));
            }
        }

        /** Dispatches a {@link #onLoadError} event without track information. */
        public void loadError(LoadEventInfo loadEventInfo, int dataType, IOException error,
                              boolean wasCanceled) {
            loadError(loadEventInfo, dataType, -1, null, 0, null, C.TIME_UNSET, C.TIME_UNSET, error, wasCanceled);
        }

        /** Dispatches a {@link #onLoadError} event. */
        public void loadError(LoadEventInfo loadEventInfo, int dataType, int trackType,
                              @Nullable Format trackFormat,
                              int trackSelectionReason, @Nullable Object trackSelectionData,
                              long mediaStartTimeUs,
                              long mediaEndTimeUs,
                              IOException error, boolean wasCanceled) {
            MediaLoadData mediaLoadData =
                    new MediaLoadData(
                            dataType,
                            trackType,
                            trackFormat,
                            trackSelectionReason,
                            trackSelectionData,
                            adjustMediaTime(mediaStartTimeUs),
                            adjustMediaTime(mediaEndTimeUs));
            dispatchLoadError(loadEventInfo, mediaLoadData, error, wasCanceled);
        }

        /** Dispatches a {@link #onLoadError} event to all listeners. */
        public void dispatchLoadError(
                LoadEventInfo loadEventInfo,
                MediaLoadData mediaLoadData,
                IOException error,
                boolean wasCanceled) {
            for (ListenerHolder listenerHolder : listeners) {
                MediaSourceEventListener listener = listenerHolder.listener;
                Util.F0(
                        listenerHolder.handler,
                        () ->
                                listener.onLoadError(
                                        windowIndex,
                                        mediaPeriodId,
                                        loadEventInfo,
                                        mediaLoadData,
                                        error,
                                        wasCanceled));
            }
        }

        /** Dispatches a {@link #onUpstreamDiscarded} event. */
        public void upstreamDiscarded(int trackType, long mediaStartTimeUs, long mediaEndTimeUs) {
            // Data type and selection reason are fixed at 1 and 3, and no format is attached.
            MediaLoadData mediaLoadData =
                    new MediaLoadData(
                            1,
                            trackType,
                            null,
                            3,
                            null,
                            adjustMediaTime(mediaStartTimeUs),
                            adjustMediaTime(mediaEndTimeUs));
            dispatchUpstreamDiscarded(mediaLoadData);
        }

        /** Dispatches a {@link #onUpstreamDiscarded} event to all listeners. */
        public void dispatchUpstreamDiscarded(MediaLoadData mediaLoadData) {
            // The interface declares a non-null media period id for this event, unlike the others.
            // It is read once into a local and checked before any listener is reached.
            MediaSource.MediaPeriodId mediaPeriodId = this.mediaPeriodId;
            Assertions.e(mediaPeriodId);
            for (ListenerHolder listenerHolder : listeners) {
                MediaSourceEventListener listener = listenerHolder.listener;
                Util.F0(
                        listenerHolder.handler,
                        () -> listener.onUpstreamDiscarded(windowIndex, mediaPeriodId, mediaLoadData));
            }
        }

        /** Dispatches a {@link #onDownstreamFormatChanged} event. */
        public void downstreamFormatChanged(int trackType, @Nullable Format trackFormat,
                                            int trackSelectionReason,
                                            @Nullable Object trackSelectionData, long mediaTimeUs) {
            // The format change is a single point in time, so the end time is always unset.
            MediaLoadData mediaLoadData =
                    new MediaLoadData(
                            1,
                            trackType,
                            trackFormat,
                            trackSelectionReason,
                            trackSelectionData,
                            adjustMediaTime(mediaTimeUs),
                            C.TIME_UNSET);
            dispatchDownstreamFormatChanged(mediaLoadData);
        }

        /** Dispatches a {@link #onDownstreamFormatChanged} event to all listeners. */
        public void dispatchDownstreamFormatChanged(MediaLoadData mediaLoadData) {
            for (ListenerHolder listenerHolder : listeners) {
                MediaSourceEventListener listener = listenerHolder.listener;
                Util.F0(
                        listenerHolder.handler,
                        () -> listener.onDownstreamFormatChanged(windowIndex, mediaPeriodId, mediaLoadData));
            }
        }

        /**
         * An unset converted time stays unset, and the offset is never added to it. Otherwise the
         * offset is added: with an offset of 1000 and a converted value of 250, the result is
         * 1250.
         */
        public final long adjustMediaTime(long mediaTimeUs) {
            long mediaTimeMs = C.b(mediaTimeUs);
            return mediaTimeMs != C.TIME_UNSET ? mediaTimeOffsetMs + mediaTimeMs : C.TIME_UNSET;
        }

        /**
         * Pairs a listener with the handler it was registered with. Dispatch reads both fields on
         * every event.
         */
        public static final class ListenerHolder {

            public Handler handler;
            public MediaSourceEventListener listener;

            public ListenerHolder(Handler handler, MediaSourceEventListener listener) {
                this.handler = handler;
                this.listener = listener;
            }
        }
    }
}
