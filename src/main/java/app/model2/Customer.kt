package app.model2

/**
 * The sign-up answer; the app reads nothing from it, only that it arrived.
 */
class Customer
