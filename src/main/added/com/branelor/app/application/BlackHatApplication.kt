package com.branelor.app.application

/** The app's Application, named in the manifest; its base holds the singleton component. */
class BlackHatApplication : Hilt_BlackHatApplication()
