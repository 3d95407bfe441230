package com.dravivex.train

/** Posted when an H5 page asks for the pages to be refreshed (refreshView "homePageRefresh"). */
class PostFooterEvent
