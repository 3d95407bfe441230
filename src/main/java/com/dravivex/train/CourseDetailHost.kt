package com.dravivex.train

import com.dravivex.train.mcourse.mvvm.model.entity.CourseDetailBean
import com.dravivex.train.mcourse.mvvm.model.entity.CourseSelectBean
import com.dravivex.train.mcourse.mvvm.model.entity.PunchPointBean

/**
 * The course screen as its tabs reach it: the loaded detail, the learner's record, playing a
 * courseware or showing a document, and the punch points.
 */
interface CourseDetailHost {
    fun getCourseDetail(): CourseDetailBean?

    fun setCourseDetail(value: CourseDetailBean?)

    /** Whether the learner has a study record (has started this course). */
    fun isStudyRecorded(): Boolean

    fun getCurriculumType(): String

    /** Whether coursewares must be learnt in order. */
    fun isLearningForEnterprise(): Boolean

    fun playCourse(courseSelectBean: CourseSelectBean, autoPlay: Boolean = true)

    fun pauseCourse()

    fun showDocument(courseSelectBean: CourseSelectBean)

    fun showAccessoryAbnormal()

    fun resetAudioSwitch()

    fun setRandomPunchPoints(randomPunchPoint: List<PunchPointBean>?)

    fun showPunchPointFailDialog()
}
