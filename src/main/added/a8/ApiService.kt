package a8

/** The main API service; the app's code declares no calls on it yet. */
interface ApiService
