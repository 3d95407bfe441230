package com.dravivex.train

/** The H5 container's Retrofit service: none of its calls goes through it. */
interface BrowserApi
