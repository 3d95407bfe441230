/*
 * Marker interface extending FunctionReferenceBase without adding any members.
 */
package com.dravivex.train

interface FunctionRef : FunctionReferenceBase
