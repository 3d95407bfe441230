/*
 * Groups the latest learn, live and train plans, any of which may be null.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

data class ProceedLatelyArrangeBean(val learnPlan: LatelyLearnPlanBean?, val livePlan: LatelyLivePlanBean?, val trainPlan: LatelyTrainPlanBean?)
