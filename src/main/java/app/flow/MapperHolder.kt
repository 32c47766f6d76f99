package app.flow

import app.auth.login.ModuleDispatcher

/**
 * Simple wrapper class that holds a mapper
 */
class MapperHolder(val mapper: ModuleDispatcher)
