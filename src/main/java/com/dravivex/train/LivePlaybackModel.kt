package com.dravivex.train

import javax.inject.Inject

/**
 * The live replay list's model: the live plans, the regulatory user info, the log collection and
 * the voucher check of [LiveRepository].
 */
class LivePlaybackModel @Inject constructor(repositoryManager: RepositoryManager, courseApi: CourseApi) :
    LiveRepository(repositoryManager, courseApi)
