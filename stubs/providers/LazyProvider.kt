// The transport factory's provider, under the name the code gives it (Firebase components' Provider).
package providers

import com.google.android.datatransport.TransportFactory
import com.google.firebase.inject.Provider

typealias LazyProvider = Provider<TransportFactory>
