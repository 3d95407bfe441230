package com.dravivex.train

/**
 * Posted when the course screen closes after playback ran, so screens that show study progress
 * load it again.
 */
class CourseStudyEvent
