/*
 * Declares an internal abstract base combining JobNodeBase with the JobNodeHandle interface.
 */
package com.dravivex.train

internal abstract class AbstractJobNode : JobNodeBase(), JobNodeHandle
