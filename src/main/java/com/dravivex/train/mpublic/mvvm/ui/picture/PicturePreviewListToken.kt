/*
 * Carries List<String> as a runtime type for parsing picture JSON.
 */
package com.dravivex.train.mpublic.mvvm.ui.picture

import com.google.gson.reflect.TypeToken

class PicturePreviewListToken : TypeToken<List<String>>()
