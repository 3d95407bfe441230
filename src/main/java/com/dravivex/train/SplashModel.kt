package com.dravivex.train

import javax.inject.Inject

/**
 * The splash screen's model: the login state it checks is stored locally.
 */
class SplashModel @Inject constructor(repositoryManager: RepositoryManager) : BaseRepository(repositoryManager)
