/*
 * Holds learn, live and train plan counts, each possibly null.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

data class ProceedPlanCountBean(val learnCount: Int?, val liveCount: Int?, val trainCount: Int?)
