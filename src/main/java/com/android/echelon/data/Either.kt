package com.android.echelon.data

/**
 * The result of a call: Left holds the failure, Right the value.
 */
sealed class Either<out L, out R> {
    class Left<out L>(val a: L) : Either<L, Nothing>()
    class Right<out R>(val b: R) : Either<Nothing, R>()

    fun either(fnL: (L) -> Any, fnR: (R) -> Any): Any =
        when (this) {
            is Left -> fnL(a)
            is Right -> fnR(b)
        }
}
