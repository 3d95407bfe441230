package com.dravivex.train

/**
 * A [Model] that reaches the server through the [RepositoryManager].
 */
open class BaseRepository(protected var mRepositoryManager: RepositoryManager?) : Model
