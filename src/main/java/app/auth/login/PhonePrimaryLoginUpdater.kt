/*
 * Copies the phone_primary_login flag from the subscription settings into the view model's
 * phonePrimaryLogin value.
 */
package app.auth.login

import app.auth.model.Subscriptions
import utils.BooleanUtils as NullableBooleans
import app.common.ResultHandlers

class PhonePrimaryLoginUpdater(private val owner: LoginViewModel) {

    suspend fun update() {
        val result = owner.getSubscriptionsUseCase()
        // If there is no data or no settings, the current value is left unchanged.
        val section = (ResultHandlers.dataOrNull(result) as Subscriptions?)?.settings ?: return

        // A missing or null flag becomes false.
        val phonePrimary = NullableBooleans.orFalse(section.flags["phone_primary_login"] as Boolean?)
        owner.phonePrimaryLogin.value = phonePrimary
    }
}
