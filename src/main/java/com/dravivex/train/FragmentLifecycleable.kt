package com.dravivex.train

import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.subjects.Subject

/**
 * A fragment that hands out the subject its lifecycle events are sent to.
 */
interface FragmentLifecycleable {
    fun provideLifecycleSubject(): Subject<FragmentEvent>
}
