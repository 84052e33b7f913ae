package unnamed

// DelayContinuation (a kotlinx-coroutines suspend lambda that waits 3000 ms) is not constructed anywhere in the
// app; moved here from DelayContinuation.kt and kept out of the build (it is on the exclude list of pom.xml).

class DelayContinuation(arity: Int, completion: Continuation?) : SuspendBlock(arity, completion), Function22 {

    @JvmField
    var started = false

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val coroutineScope = scope as CoroutineHost
        return (create(completion as Continuation?, coroutineScope) as DelayContinuation).invokeSuspend(UnitValue.instance)
    }

    override fun create(completion: Continuation?, value: Any?): Continuation {
        return DelayContinuation(2, completion)
    }

    // Waits 3000 ms on the first run; a resumed run only checks the result.
    override fun invokeSuspend(result: Any?): Any? {
        val started = this.started
        if (started) {
            if (!started) {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            AdUtils.throwOnFailure(result)
        } else {
            AdUtils.throwOnFailure(result)
            // The flag is set before the delay, so the resumed call takes the other branch and
            // only rethrows a failed result.
            this.started = true
            // A return other than the suspend marker means the delay finished immediately and the
            // call falls through to Unit.
            val outcome = EnumUtil.delay(3000L, this)
            val suspended = SuspendMarker.COROUTINE_SUSPENDED
            if (outcome === suspended) {
                return suspended
            }
        }
        return UnitValue.instance
    }
}
