package com.dravivex.train

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0

/**
 * Creates reflection objects for classes, packages, lambdas and references.
 */
open class ReflectionFactory {
    open fun createKotlinClass(javaClass: Class<Any>): TypedSource {
        return ClassReference(javaClass)
    }

    open fun createKotlinPackage(javaClass: Class<Any?>, moduleName: String?): EmptyMarker2 {
        return ClassReference2(javaClass, moduleName)
    }

    /**
     * Renders lambda object [lambda] as a string like "() -> kotlin.Int",
     * dropping the `kotlin.jvm.functions.` package prefix.
     * If the first generic interface is not from that package, its `toString` result is returned.
     */
    @SinceKotlin("1.3")
    open fun renderLambdaToString(lambda: FunctionBase<*>): String {
        // Only the first generic interface is read; a class implementing none throws here. For
        // example "kotlin.jvm.functions.Function0<java.lang.Integer>" becomes
        // "Function0<java.lang.Integer>".
        val result = lambda.javaClass.genericInterfaces[0].toString()
        return if (result.startsWith("kotlin.jvm.functions."))
            result.substring("kotlin.jvm.functions.".length)
        else
            result
    }

    @SinceKotlin("1.1")
    open fun renderLambda(lambda: Lambda<*>): String {
        return renderLambdaToString(lambda)
    }

    /**
     * The reference is returned unchanged, with no wrapping or copy.
     */
    open fun functionReference(f: FunctionReference): FunctionReferenceBase {
        return f
    }

    /**
     * Returned unchanged; it already serves as the setter property.
     */
    open fun mutablePropertyReference(f: MutablePropertyReference0): SetterProperty {
        return f
    }
}
