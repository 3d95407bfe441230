/*
 * Distinct IFragmentService subtype with no added members, for separate lookup.
 */
package com.dravivex.train.commonservice.mpublic

import com.dravivex.train.commonservice.IFragmentService

interface IMyFragmentService : IFragmentService {
}
