/*
 * Distinct IFragmentService subtype with no added members, for separate lookup.
 */
package com.dravivex.train.commonservice.course

import com.dravivex.train.commonservice.IFragmentService

interface ICourseListFragmentService : IFragmentService {
}
