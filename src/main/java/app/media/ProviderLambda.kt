package app.media

import flow.FlowUtils
import flow.FlowWrapper

class ProviderLambda(val owner: ChannelViewModel, val kind: Int) : () -> Any {
    /**
     * Kind 0 wraps the result of owner.process(); any other kind wraps inputState.
     */
    override fun invoke(): Any = when (kind) {
        0 -> FlowUtils.wrap(owner.process())
        else -> FlowWrapper(owner.inputState)
    }
}
