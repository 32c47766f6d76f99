package com.branelor.core.ui

import app.media.StringCallback

/** Lets a StringCallback be called like a function: callback(text). */
operator fun StringCallback.invoke(text: String) = onResult(text)
