/*
 * Checks that a view id keeps its fixed number in both the app's and the course module's R classes
 * and resolves back to its entry name at run time, and that Gson fills BaseResp from the server's
 * lower-case envelope keys.
 */
package com.dravivex.train

import com.dravivex.train.basesdk.http.BaseResp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceTableTest {

    @Test
    fun viewIdsKeepTheNumbersOfTheDecompiledTableAndResolveAtRunTime() {
        // src/pending/java/com/dravivex/train/mcourse/R$id.java: BaseQuickAdapter_databinding_support = 2131361795
        assertEquals(2131361795, com.dravivex.train.mcourse.R.id.BaseQuickAdapter_databinding_support)
        // The test requires the app's R and the course module's R to hold the same number for this
        // id.
        assertEquals(com.dravivex.train.mcourse.R.id.BaseQuickAdapter_databinding_support, R.id.BaseQuickAdapter_databinding_support)
        val resources = RuntimeEnvironment.getApplication().resources
        assertEquals("BaseQuickAdapter_databinding_support", resources.getResourceEntryName(2131361795))
    }

    @Test
    fun responseEnvelopeReadsTheServerKeys() {
        val type = object : TypeToken<BaseResp<List<String>>>() {}.type
        // The JSON uses the keys resultcode and errormsg, so the test passes only if BaseResp
        // reads them into resultCode and errorMsg.
        val resp: BaseResp<List<String>> = Gson().fromJson("""{"resultcode":401,"errormsg":"expired","data":["a"]}""", type)
        assertEquals(401, resp.resultCode)
        assertEquals("expired", resp.errorMsg)
        assertEquals(listOf("a"), resp.data)
    }
}
