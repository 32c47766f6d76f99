// Stand-in for androidx.datastore's public store wrapping its core.
package wrappers

import datastore.DataStoreCore

class DataStoreWrapper(val core: DataStoreCore)
